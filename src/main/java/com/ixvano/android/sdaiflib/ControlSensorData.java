package com.ixvano.android.sdaiflib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Starts and stops sensor data streaming on a device through the agent app; results arrive on the
 * registered receiver.
 */
public class ControlSensorData extends SendBase{

    private static final String Tag = "SDALib_SensorData";
    private static final String ExtraNameTag = "com.ixvano.android.smartdeviceagent.extra";

    private String mBDaddress = null;
    private int mType = -1;
    /**
     * The default interval of 86400000 ms is one day.
     */
    private int mInterval = 86400000;
    /**
     * -1 means unlimited duration.
     */
    private int mDuration = -1;
    private float mThresholdX = 0.00f;
    private float mThresholdY = 0.00f;
    private float mThresholdZ = 0.00f;
    private byte[] mOriginalData = null;

    private Context mContext;
    private Activity mActivity;
    private ReceiveSensorData mReceiver;

    public interface SensorDataInterface {
        public void onSensorData(String deviceName, int sensorType, float valueX, float valueY, float valueZ, byte[] rawData, long timestamp);
        public void onStopSensor(String deviceName, int sensorType, int errorCode);
    }

    /**
     * An instance built this way has no Activity, so start and stop return RESULT_CONTEXT_NG.
     */
    public ControlSensorData() {
        mContext = null;
        mActivity = null;
    }

    public ControlSensorData(Activity activity, SensorDataInterface sdi) {
        // The receiver is registered on the application context so it is not tied to the
        // Activity's lifetime; call release to unregister it.
        mContext = activity.getApplicationContext();
        mActivity = activity;

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Define.filterSensorData);
        filter.addAction(Define.filterSensorStop);
        mReceiver = new ReceiveSensorData(sdi);
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Set the BD address of the device that controls the acquisition of sensor data.
     * @param bdaddress	BD address of the device (character string)
     */
    public boolean setBDaddress(String bdaddress) {
        // A null or empty address is rejected and the previous address is kept.
        if((bdaddress == null) || bdaddress.equals("")) {
            return false;
        }
        mBDaddress = bdaddress;
        return true;
    }

    /**
     * Sets the type of sensor data to obtain.
     * @param type Sensor type. You can specify one sensor at a time.
     */
    public boolean setType(int type) {
        mType = type;
        return true;
    }

    /**
     * Set the data acquisition interval of sensor data.
     * @param interval Interval in mS.
     */
    public boolean setInterval(int interval) {
        mInterval = interval;
        return true;
    }

    /**
     * Specify the data retrieval time of the sensor data.
     * @param duration data acquisition time (unit: second), or -1 for unlimited
     */
    public boolean setDuration(int duration) {
        mDuration = duration;
        return true;
    }

    /**
     * Specify the acquisition data threshold for each axis.
     * @param threshold_x threshold of the X axis
     * @param threshold_y threshold of the Y axis
     * @param threshold_z threshold of the Z axis
     */
    public boolean setThreshold(float threshold_x, float threshold_y, float threshold_z) {
        mThresholdX = threshold_x;
        mThresholdY = threshold_y;
        mThresholdZ = threshold_z;
        return true;
    }

    /**
     * Specify the original communication data between the sensor and SDA.
     * @param data original data as byte [].
     */
    public boolean setOriginalData(byte[] data) {
        mOriginalData = data;
        return true;
    }

    /**
     * Start getting sensor data
     * @return ErrorCode.RESULT_OK or an error code of the request (other results only come by callback)
     */
    public int start() {
        return updateContent(true);
    }

    /**
     * Stop getting sensor data
     * @return ErrorCode.RESULT_OK or an error code of the request (other results only come by callback)
     */
    public int stop() {
        return updateContent(false);
    }

    /**
     * Safe to call twice: after the first call mReceiver is null and the method returns early.
     */
    public void release() {
        if((mContext == null) || (mReceiver == null))
            return;
        try {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        } catch (IllegalArgumentException e) {
        }
    }

    private int updateContent(boolean onoff) {

        // The Activity is checked first because start needs startActivityForResult.
        if(mActivity == null) {
            return ErrorCode.RESULT_CONTEXT_NG;
        }
        // With no BD address set, start and stop report a connection failure without sending
        // anything.
        if(mBDaddress == null) {
            return ErrorCode.RESULT_CONNECT_FAILURE;
        }

        int request;

        if(onoff) {
            final Intent reqIntent = new Intent("com.ixvano.android.smartdeviceagent.action.START_SENSOR");
            reqIntent.setComponent(new ComponentName(Define.SDA_PACKAGE,"com.ixvano.android.smartdeviceagent.RequestStartActivity"));
            // リクエストパラメータ
            reqIntent.putExtra(ExtraNameTag+".BD_ADDRESS", mBDaddress);
            reqIntent.putExtra(ExtraNameTag+".SENSOR_TYPE", mType);
            reqIntent.putExtra(ExtraNameTag+".SENSOR_INTERVAL", mInterval);
            reqIntent.putExtra(ExtraNameTag+".SENSOR_DURATION", mDuration);
            reqIntent.putExtra(ExtraNameTag+".X_THRESHOLD", mThresholdX);
            reqIntent.putExtra(ExtraNameTag+".Y_THRESHOLD", mThresholdY);
            reqIntent.putExtra(ExtraNameTag+".Z_THRESHOLD", mThresholdZ);

            // The original data extra is added only when set, so the receiver sees it as absent
            // rather than null.
            if(mOriginalData != null)
                reqIntent.putExtra(ExtraNameTag+".CONTENT_SENSOR_DATA", mOriginalData);

            request = Define.CONNECT_NOTIFY_REQUEST_SENSOR;

            try {
                // The outcome arrives in the host Activity's onActivityResult with request code 4,
                // which should be passed to onActivityResult here.
                mActivity.startActivityForResult(reqIntent, request);
            } catch (ActivityNotFoundException e) {
                return ErrorCode.RESULT_AVTIVITY_NOT_FOUND;
            }
            return ErrorCode.RESULT_OK;
        } else {
            // The stop action and extra names use the caller's package name as a prefix, unlike
            // the start request.
            final Intent reqIntent = new Intent(mActivity.getPackageName() + ".sda.action.STOP_SENSOR");
            reqIntent.setComponent(new ComponentName(Define.SDA_PACKAGE,Define.SDA_RECEIVER));
            // リクエストパラメータ
            reqIntent.putExtra(mActivity.getPackageName() + ".sda.extra.BD_ADDRESS", mBDaddress);

            try {
                mActivity.sendBroadcast(reqIntent);
            } catch (ActivityNotFoundException e) {
                return ErrorCode.RESULT_AVTIVITY_NOT_FOUND;
            }
            return ErrorCode.RESULT_OK;
        }
    }

    /**
     * Returns the agent's result code for the sensor request and RESULT_OTHER_REQUEST for any
     * other request code.
     */
    public int onActivityResult(int request, int result, Intent data) {
        int ret = -1;
		/* Determine meaning of message from request */
        switch (request) {
            case Define.CONNECT_NOTIFY_REQUEST_SENSOR:
                ret = result;
		        break;

            default:
                ret = ErrorCode.RESULT_OTHER_REQUEST;
                break;
        }

        return ret;
    }

}
