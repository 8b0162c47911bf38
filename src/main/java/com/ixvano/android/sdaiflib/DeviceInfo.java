package com.ixvano.android.sdaiflib;

/**
 * Plain holder for one device row; fields are null when the provider column was null, except
 * the name, which stays empty.
 */
public class DeviceInfo {

    /**
     * Bit flags for getFeature, tested with bitwise AND; for example, 0x05 means LED plus
     * accelerometer.
     */
    public static final int HAS_LED = 0x00000001;
    public static final int GYROSCOPE = 0x00000002;
    public static final int ACCELEROMETER = 0x00000004;
    public static final int ORIENTATION = 0x00000008;

    private String mName = "";//機器名
    private Integer mModelId;//機器識別番号(全情報データベースで共通の機器識別用)
    private Integer mUniqueId;//機器識別用独自ID
    private String mAddress;//アドレス
    private Integer mConnection;    //機器接続状態 1:接続時/0:切断時
    private Integer mState;    //機器状態 1:接続済(接続保持)/0:切断
    private Integer mFeature;    //機能 2：ジャイロセンサー/1：LED/0：未対応
    private Integer mExSensorType; // sensor type.
    private Integer mOptions;

    /**
     * Alert byte arrays are kept by reference as given, without copying.
     */
    private byte[] mRingtone; // raw byte array
    private byte[] mIllumination; // raw byte array
    private byte[] mVibration; // raw byte array
    private byte[] mDuration;    // raw byte array

    // Feature flags
    // 0x01: LED, 0x02: gyroscope, 0x04: acceleration sensor, 0x08: direction sensor

    public void setName(String name) {
        mName = name;
    }

    /**
     * Get device name.
     *
     * @return Device name. Empty string if no name has been set.
     */
    public String getName() {
        return mName;
    }

    public void setModelId(Integer id) {
        mModelId = id;
    }

    /**
     * Get the ModelId, which is a model ID of all the model of the device.
     *
     * @return Model ID. Return null, if ID is not given.
     */
    public Integer getModelId() {
        return mModelId;
    }

    public void setUniqueId(Integer id) {
        mUniqueId = id;
    }

    /**
     * Get the device id, which is a local ID assigned by the phone & SDA.
     *
     * @return Local device ID. Return null, if ID is not given.
     */
    public Integer getUniqueId() {
        return mUniqueId;
    }

    public void setBdaddress(String bdaddress) {
        mAddress = bdaddress;
    }

    public String getBdaddress() {
        return mAddress;
    }

    public void setConnection(Integer connection) {
        mConnection = connection;
    }

    /**
     * The connection status of the device.
     *
     * @return 1 = connected, 0: not connected
     */
    public Integer getConnection() {
        return mConnection;
    }

    public void setState(Integer state) {
        mState = state;
    }

    /**
     * The state of the device.
     *
     * @return The status of SDA knows. Return 1 = connected, 0: not connected
     */
    public Integer getState() {
        return mState;
    }

    public void setFeature(Integer feature) {
        mFeature = feature;
    }

    /**
     * The feature of the device.
     *
     * @return Feature instance of the device which combine Feature items.
     */
    public Integer getFeature() {
        return mFeature;
    }

    public void setExSensorType(Integer exSensorType) {
        this.mExSensorType = exSensorType;
    }

    /**
     * The sensor type of the device if the device has a sensor.
     *
     * @return Sensor type of the device. Return null if not given.
     */
    public Integer getExSensorType() {
        return mExSensorType;
    }

    /**
     * Options is never filled by GetDeviceInformation, so it stays null unless set by the caller.
     */
    public void setOptions(Integer options) {
        this.mOptions = options;
    }

    public Integer getOptions() {
        return mOptions;
    }

    public void setRingtone(byte[] ringtone) {
        mRingtone = ringtone;
    }

    /**
     * Get ringtone alert information.
     *
     * @return Ringtone
     */
    public byte[] getRingtone() {
        return mRingtone;
    }

    public void setIllumination(byte[] illumination) {
        mIllumination = illumination;
    }

    /**
     * Get illumination alert information.
     *
     * @return illumination
     */
    public byte[] getIllumination() {
        return mIllumination;
    }

    public void setVibration(byte[] vibration) {
        mVibration = vibration;
    }

    /**
     * Get Alert Vibration.
     *
     * @return Alert vibration.
     */
    public byte[] getVibration() {
        return mVibration;
    }

    public void setDuration(byte[] duration) {
        mDuration = duration;
    }

    /**
     * Get alert duration time.
     *
     * @return Alert duration time.
     */
    public byte[] getDuration() {
        return mDuration;
    }
}
