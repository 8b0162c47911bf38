/*
 * Builds a calendar-style entry with a title, start and end times, place, person, description and
 * three byte content fields, then broadcasts it to a fixed receiver component. Setters reject
 * null, empty or negative input, and send(title, startTime) validates those two through the
 * setters before delegating to send(). send() always puts TITLE and START_TIME, adds the other
 * fields only when set, and adds the inherited names, IDs and alert options. clear() resets the
 * times to -1 and everything else to null.
 */
package com.ixvano.android.sdaiflib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * <b>［概要］</b><br>
 * Smart Device Agent に対し、スケジュール情報を通知することのできるインターフェースです。<br>
 * <br>
 */
public class SendSchedule extends SendBase{
	private static final String Tag = "SDALib_Schedule";

	/**
	 * Appended to the caller's package name, e.g. "com.example.app.sda.action.SCHEDULE".
	 */
	private static final String ACTION_SUFFIX = ".sda.action.SCHEDULE" ;
	
	/** タイトルNG */
	public static final int RESULT_PARAM_TITLE_NG	= 2305 ;
	/** 時間設定NG */
	private static final int RESULT_PARAM_TIME_NG	= 2306 ;

	public String mTitle = null;
	/**
	 * -1 marks an unset time; the setters never store a negative value.
	 */
	public long mStartTime = -1;
	/**
	 * send() puts END_TIME only when it is greater than 0, so both -1 and 0 are left out.
	 */
	public long mEndTime = -1;
	public String mWhere = null;
	public String mPerson = null;
	public String mDescription = null;
	/**
	 * Filled with copies by setContent1 to setContent3, and sent only when non-null.
	 */
	public byte[] mContent1 = null;
	public byte[] mContent2 = null;
	public byte[] mContent3 = null;
	
	private Context mContext;

	/**
	 * コンストラクタです。<br>
	 */
	public SendSchedule(){
		// The no-argument SendBase constructor still runs implicitly. Without a context, send()
		// returns RESULT_CONTEXT_NG.
		mContext = null;
	}
	
	/**
	 * コンストラクタです。<br>
	 * Smart Device Agent に接続するためContextが必要となります。<br>
	 * @param context コンテキストを設定します。<br>
	 */
	public SendSchedule(Context context){
		mContext = context;
	}
	
	/**
	 * スケジュールのタイトルを設定します。<br>
	 * 未設定（null または空文字）の場合にはエラーとします。<br>
	 * 
	 * @param title
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗（未設定）
	 */
	public boolean setTitle(String title){
		if((title == null)||(title.equals(""))){
			return false;
		}
		mTitle = title;
		return true;
	}

	/**
	 * スケジュールの開始時刻を設定します。<br>
	 * 負の値の場合はエラーとします。<br>
	 * 
	 * @param startTime 開始時刻
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗（負の値）
	 */
	public boolean setStartTime(long startTime){
		// 0 is accepted, while a negative value is rejected, which keeps -1 reserved as the unset
		// marker.
		if(startTime < 0){
			return false;
		}
		mStartTime = startTime;
		return true;
	}

	/**
	 * スケジュールの終了時刻を設定します。<br>
	 * 負の値の場合はエラーとします。<br>
	 * 
	 * @param endTime 終了時刻
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗（負の値）
	 */
	public boolean setEndTime(long endTime){
		// setEndTime(0) succeeds, yet send() will omit END_TIME because it requires a value above
		// 0.
		if(endTime < 0){
			return false;
		}
		mEndTime = endTime;
		return true;
	}

	/**
	 * スケジュールのwhereを設定します。<br>
	 * 未設定（null または空文字）の場合にはエラーとします。<br>
	 * 
	 * @param where
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗（未設定）
	 */
	public boolean setWhere(String where){
		if((where == null)||(where.equals(""))){
			return false;
		}
		mWhere = where;
		return true;
	}

	/**
	 * スケジュールのpersonを設定します。<br>
	 * 未設定（null または空文字）の場合にはエラーとします。<br>
	 * 
	 * @param person
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗（未設定）
	 */
	public boolean setPerson(String person){
		if((person == null)||(person.equals(""))){
			return false;
		}
		mPerson = person;
		return true;
	}

	/**
	 * スケジュールのdescriptionを設定します。<br>
	 * 未設定（null または空文字）の場合にはエラーとします。<br>
	 * 
	 * @param desc
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗（未設定）
	 */
	public boolean setDescription(String desc){
		if((desc == null)||(desc.equals(""))){
			return false;
		}
		mDescription = desc;
		return true;
	}

