package com.ixvano.android.sdaiflib;

import android.os.Bundle;

/**
 * Read-only view of one beacon scan result unpacked from a broadcast Bundle; built only inside
 * this package.
 */
public class BeaconData {

    private long mTimestamp;
    private int mVendorId;
    private int mExtraId;
    private int mRssi;
    private int mVersion;
    /**
     * Optional fields stay null unless the Bundle carries the key, so callers can tell absent from
     * zero.
     */
    private Integer mDistance = null;
    private Integer mTxPower = null;
    private Float mTemperature = null;
    private Float mHumidity = null;
    private Float mAtmosphericPressure = null;
    private Boolean mLowBattery = null;
    private Float mBatteryPower = null;
    private Integer mButtonId = null;
    private Integer mRawData = null;

    BeaconData(Bundle beaconData) {
        // Required fields fall back to 0 when missing, so a 0 here cannot be told apart from an
        // absent value.
        mTimestamp = beaconData.getLong("com.ixvano.android.smartdeviceagent.extra.TIMESTAMP", 0L);
        mVendorId = beaconData.getInt("com.ixvano.android.smartdeviceagent.extra.VENDOR_ID", 0);
        mExtraId = beaconData.getInt("com.ixvano.android.smartdeviceagent.extra.EXTRA_ID", 0);
        mRssi = beaconData.getInt("com.ixvano.android.smartdeviceagent.extra.RSSI", 0);
        mVersion = beaconData.getInt("com.ixvano.android.smartdeviceagent.extra.VERSION", 0);

        // containsKey is checked first because getInt on a missing key would return 0 rather than
        // null.
        if(beaconData.containsKey("com.ixvano.android.smartdeviceagent.extra.DISTANCE")) {
            mDistance = beaconData.getInt("com.ixvano.android.smartdeviceagent.extra.DISTANCE");
        }
        if(beaconData.containsKey("com.ixvano.android.smartdeviceagent.extra.TX_POWER")) {
            mTxPower = beaconData.getInt("com.ixvano.android.smartdeviceagent.extra.TX_POWER");
        }

        // SERVICE_ID_1 to SERVICE_ID_5 map to the vendor-specific sensor values named by each
        // field.
        if(beaconData.containsKey("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_1")) {
            mTemperature = beaconData.getFloat("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_1");
        }
        if(beaconData.containsKey("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_2")) {
            mHumidity = beaconData.getFloat("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_2");
        }
        if(beaconData.containsKey("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_3")) {
            mAtmosphericPressure = beaconData.getFloat("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_3");
        }
        // Service ID 4 carries two values: a low-battery flag in 4_1 and a battery level in 4_2.
        if(beaconData.containsKey("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_4_1")) {
            mLowBattery = beaconData.getBoolean("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_4_1");
        }
        if(beaconData.containsKey("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_4_2")) {
            mBatteryPower = beaconData.getFloat("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_4_2");
        }
        if(beaconData.containsKey("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_5")) {
            mButtonId = beaconData.getInt("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_5");
        }

        // Service ID 15 is kept as a raw int with no further decoding.
        if(beaconData.containsKey("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_15")) {
            mRawData = beaconData.getInt("com.ixvano.android.smartdeviceagent.extra.SERVICE_ID_15");
        }

    }


    /**
     * This is a timestamp of the received ADV.
     * @return timestamp
     */
    public long getTimestamp() {
        return mTimestamp;
    }


    /**
     * The Vendor ID of the received beacon.
     * @return Vendor ID
     */
    public int getVendorId() {
        return mVendorId;
    }


    /**
     * The extra ID of the received beacon.
     * @return extra ID
     */
    public int getExtraId() {
        return mExtraId;
    }


    /**
     * RSSI of the received beacon.
     * @return RSSI
     */
    public int getRssi() {
        return mRssi;
    }


    /**
     * The data format version of the received beacon.
     * @return data format version
     */
    public int getVersion() {
        return mVersion;
    }


    /**
     * The distance to the beacon.<br>It is null, if unavailable.
     * @return Distance
     */
    public Integer getDistance() {
        return mDistance;
    }


    /**
     * Tx power of the beacon signal.<br>If not available null.
     * @return TxPower
     */
    public Integer getTxPower() {
        return mTxPower;
    }


    /**
     * Get the temperature value of vendor-specific Service ID 1.<br>If not available null.
     * @return temperature
     */
    public Float getTemperature() {
        return mTemperature;
    }


    /**
     * Get the humidity value of vendor-specific Service ID 2.<br>If not available null.
     * @return humidity
     */
    public Float getHumidity() {
        return mHumidity;
    }


    /**
     * Gets the atmospheric pressure value of vendor-specific Service ID 3.<br>If not available null.
     * @return atmospheric pressure
     */
    public Float getAtmosphericPressure() {
        return mAtmosphericPressure;
    }


    /**
     * Gets the value of the low battery alert of vendor-specific Service ID 4.<br>If not available null.
     * @return low battery alert
     */
    public Boolean getLowBattery() {
        return mLowBattery;
    }


    /**
     * Gets the battery level value of vendor-specific Service ID 4.<br>If not available null.
     * @return battery level
     */
    public Float getBatteryPower() {
        return mBatteryPower;
    }


    /**
     * Get the button ON / OFF information of vendor-specific Service ID 5.<br>If not available null.
     * @return Button ON / OFF information
     */
    public Integer getButtonId() {
        return mButtonId;
    }


    /**
     * Gets the value of vendor-specific Service ID 15.<br>If not available null.
     * @return value of Service ID 15
     */
    public Integer getRawData() {
        return mRawData;
    }

}
