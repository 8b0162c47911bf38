package com.ixvano.android.sdaiflib;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Queries the agent's activity provider for one date, then copies the returned content URI to a
 * file.
 */
public class GetActivities extends SendBase {

    private static final String Tag = "SDALib_GetActivities";
    private static final String ACTIVITIES_URI = "content://com.ixvano.android.smartdeviceagent/activities";

    private int mKey = -1;
    private int mCount = -1;
    private String mUri = null;
    private Context mContext;

    public GetActivities() {
        mContext = null;
    }

    public GetActivities(Context context) {
        mContext = context;
    }

    /**
     * Uri key get for activity information.
     *
     * @param key Device ID and so on
     */
    public boolean setKey(int key) {
        mKey = key;
        return true;
    }

    /**
     * I get URI to the date（yyyy-MM-dd）.<br>If there is data in the device ,the URI, the count of activities are stored in the class.
     *
     * @param date Target date and time (yyyy - MM - dd)
     * @return -1: success, others: error code
     */
    public int getData(String date) {
        // mKey is set here, deviceID_flag and deviceUID_flag through SendBase; at least one
        // identifier must be set.
        if (mKey == -1 && !deviceID_flag && !deviceUID_flag) {
            return ErrorCode.RESULT_PARAMETER_ERROR;
        }

        if (mContext == null) {
            return ErrorCode.RESULT_CONTEXT_NG;
        }

        long lDate = Utils.getTimeLong(date);

        // Path layout is key/deviceID/deviceUID/dateMillis, and every segment is always included,
        // even an unset -1.
        String url = ACTIVITIES_URI + "/" + String.valueOf(mKey) + "/" + String.valueOf(mDeviceID) + "/" + String.valueOf(mDeviceUIDInt) + "/" + lDate;

        ContentResolver cr = mContext.getContentResolver();

        Cursor cs;
        try {
            cs = cr.query(Uri.parse(url), null, null, null, null);
        } catch (SecurityException e) {
            return ErrorCode.RESULT_SECURITY_ERROR;
        } catch (IllegalStateException e) {
            return ErrorCode.RESULT_ILLEGALSTATE_ERROR;
        }

        // Only the first row is read; the count and content_uri come from that row.
        if ((cs != null) && cs.moveToFirst()) {
            mCount = cs.getInt(cs.getColumnIndex("count"));
            mUri = cs.getString(cs.getColumnIndex("content_uri"));
            Log.d(Tag, "取得件数：" + String.valueOf(mCount) + "件");
            cs.close();
            return ErrorCode.RESULT_OK;
        }
        if (cs != null) {
            cs.close();
        }

        return ErrorCode.REUSLT_CONTENT_OTHER_ERROR;
    }

    /**
     * Get the number of activities in the current object.
     *
     * @return the number of activities
     */
    public int getCount() {
        return mCount;
    }

    /**
     * Get the URI of the current object.
     *
     * @return URI of current object
     */
    public String getUri() {
        return mUri;
    }

    /**
     * Copies the data of the current URI to the specified file name in the specified path.
     *
     * @param writePath File output path.
     * @param fileName  Output file name
     * @return The absolute path of the output file, or null on failure
     */
    public String getInformation(String writePath, String fileName) {
        if (mContext == null) {
            return null;
        }

        // Any existing file with the same name is removed first, because the stream is opened in
        // append mode.
        File file = new File(writePath);
        file.mkdirs();
        File outFile = new File(file, fileName);
        if (outFile.exists() == true)
            outFile.delete();

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            Uri uri = Uri.parse(mUri);

            ContentResolver cr = mContext.getContentResolver();
            is = cr.openInputStream(uri);

            fos = new FileOutputStream(outFile, true);

            // The copy reads until the end of the stream, whatever available() reports.
            byte[] buf = new byte[4096];
            int rsize = is.read(buf, 0, buf.length);
            while (rsize != -1) {
                fos.write(buf, 0, rsize);
                rsize = is.read(buf, 0, buf.length);
            }

            is.close();
            fos.close();
        } catch (IOException e) {
            // On an IOException the streams are closed, the partial file is removed and null is
            // returned.
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            outFile.delete();
            return null;
        }

        return outFile.getAbsolutePath();
    }

}
