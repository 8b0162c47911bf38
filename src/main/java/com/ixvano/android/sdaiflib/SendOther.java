/*
 * Collects one "other" notification, made of up to seven content slots plus an image and a media
 * reference, and broadcasts it to a fixed receiver component in another package. Setters check
 * their input and fill public fields, which callers may also assign directly. send() turns every
 * field that is set into an Intent extra whose key starts with the caller's package name,
 * alongside the display names, IDs and alert options inherited from SendBase. For each slot, a URI
 * takes precedence over byte content. Only the Context constructor makes send() usable, and
 * clear() resets everything so the instance can be reused.
 */
package com.ixvano.android.sdaiflib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * <b>［概要］</b><br>
 * Smart Device Agent に対し、その他のスケジュール情報を通知することのできるインターフェースです。<br>
 * <br>
 */
public class SendOther extends SendBase{
	/**
	 * Log tag used by send() when it dumps the outgoing Intent and its extras.
	 */
	private static final String Tag = "SDALib_Other";

	/**
	 * Appended to the caller's package name to form the broadcast action, e.g. package
	 * "com.example.app" gives "com.example.app.sda.action.OTHER_NOTIFICATION".
	 */
	private static final String ACTION_SUFFIX = ".sda.action.OTHER_NOTIFICATION" ;

	/**
	 * Byte content for slots 1 to 7. setContent stores a copy here, but these public fields can
	 * also be assigned directly, without copying. A slot's bytes are sent only when the matching
	 * URI slot is unset.
	 */
	public byte[] mContent1 = null;
	public byte[] mContent2 = null;
	public byte[] mContent3 = null;
	public byte[] mContent4 = null;
	public byte[] mContent5 = null;
	public byte[] mContent6 = null;
	public byte[] mContent7 = null;
	/**
	 * URI for slots 1 to 7. When it is non-null and non-empty, send() puts this value and skips
	 * the matching byte content.
	 */
	public String mContentUri1 = null;
	public String mContentUri2 = null;
	public String mContentUri3 = null;
	public String mContentUri4 = null;
	public String mContentUri5 = null;
	public String mContentUri6 = null;
	public String mContentUri7 = null;
	/**
	 * The image and media URIs and their MIME types are each sent on their own when set, and
	 * nothing requires a MIME type to go with its URI.
	 */
	public String mImageUri = null;
	public String mImageMime = null;
	public String mMediaUri = null;
	public String mMediaMime = null;

	/**
	 * Supplies the package name for the action and every extra key, and is used to broadcast.
	 * While it is null, send() only returns RESULT_CONTEXT_NG.
	 */
	private Context mContext;
	
	/**
	 * コンストラクタです。<br>
	 */
	public SendOther(){
		super();
		// Without a context, send() returns RESULT_CONTEXT_NG and never builds an Intent.
		mContext = null;
	}
	
	/**
	 * コンストラクタです。<br>
	 * Smart Device Agent に接続するためContextが必要となります。<br>
	 * @param context コンテキストを設定します。<br>
	 */
	public SendOther(Context context){
		super();
		mContext = context;
	}

	/**
	 * 本文を設定します。<br>
	 * 
	 * @param contentNo 本文番号
	 * @param content 本文
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setContent(int contentNo, byte[] content){
		// Null is rejected before the slot number is checked, so setContent(9, null) also returns
		// false.
		if(content == null){
			return false;
		}
		// Only slots 1 to 7 are accepted. Slot 0, 8 or a negative number returns false and leaves
		// every slot unchanged, and a valid slot replaces whatever it held.
		switch(contentNo){
		case 1:
			// Stores a copy, so later changes to the caller's array do not alter what is sent.
			mContent1 = bytemove(content);
			break;
		case 2:
			mContent2 = bytemove(content);
			break;
		case 3:
			mContent3 = bytemove(content);
			break;
		case 4:
			mContent4 = bytemove(content);
			break;
		case 5:
			mContent5 = bytemove(content);
			break;
		case 6:
			mContent6 = bytemove(content);
			break;
		case 7:
			mContent7 = bytemove(content);
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Copies element by element. An empty array yields an empty array, not null, so send() still
	 * puts a CONTENT_n extra for it. Callers check for null first because src.length would throw.
	 */
	private byte[] bytemove(byte[] src){
		int size = src.length;
		byte[] ret = new byte[size];
		for(int i=0; i<size; i++){
			ret[i] = src[i];
		}
		return ret;
	}