	/**
	 * スケジュールのテキスト属性データ＃１を設定します。<br>
	 * 
	 * @param content テキスト属性データ＃１
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setContent1(byte[] content){
		if(content == null){
			return false;
		}
		// Copied, so later changes to the caller's array do not affect the stored data; an empty
		// array yields an empty CONTENT_1.
		int size = content.length;
		mContent1 = new byte[size];
		for(int i=0; i<size; i++){
			mContent1[i] = content[i];
		}
		return true;
	}

	/**
	 * スケジュールのテキスト属性データ＃２を設定します。<br>
	 * 
	 * @param content テキスト属性データ＃２
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setContent2(byte[] content){
		if(content == null){
			return false;
		}
		int size = content.length;
		mContent2 = new byte[size];
		for(int i=0; i<size; i++){
			mContent2[i] = content[i];
		}
		return true;
	}

	/**
	 * スケジュールのテキスト属性データ＃３を設定します。<br>
	 * 
	 * @param content テキスト属性データ＃３
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setContent3(byte[] content){
		if(content == null){
			return false;
		}
		int size = content.length;
		mContent3 = new byte[size];
		for(int i=0; i<size; i++){
			mContent3[i] = content[i];
		}
		return true;
	}

	/**
	 * スケジュールを送信します。<br>
	 * 
	 * @param title タイトル
	 * @param startTime 開始時刻
	 * @return int 登録結果
	 */
	public int send(String title, long startTime){
		// The title is checked first. If both arguments are bad, the title error is returned; if
		// only the time is bad, the new title has already been stored.
		if(!setTitle(title)){
			return RESULT_PARAM_TITLE_NG;
		}
		if(!setStartTime(startTime)){
			return RESULT_PARAM_TIME_NG;
		}
		// Even with valid arguments, this can still return RESULT_CONTEXT_NG.
		return send();
	}
	
	/**
	 * スケジュールを送信します。<br>
	 * 
	 * @return int 登録結果
	 */
	public int send(){
		//コンテキスト未設定
		if(mContext == null){
			return ErrorCode.RESULT_CONTEXT_NG;
		}
		Intent sendIntent = new Intent(mContext.getPackageName() + ACTION_SUFFIX);
		sendIntent.setClassName("com.ixvano.android.smartdeviceagent", "com.ixvano.android.smartdeviceagent.RequestReceiver");

		//各種スケジュール情報のセット
		sendIntent.putExtra(makeExtraName("TITLE"), this.mTitle);
		sendIntent.putExtra(makeExtraName("START_TIME"), this.mStartTime);

		if((mDispNameJa!=null)&&(mDispNameJa!="")){//表示名があれば出力する
			sendIntent.putExtra(makeExtraName("NAME_JA"), mDispNameJa);
		}
		if((mDispNameEn!=null)&&(mDispNameEn!="")){
			sendIntent.putExtra(makeExtraName("NAME_EN"), mDispNameEn);
		}
		//期間+スケジュール内容
		if(mEndTime > 0){
			sendIntent.putExtra(makeExtraName("END_TIME"), this.mEndTime);
		}
		// Where, person and description are put only when non-null and not equal to "".
		if((mWhere!=null)&&(mWhere!="")){
			sendIntent.putExtra(makeExtraName("WHERE"), this.mWhere);
		}
		if((mPerson!=null)&&(mPerson!="")){
			sendIntent.putExtra(makeExtraName("PERSON"), this.mPerson);
		}
		if((mDescription!=null)&&(mDescription!="")){
			sendIntent.putExtra(makeExtraName("DESCRIPTION"), this.mDescription);
		}
		//本文関連
		if(mContent1!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_1"), this.mContent1);
		}
		if(mContent2!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_2"), this.mContent2);
		}
		if(mContent3!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_3"), this.mContent3);
		}

		//ユーザ指定が範囲外なら何もセットしない
		if((mNotificationID >= 0x0000)&&(mNotificationID <= 0xFFFF)){
			sendIntent.putExtra(makeExtraName("NOTIFICATION_ID"), this.mNotificationID);
		}
		if((mCategoryID >= 0x0000)&&(mCategoryID <= 0xFFFF)){
			sendIntent.putExtra(makeExtraName("NOTIFICATION_CATEGORY_ID"), this.mCategoryID);
		}

		//ユーザ指定の有無 指定されていたもののみPutする
		if(mRingtone != null){
			sendIntent.putExtra(makeExtraName("RINGTONE"), this.mRingtone);
		}
		if(mIllumination != null){
			sendIntent.putExtra(makeExtraName("ILLUMINATION"), this.mIllumination);
		}
		if(mVibration != null){
			sendIntent.putExtra(makeExtraName("VIBRATION"), this.mVibration);
		}
		if(mDuration != null){
			sendIntent.putExtra(makeExtraName("DURATION"), this.mDuration);
		}
		if(deviceID_flag){
			sendIntent.putExtra(makeExtraName("DEVICE_ID"), mDeviceID);
		}
		if(mDeviceUID != null){
			sendIntent.putExtra(makeExtraName("DEVICE_UID"), mDeviceUID);
		}
		
		//送信処理
		Log.d(Tag, sendIntent.toString());
		if(sendIntent.getExtras() != null){
			Log.d(Tag, sendIntent.getExtras().toString());
		}
		// RESULT_OK means the broadcast was issued, not that the schedule was accepted.
		mContext.sendBroadcast(sendIntent);
		return ErrorCode.RESULT_OK;
	}

	/**
	 * 送信データをクリアします。<br>
	 */
	@Override
	public void clear(){
		//基本情報クリア
		super.clear();

		//各種スケジュール情報のクリア
		this.mTitle = null;
		// Resetting to -1 rather than 0 restores the unset marker the setters and send() rely on.
		this.mStartTime = -1;
		this.mEndTime = -1;
		this.mWhere = null;
		this.mPerson = null;
		this.mDescription = null;
		this.mContent1 = null;
		this.mContent2 = null;
		this.mContent3 = null;
	}
	
	/**
	 * Builds keys such as "com.example.app.sda.extra.TITLE". It needs a non-null mContext, which
	 * send() ensures before calling it.
	 */
	private String makeExtraName(String extra) {
		return mContext.getPackageName() + ".sda.extra." + extra;
	}
}
