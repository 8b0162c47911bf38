/*
 * Sends a received-mail event to the smart device agent as one broadcast aimed explicitly at its
 * RequestReceiver. The action and every extra key are prefixed with the calling app's package. For
 * package com.example.app, the action is com.example.app.sda.action.RECEIVED_MAIL and the title
 * key is com.example.app.sda.extra.TITLE. The caller fills fields through the setters, or passes
 * address and time to send(address, date), and optional fields are added only when set.
 */
package com.ixvano.android.sdaiflib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SendMail extends SendBase {
	private static final String ACTION_SUFFIX = ".sda.action.RECEIVED_MAIL";
	private static final String Tag = "SDALib_Mail";
	private static final int RESULT_PARAM_ADDRESS_NG = 2305; // 入力パラメータが不正
	private static final int RESULT_PARAM_RECEIVETIME_NG = 2306;

	public String mTitle = null;
	public String mText = null;
	public String mAddress = null;
	public String mSendUser = null;
	public long mReceiveTime = -1;
	
	/**
	 * Needed for both the package prefix and sendBroadcast, so the no-argument constructor leaves
	 * the object unable to send.
	 */
	private Context mContext = null;

	public SendMail() {
		mContext = null;
	}

	public SendMail(Context context) {
		mContext = context;
	}
	
	public boolean setTitle(String title) {
		if ((title == null) || title.equals("")) {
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

	public boolean setAddress(String address) {
		if ((address == null) || (address.equals(""))) {
			return false;
		}
		mAddress = address;
		return true;
	}

	public boolean setSendUser(String user) {
		if ((user == null) || (user.equals(""))) {
			return false;
		}
		mSendUser = user;
		return true;
	}

	public boolean setReceiveTime(long time) {
		if (time < 0) {
			return false;
		}
		mReceiveTime = time;
		return true;
	}

	public int send(String address, long date) {
		// The address is checked first. If the address passes but the date is negative, mAddress
		// has already changed although the call fails.
		if (!setAddress(address)) {
			return RESULT_PARAM_ADDRESS_NG;
		}
		if (!setReceiveTime(date)) {
			return RESULT_PARAM_RECEIVETIME_NG;
		}
		return send();
	}

	public int send() {
		if (mContext == null) {
			// Checked before any intent is built, because makeExtraName dereferences mContext.
			return ErrorCode.RESULT_CONTEXT_NG;
		}

		final Intent intent = new Intent(mContext.getPackageName() + ACTION_SUFFIX);
		intent.setClassName("com.ixvano.android.smartdeviceagent","com.ixvano.android.smartdeviceagent.RequestReceiver");
		// Address and receive time are always added, even when unset, as null and -1.
		intent.putExtra(makeExtraName("MAIL_ADDRESS"), mAddress);
		intent.putExtra(makeExtraName("RECEIVED_TIME"), mReceiveTime);
		if (mDispNameJa != null && mDispNameJa != "") {
			intent.putExtra(makeExtraName("NAME_JA"), mDispNameJa);
		}
		if (mDispNameEn != null && mDispNameEn != "") {
			intent.putExtra(makeExtraName("NAME_EN"), mDispNameEn);
		}
		if (mTitle != null && mTitle != "") {
			intent.putExtra(makeExtraName("TITLE"), mTitle);
		}
		if (mText != null && mText != "") {
			intent.putExtra(makeExtraName("TEXT"), mText);
		}
		if (mSendUser != null && mSendUser != "") {
			intent.putExtra(makeExtraName("NAME"), mSendUser);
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
        // Only the int-array UID is sent, so a value stored through setDeviceUID(int) never
        // reaches the agent.
        if (this.mDeviceUID != null) {
            intent.putExtra(makeExtraName("DEVICE_UID"), this.mDeviceUID);
        }

		Log.d(Tag, intent.toString());

		Bundle b = intent.getExtras();
		if (b != null) {
			Log.d(Tag, b.toString());
		}

		mContext.sendBroadcast(intent);
		// RESULT_OK means only that the broadcast was handed to the system, not that the agent
		// received or accepted it.
		return ErrorCode.RESULT_OK;
	}

	/**
	 * Keeps mContext, so the same object can be refilled and sent again.
	 */
	@Override
	public void clear() {
		super.clear();
		mTitle = null;
		mText = null;
		mAddress = null;
		mSendUser = null;
		mReceiveTime = -1;
		
	}
	
	/**
	 * For example, "TEXT" becomes the package name + ".sda.extra.TEXT".
	 */
	private String makeExtraName(String extra){
		return mContext.getPackageName() + ".sda.extra." + extra;
	}
}