	/**
	 * 本文のUri（SDCard上のCSVファイルなど）を設定します。<br>
	 * Uriを設定した場合、本文に content が設定されていても無視されます。<br>
	 * 
	 * @param contentNo 本文番号
	 * @param uri Uri文字列
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setContentUri(int contentNo, String uri){
		// An empty string is rejected, so a URI stored through this setter is never empty. Setting
		// a URI does not clear that slot's byte content; send() simply skips the bytes.
		if((uri == null)||(uri.equals(""))){
			return false;
		}
		// Same slot range as setContent: anything outside 1 to 7 returns false and stores nothing.
		switch(contentNo){
		case 1:
			mContentUri1 = uri;
			break;
		case 2:
			mContentUri2 = uri;
			break;
		case 3:
			mContentUri3 = uri;
			break;
		case 4:
			mContentUri4 = uri;
			break;
		case 5:
			mContentUri5 = uri;
			break;
		case 6:
			mContentUri6 = uri;
			break;
		case 7:
			mContentUri7 = uri;
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * 画像Uriを設定します。<br>
	 * 
	 * @param uri Uri文字列
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setImageUri(String uri){
		// Same null-or-empty rule as the other setters; a rejected call keeps the previous value.
		if((uri == null)||(uri.equals(""))){
			return false;
		}
		mImageUri = uri;
		return true;
	}

	/**
	 * 画像UriのMIME種別を設定します。<br>
	 * MimeTypeが不正な場合にも動作保証をしません。<br>
	 * 
	 * @param mime MIMETypeの文字列（例：text/x-vCalendar)
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setImageMime(String mime){
		// Beyond being non-empty, the MIME string is not checked.
		if((mime == null)||(mime.equals(""))){
			return false;
		}
		mImageMime = mime;
		return true;
	}

	/**
	 * メディアUri（スマートフォン上のSDCardに存在するファイルなど）を設定します。<br>
	 * 
	 * @param uri Uri文字列
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setMediaUri(String uri){
		if((uri == null)||(uri.equals(""))){
			return false;
		}
		mMediaUri = uri;
		return true;
	}

	/**
	 * メディアUriのMIME種別を設定します。<br>
	 * MimeTypeが不正な場合にも動作保証をしません。<br>
	 * 
	 * @param mime MIMETypeの文字列（例：text/x-vCalendar)
	 * @return <code>true</code> 設定成功 <code>false</code> 設定失敗
	 */
	public boolean setMediaMime(String mime){
		if((mime == null)||(mime.equals(""))){
			return false;
		}
		mMediaMime = mime;
		return true;
	}

