package com.ixvano.android.sdaiflib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * <b>［概要］</b><br>
 * Smart Device Agent に対し、通話着信情報を通知することのできるインターフェースです。<br>
 *<br>
 */
public class SendRinging {
	private static final String Tag = "SDALib_Ringing";
	private static final String ACTION_SUFFIX = ".sda.action.RINGING" ;

	/** 引数エラー */
	static private final int RESULT_PARAMETER_ERROR = 1025 ;
	/** Context 無効 */
	static private final int RESULT_CONTEXT_NG = 1026 ;

	/** 通知成功値 */
	public static final int RESULT_OK	= 0 ;
	
	/**
	 * -1 means the type is unset, and CALL_TYPE is then omitted from the intent.
	 */
	public int mType = -1;
	public String mTelNo = null;
	public String mDispName = null;
	
	private Context mContext;
	
	/**
	 * コンストラクタです。<br>
	 */
	public SendRinging(){
		mContext = null;
	}
	
	/**
	 * コンストラクタです。<br>
	 * Smart Device Agent に接続するためContextが必要となります。<br>
	 * @param context コンテキストを設定します。<br>
	 */
	public SendRinging(Context context){
		mContext = context;
	}
	
	/**
	 * 着信種別を設定します。（発信か着信かの別）<br>
	 * 
	 * @param type 着信種別（0 または 1）<br>
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setType(int type){
		// Only 0 and 1 are accepted; anything else leaves mType as it was.
		if((type!=0)&&(type!=1)){
			return false;
		}
		mType = type;
		return true;
	}

	/**
	 * 表示／発信用の電話番号を設定します。<br>
	 * 
	 * @param telno 電話番号<br>
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗（未設定）
	 */
	public boolean setTelNo(String telno){
		if((telno == null) || (telno.equals(""))){
			return false;
		}
		mTelNo = telno;
		return true;
	}

	/**
	 * 表示用の氏名を設定します。<br>
	 * 
	 * @param name 氏名<br>
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗（未設定）
	 */
	public boolean setDispName(String name){
		if((name == null) || (name.equals(""))){
			return false;
		}
		mDispName = name;
		return true;
	}

	/**
	 * 着信通知を送信します。<br>
	 * 
	 * @param telno 電話番号
	 * @return int 登録結果
	 */
	public int send(String telno){
		// The number is stored in mTelNo before sending, so it stays set for later calls until
		// clear().
		if(setTelNo(telno)){
			return send();
		}else{
			return RESULT_PARAMETER_ERROR;
		}
	}
	
	/**
	 * 着信通知を送信します。<br>
	 * 送信用の情報は setType/setTelNo/setDispName で事前に設定されている必要があります。<br>
	 * 事前設定情報は clear() でクリアされます。<br>
	 * 
	 * @return int 登録結果
	 */
	public int send(){
		// The phone number is the only required field; 1025 is returned without building an
		// intent.
		if((mTelNo == null)||(mTelNo.equals(""))){
			return RESULT_PARAMETER_ERROR;
		}
		Intent sendIntent = new Intent("com.android.phone.sda.action.RINGING");
		sendIntent.setClassName("com.ixvano.android.smartdeviceagent", "com.ixvano.android.smartdeviceagent.RingingReceiver");
		
		sendIntent.putExtra(makeExtraName("PHONE_NUMBER"), mTelNo);
		
		if((mDispName != null)&&(!mDispName.equals(""))){
			sendIntent.putExtra(makeExtraName("NAME"), mDispName);
		}
		if(mType>=0){
			sendIntent.putExtra(makeExtraName("CALL_TYPE"), mType);
		}

		//送信処理
		Log.d(Tag, sendIntent.toString());
		if(sendIntent.getExtras() != null){
			Log.d(Tag, sendIntent.getExtras().toString());
		}
		// The Context is checked only after the intent is built and logged, so a missing Context
		// still logs the intent and returns 1026.
		if(mContext == null){
			return RESULT_CONTEXT_NG;
		}else{
			mContext.sendBroadcast(sendIntent);
			// Here success is 0, not -1 as in the SendBase-derived senders.
			return RESULT_OK;
		}
	}
	
	/**
	 * 送信データをクリアします。<br>
	 */
	public void clear(){
		//着信情報のクリア
		mType = -1;
		mDispName = null;
		mTelNo = null;
	}
	
	private String makeExtraName(String extra) {
		return "com.android.phone.sda.extra." + extra;
	}
	
}
