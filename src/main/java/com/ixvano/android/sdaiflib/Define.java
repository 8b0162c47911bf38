/*
 * Shared constants for the library: request codes given to startActivityForResult, the package and
 * component names that requests are addressed to, and the broadcast action strings that receivers
 * register for or compare against. IntentFilter and equals match these strings exactly, so each
 * must equal the action the agent actually sends.
 */
package com.ixvano.android.sdaiflib;

public class Define {
    static final int CONNECT_NOTIFY_REQUEST_HEART = 2;
    static final int CONNECT_NOTIFY_REQUEST_BLOOD = 3;
    /**
     * ControlSensorData passes this as the request code when starting a sensor request and matches
     * it in onActivityResult, so a caller's own request code of 4 would have its result read as a
     * sensor result.
     */
    static final int CONNECT_NOTIFY_REQUEST_SENSOR = 4;
    public static final String ConnectInfo = "DeviceConnectInformation";//機器接続
    public static final String DisconnectInfo = "DeviceDisconnectInformation";//機器切断
    public static final String NotificationInfo = "NotificationInformation";//通知
    public static final String RangeInfo = "RangeInformation";//レンジ
    static final int AGREEMENT_ANSWER = 1;        // 同意確認状態
    public static final String OWN_TAG = "SDALib_";//ヘッダー付記
    public static final String OWN_PACKAGE = "com.ixvano.android.sdadriver";//パッケージパス
    /**
     * Package that ComponentName targets for both the sensor start activity and the stop broadcast
     * receiver.
     */
    public static final String SDA_PACKAGE = "com.ixvano.android.smartdeviceagent";//パッケージパス
    public static final String SDA_RECEIVER = "com.ixvano.android.smartdeviceagent.RequestReceiver";
    public static final String PHONE_APP = "com.android.phone";

    public static final String SDA_BEACON_SERVICE = "com.ixvano.android.smartdeviceagent.beacon.BeaconService";
    /**
     * BeaconReceiverBase compares the received action with these two strings to choose which
     * callback runs.
     */
    public static final String filterBeaconScanResult = "com.ixvano.android.smartdeviceagent.action.BEACON_SCAN_RESULT";
    public static final String filterBeaconScanState = "com.ixvano.android.smartdeviceagent.action.BEACON_SCAN_STATE";

    public static final String filterConnect = "com.ixvano.android.smartdeviceagent.action.CONNECTED";
    public static final String filterDisconnect = "com.ixvano.android.smartdeviceagent.action.DISCONNECTED";
    public static final String filterNotification = "com.ixvano.android.smartdeviceagent.action.NOTIFICATION";
    public static final String filterRangeChange = "com.ixvano.android.smartdeviceagent.action.RANGE_CHANGE";
    public static final String filterHeartRate = "com.ixvano.android.smartdeviceagent.action.HEART_RATE";
    public static final String filterBloodPressure = "com.ixvano.android.smartdeviceagent.action.BLOOD_PRESSURE";
    public static final String filterSensorData = "com.ixvano.android.smartdeviceagent.action.SENSOR_DATA";
    public static final String filterSensorStop = "com.ixvano.android.smartdeviceagent.action.STOP_SENSOR";
    public static final int LOCAL_ID_MAX = 65535;
}
