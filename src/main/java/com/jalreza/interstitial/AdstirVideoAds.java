package com.jalreza.interstitial;

import android.app.Activity;

import com.jalreza.common.Http;
import com.jalreza.common.Log;

/**
 * 動画広告の初期化とMedia User IDの管理
 */
public class AdstirVideoAds {

	/** Media User ID */
	protected static String userId = "";

	/**
	 * 初期化処理
	 * @param activity アプリケーションのbaseとなるActivity
	 * @param mediaId media id
	 * @param spotId spot id
	 */
	public static void init(Activity activity, String mediaId, int... spotId) {
		// These static fields of AdstirInterstitial are set before initRequest, which runs with
		// the same values.
		AdstirInterstitial.userAgent = Http.getUA(activity.getApplicationContext());
		AdstirInterstitial.initialMediaId = mediaId;
		AdstirInterstitial.initRequest(activity, mediaId, spotId,
				new AdstirInterstitialStaticParams(), getMediaUserID(),
				AdstirInterstitial.endPoint.get(EndPointType.INIT));
	}

	/**
	 * Media User IDの設定<br>
	 * 半角英数、記号以外を含む場合はエラーログを出力します。
	 * @param userId
	 */
	public static void setMediaUserID(String userId) {
		AdstirVideoAds.userId = userId;
		// Null is stored without a log. Otherwise the ID must be one or more printable ASCII
		// characters from 0x21 to 0x7E, so a space or multibyte text only logs an error. The value
		// is still stored either way.
		if (userId != null && !userId.matches("^[\\x21-\\x7E]+$")) {
			Log.e("Video Reward allows single-byte alphanumeric, symbols in Media User ID. Server side callback will not work properly.");
		}
	}

	/**
	 * Media User IDの取得
	 * @return 設定されたユーザーID
	 */
	public static String getMediaUserID() {
		return userId;
	}
}
