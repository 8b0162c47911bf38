/*
 * Broadcasts a request to remove a notification, which the receiver selects by the notification ID
 * and category ID inherited from SendBase, plus an optional device ID and UID. send() needs a
 * context, puts only IDs in the range 0 to 0xFFFF, and returns RESULT_OK once the broadcast is
 * issued.
 */
package com.ixvano.android.sdaiflib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * <b>［概要］</b><br>
 * Smart Device Agent に対し、スケジュールの削除を通知することのできるインターフェースです。<br>
 * 削除対象のスケジュールは Notification_id と Category_id から選択されるため、<br>
 * これらを元サービス（パーソナルエージェント等）で保持することを推奨します。<br>
 * <br>
 */
public class SendRemove extends SendBase{
	private static final String Tag = "SDALib_Remove";
	/**
	 * Combined with the caller's package name, e.g.
	 * "com.example.app.sda.action.REMOVE_NOTIFICATION".
	 */
	private static final String ACTION_SUFFIX = ".sda.action.REMOVE_NOTIFICATION" ;

	private Context mContext;
	
	public SendRemove(){
		super();
		mContext = null;
	}
	
	public SendRemove(Context context){
		super();
		mContext = context;
	}

	/**
	 * 削除通知を送信します。<br>
	 * 
	 * @return int 登録結果
	 */
	public int send(){
		//コンテキスト未設定
		if(mContext == null){
			return ErrorCode.RESULT_CONTEXT_NG;
		}
		Intent removeIntent = new Intent(mContext.getPackageName() + ACTION_SUFFIX);
		removeIntent.setClassName("com.ixvano.android.smartdeviceagent", "com.ixvano.android.smartdeviceagent.RequestReceiver");	

		//各種スケジュール情報のセット
		if(!(mNotificationID < 0x0000) && !(mNotificationID > 0xFFFF)){
			removeIntent.putExtra(makeExtraName("NOTIFICATION_ID"), mNotificationID);
		}
		if(!(mCategoryID < 0x0000) && !(mCategoryID > 0xFFFF)){
			removeIntent.putExtra(makeExtraName("NOTIFICATION_CATEGORY_ID"), mCategoryID);
		}
		if(deviceID_flag){
			removeIntent.putExtra(makeExtraName("DEVICE_ID"), mDeviceID);
		}
		if(mDeviceUID != null){
			removeIntent.putExtra(makeExtraName("DEVICE_UID"), mDeviceUID);
		}

		//送信処理
		Log.d(Tag, removeIntent.toString());
		if(removeIntent.getExtras() != null){
			Log.d(Tag, removeIntent.getExtras().toString());
		}

		// RESULT_OK only reports that the broadcast was issued.
		mContext.sendBroadcast(removeIntent);
		return ErrorCode.RESULT_OK;
	}

	private String makeExtraName(String extra) {
		return mContext.getPackageName() + ".sda.extra." + extra;
	}
}