	/**
	 * スケジュールを送信します。<br>
	 * 
	 * @return int 登録結果
	 */
	public int send(){
		//コンテキスト未設定
		if(mContext == null){
			// Checked before anything else, because the action and every extra key need the
			// context's package name.
			return ErrorCode.RESULT_CONTEXT_NG;
		}
		// The action carries the caller's package prefix, and setClassName makes the broadcast
		// explicit, so only that receiver class gets it.
		Intent sendIntent = new Intent(mContext.getPackageName() + ACTION_SUFFIX);
		sendIntent.setClassName("com.ixvano.android.smartdeviceagent", "com.ixvano.android.smartdeviceagent.RequestReceiver");	

		//各種スケジュール情報のセット

		if((mDispNameJa!=null)&&(mDispNameJa!="")){//表示名があれば出力する
			// Display names come from SendBase and are put only when set.
			sendIntent.putExtra(makeExtraName("NAME_JA"), mDispNameJa);
		}
		if((mDispNameEn!=null)&&(mDispNameEn!="")){
			sendIntent.putExtra(makeExtraName("NAME_EN"), mDispNameEn);
		}

		//本文関連
		if((mContentUri1!=null)&&(mContentUri1!="")){
			sendIntent.putExtra(makeExtraName("CONTENT_URI_1"), mContentUri1);
		}else if(mContent1!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_1"), mContent1);
		}
		if((mContentUri2!=null)&&(mContentUri2!="")){
			sendIntent.putExtra(makeExtraName("CONTENT_URI_2"), mContentUri2);
		}else if(mContent2!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_2"), mContent2);
		}
		if((mContentUri3!=null)&&(mContentUri3!="")){
			sendIntent.putExtra(makeExtraName("CONTENT_URI_3"), mContentUri3);
		}else if(mContent3!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_3"), mContent3);
		}
		if((mContentUri4!=null)&&(mContentUri4!="")){
			sendIntent.putExtra(makeExtraName("CONTENT_URI_4"), mContentUri4);
		}else if(mContent4!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_4"), mContent4);
		}
		if((mContentUri5!=null)&&(mContentUri5!="")){
			sendIntent.putExtra(makeExtraName("CONTENT_URI_5"), mContentUri5);
		}else if(mContent5!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_5"), mContent5);
		}
		if((mContentUri6!=null)&&(mContentUri6!="")){
			sendIntent.putExtra(makeExtraName("CONTENT_URI_6"), mContentUri6);
		}else if(mContent6!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_6"), mContent6);
		}
		if((mContentUri7!=null)&&(mContentUri7!="")){
			sendIntent.putExtra(makeExtraName("CONTENT_URI_7"), mContentUri7);
		}else if(mContent7!=null){
			sendIntent.putExtra(makeExtraName("CONTENT_7"), mContent7);
		}
		if((mImageUri!=null)&&(mImageUri!="")){
			sendIntent.putExtra(makeExtraName("IMAGE_URI"), mImageUri);
		}
		if((mImageMime!=null)&&(mImageMime!="")){
			sendIntent.putExtra(makeExtraName("IMAGE_TYPE"), mImageMime);
		}
		if((mMediaUri!=null)&&(mMediaUri!="")){
			sendIntent.putExtra(makeExtraName("MEDIA_URI"), mMediaUri);
		}
		if((mMediaMime!=null)&&(mMediaMime!="")){
			sendIntent.putExtra(makeExtraName("MEDIA_TYPE"), mMediaMime);
		}

		//ユーザ指定が範囲外なら何もセットしない
		if((mNotificationID >= 0x0000)&&(mNotificationID <= 0xFFFF)){
			sendIntent.putExtra(makeExtraName("NOTIFICATION_ID"), mNotificationID);
		}
		if((mCategoryID >= 0x0000)&&(mCategoryID <= 0xFFFF)){
			sendIntent.putExtra(makeExtraName("NOTIFICATION_CATEGORY_ID"), mCategoryID);
		}

		//ユーザ指定の有無 指定されていたもののみPutする
		if(mIllumination != null){
			sendIntent.putExtra(makeExtraName("ILLUMINATION"), mIllumination);
		}
		if(mVibration != null){
			sendIntent.putExtra(makeExtraName("VIBRATION"), mVibration);
		}
		if(mDuration != null){
			sendIntent.putExtra(makeExtraName("DURATION"), mDuration);
		}
		// Whether DEVICE_ID is sent depends on deviceID_flag, not on the value of mDeviceID.
		if(deviceID_flag){
			sendIntent.putExtra(makeExtraName("DEVICE_ID"), mDeviceID);
		}
		if(mDeviceUID != null){
			sendIntent.putExtra(makeExtraName("DEVICE_UID"), mDeviceUID);
		}
		
		//送信処理
		Log.d(Tag, sendIntent.toString());
		// The extras are logged on their own because Intent.toString() does not print extra
		// values.
		if(sendIntent.getExtras() != null){
			Log.d(Tag, sendIntent.getExtras().toString());
		}
		// RESULT_OK means the broadcast was issued; sendBroadcast gives no answer from the
		// receiver.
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
		this.mContent1 = null;
		// mContext is left untouched, so the same instance can be refilled and sent again.
		this.mContent2 = null;
		this.mContent3 = null;
		this.mContent4 = null;
		this.mContent5 = null;
		this.mContent6 = null;
		this.mContent7 = null;
		this.mContentUri1 = null;
		this.mContentUri2 = null;
		this.mContentUri3 = null;
		this.mContentUri4 = null;
		this.mContentUri5 = null;
		this.mContentUri6 = null;
		this.mContentUri7 = null;
		this.mImageUri = null;
		this.mImageMime = null;
		this.mMediaUri = null;
		this.mMediaMime = null;
	}

	/**
	 * Builds keys such as "com.example.app.sda.extra.CONTENT_URI_1". It dereferences mContext, so
	 * it is called only after send() has checked it for null.
	 */
	private String makeExtraName(String extra) {
		return mContext.getPackageName() + ".sda.extra." + extra;
	}
}
