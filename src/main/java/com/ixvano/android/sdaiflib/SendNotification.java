/*
 * Sends a notification to the smart device agent as an explicit broadcast to its RequestReceiver,
 * using the calling app's package as the prefix for the action and every extra key. Fields come
 * from this class's setters and from the shared SendBase settings, and optional extras are
 * included only when set.
 */
package com.ixvano.android.sdaiflib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SendNotification extends SendBase {
	private static final String ACTION_SUFFIX = ".sda.action.NOTIFICATION";
	private static final String Tag = "SDALib_Notification";

	public String mTitle = null;
	public String mText = null;
	/**
	 * 0 means "no icon", and setIcon rejects 0 so the ICON extra is included only after a non-zero
	 * icon is set.
	 */
	public int mIcon = 0;

	private Context mContext = null;
	
	public SendNotification(){
		mContext = null;
	}
	
	public SendNotification(Context context){
		mContext = context;
	}
	
	public boolean setTitle(String title) {
		if ((title == null) || (title.equals(""))) {
			return false;
		}
		mTitle = title;
		return true;
	}

	public boolean setText(String text) {
		if ((text == null) || (text.equals(""))) {
			return false;
		}
		mText = text;
		return true;
	}

	public boolean setIcon(int icon) {
		if (icon == 0)
			return false;
		mIcon = icon;
		return true;
	}

	public int send(String text) {
		// A null or empty text returns RESULT_PARAMETER_ERROR and nothing is sent, and any text
		// set earlier is kept.
		if (setText(text)) {
			return send();
		}
		return ErrorCode.RESULT_PARAMETER_ERROR;

	}

	public int send() {
		if(mContext == null){
			// Returned before building the intent, because the action and extra names both need
			// the package name.
			return ErrorCode.RESULT_CONTEXT_NG;
		}

		final Intent intent = new Intent(mContext.getPackageName() +  ACTION_SUFFIX);
		intent.setClassName("com.ixvano.android.smartdeviceagent","com.ixvano.android.smartdeviceagent.RequestReceiver");
		// TEXT is always added, so calling send() without any text sends a null value under this
		// key.
		intent.putExtra(makeExtraName("TEXT"), mText);

		if(mDispNameJa != null && mDispNameJa != ""){
			intent.putExtra(makeExtraName("NAME_JA"), mDispNameJa);
		}
		if(mDispNameEn != null && mDispNameEn != ""){
			intent.putExtra(makeExtraName("NAME_EN"),mDispNameEn);
		}
		if (mTitle != null && mTitle != "") {
			intent.putExtra(makeExtraName("TITLE"), mTitle);
		}
		if (mIcon != 0) {
			intent.putExtra(makeExtraName("ICON"), mIcon);
		}

		if (mNotificationID >= 0 && mNotificationID <= 65535) {
			intent.putExtra(makeExtraName("NOTIFICATION_ID"), mNotificationID);
		}
		if (mCategoryID >= 0 && mCategoryID <= 65535) {
			intent.putExtra(makeExtraName("NOTIFICATION_CATEGORY_ID"),
					mCategoryID);
		}
		if (mRingtone != null) {
			intent.putExtra(makeExtraName("RINGTONE"), mRingtone);
		}
		if (mIllumination != null) {
			intent.putExtra(makeExtraName("ILLUMINATION"), mIllumination);
		}
		if (mVibration != null) {
			intent.putExtra(makeExtraName("VIBRATION"), mVibration);
		}
		if (mDuration != null) {
			intent.putExtra(makeExtraName("DURATION"), mDuration);
		}
        if (this.deviceID_flag) {
            intent.putExtra(makeExtraName("DEVICE_ID"), this.mDeviceID);
        }
        // As in SendMail, only the array form of the UID is sent, not mDeviceUIDInt.
        if (this.mDeviceUID != null) {
            intent.putExtra(makeExtraName("DEVICE_UID"), this.mDeviceUID);
        }
		Log.d(Tag, intent.toString());

		Bundle b = intent.getExtras();
		if (b != null) {
			Log.d(Tag, b.toString());
		}
		
		mContext.sendBroadcast(intent);
		// Success here means only that sendBroadcast was called.
		return ErrorCode.RESULT_OK;
	}

	@Override
	public void clear() {
		super.clear();
		mTitle = null;
		mText = null;
		mIcon = 0;
	}
	
	private String makeExtraName(String extra){
		return mContext.getPackageName() + ".sda.extra." + extra;
	}
}
