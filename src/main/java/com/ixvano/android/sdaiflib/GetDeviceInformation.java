/*
 * Reads every row of the agent's devices content provider and turns each row into a DeviceInfo. A
 * column is copied only when it is not null, so absent values keep DeviceInfo's defaults: null, or
 * an empty name. Each call to getInformation builds a new list and also keeps it in a field.
 * Without a Context it returns an empty list and does not query.
 */
package com.ixvano.android.sdaiflib;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 機器情報取得処理
 * 機器情報を取得しDeviceInfoのリストへ格納
 *
 */
public class GetDeviceInformation {

    private final static String Tag = "SDALib_GetDeviceInformation";
    private static final String DEVICE_INFO_URI = "content://com.ixvano.android.smartdeviceagent/devices";

    private List<DeviceInfo> mDeviceInfo;
    private Context mContext;

    public GetDeviceInformation() {
        mContext = null;
    }

    public GetDeviceInformation(Context context) {
        mContext = context;
    }

    @SuppressWarnings("deprecation")
    public List<DeviceInfo> getInformation() {
        // The no-argument constructor leaves the context null; that case returns an empty list
        // rather than null, so callers can iterate it without a check.
        if (mContext == null) {
            return new ArrayList<DeviceInfo>();
        }
        ContentResolver cr = mContext.getContentResolver();
        // 機器情報取得
        Cursor cs = cr.query(Uri.parse(DEVICE_INFO_URI), null, null, null, null);
        // A fresh list replaces any earlier result, so a list returned by a previous call is not
        // changed here.
        mDeviceInfo = new ArrayList<DeviceInfo>();

        Log.d(Tag, "Information get!");

        // A null cursor leaves the list empty; a query exception such as SecurityException is not
        // caught here and reaches the caller.
        if (cs != null) {
            while (cs.moveToNext()) {
                // Ringtone, connection and options are never read here, so those fields stay null
                // on every returned item.
                DeviceInfo di = new DeviceInfo();
                int columnIndex;

                columnIndex = cs.getColumnIndex("name");
                if (cs.isNull(columnIndex) == false)
                    di.setName(cs.getString(columnIndex));

                columnIndex = cs.getColumnIndex("device_id");
                if (cs.isNull(columnIndex) == false)
                    di.setModelId(cs.getInt(columnIndex));

                columnIndex = cs.getColumnIndex("device_uid");
                if (cs.isNull(columnIndex) == false)
                    di.setUniqueId(cs.getInt(columnIndex));

                columnIndex = cs.getColumnIndex("bd_address");
                if (cs.isNull(columnIndex) == false)
                    di.setBdaddress(cs.getString(columnIndex));

                columnIndex = cs.getColumnIndex("state");
                if (cs.isNull(columnIndex) == false)
                    di.setState(cs.getInt(columnIndex));

                columnIndex = cs.getColumnIndex("capability");
                // Stored unchanged; DeviceInfo declares bit flags for this value, such as HAS_LED
                // (0x01) and GYROSCOPE (0x02).
                if (cs.isNull(columnIndex) == false)
                    di.setFeature(cs.getInt(columnIndex));

                columnIndex = cs.getColumnIndex("ex_sensor_type");
                if (cs.isNull(columnIndex) == false)
                    di.setExSensorType(cs.getInt(columnIndex));

                columnIndex = cs.getColumnIndex("illumination");
                if (cs.isNull(columnIndex) == false)
                    di.setIllumination(cs.getBlob(columnIndex));

                columnIndex = cs.getColumnIndex("vibration");
                if(cs.isNull(columnIndex) == false)
                    di.setVibration(cs.getBlob(columnIndex));

                columnIndex = cs.getColumnIndex("duration");
                if (cs.isNull(columnIndex) == false)
                    di.setDuration(cs.getBlob(columnIndex));

                mDeviceInfo.add(di);
            }
            cs.close();
        }

        return mDeviceInfo;
    }

}
