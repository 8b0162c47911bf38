/*
 * Adapts a custom-event interstitial request from the Google Mobile Ads mediation layer to
 * AdstirInterstitial. requestInterstitialAd parses the server parameter "mediaId,spotId",
 * initialises AdstirVideoAds, then builds and loads the interstitial with this object as its load
 * and click listener. Callbacks from AdstirInterstitial are turned into calls on the saved
 * CustomEventInterstitialListener. showInterstitial and the lifecycle methods forward to the
 * interstitial only once it exists, so they do nothing until a request has succeeded.
 */
package com.jalreza.interstitial;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.jalreza.common.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * AdMob Custom Event mediation用のadapter
 */
public class AdstirInterstitialMediationAdapter implements AdstirInterstitialClickListener,
		AdstirInterstitialListener, CustomEventInterstitial {

	/** adstir用adapter使用Interstitial */
	private AdstirInterstitial interstitial = null;

	/** Mediation元のActivity */
	private Activity activity = null;

	/** requestInterstitialAd() で渡されたCustomEventInterstitialListener */
	private CustomEventInterstitialListener gadListener = null;

	/**
	 * CustomEventInterstitialインターフェースのコールバック
	 * AdstirInterstitialを初期化しロードさせる
	 */
	@Override
	public void requestInterstitialAd(final Context context,
			final CustomEventInterstitialListener customEventInterstitialListener,
			final String serverParameter, final MediationAdRequest mediationAdRequest,
			final Bundle customEventExtra) {
		// Stored first so that every failure path below can report through it.
		gadListener = customEventInterstitialListener;
		try {
			// A context that is not an Activity, such as an application context, is reported as an
			// internal error rather than an invalid request.
			activity = (Activity) context;
		} catch (ClassCastException e) {
			Log.e("ClassCastException android.content.Context to android.app.Activity");
			gadListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}

		if (serverParameter == null) {
			Log.e("Invalid AdMob Mediation parameter. Parameter is null.");
			gadListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}
		// The expected form is "mediaId,spotId". For example, "abc,3" gives mediaId "abc" and
		// spotId 3, while "abc" alone or "a,b,c" gives a length other than 2 and fails.
		String params[] = serverParameter.split(",");
		if (params.length != 2) {
			Log.e("Invalid AdMob Mediation Parameter. Parameter is wrong.");
			gadListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}
		String mediaId = params[0];
		String spotString = params[1];
		int spotId = 0;
		try {
			// A non-numeric spot such as "abc,x" fails here. On every failure path no interstitial
			// has been created, so later show and lifecycle calls do nothing.
			spotId = Integer.parseInt(spotString);
		} catch (NumberFormatException e) {
			Log.e("Invalid AdMob Mediation Parameter.");
			gadListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}
		AdstirVideoAds.init(activity, mediaId, spotId);
		interstitial = new AdstirInterstitial(activity, mediaId, spotId);
		// Registering this adapter as both listeners is what routes onLoad, onFailed, onClick and
		// the rest back to gadListener.
		interstitial.setAdstirInterstitialListener(this);
		interstitial.setAdstirInterstitialClickListener(this);
		// mediationAdRequest is dereferenced without a null check, so callers must pass one.
		Location location = mediationAdRequest.getLocation();
		if (location != null) {
			interstitial.setLocation(location);
		}
		interstitial.load();
	}

	/**
	 * CustomEventInterstitialインターフェースのコールバック
	 */
	@Override
	public void showInterstitial() {
		// When nothing was requested or canShow is false, showing is skipped silently and no
		// listener is told.
		if (interstitial != null && interstitial.canShow()) {
			interstitial.show();
		}
	}

	/**
	 * CustomEventInterstitialインターフェースの追加コールバック
	 */
	@Override
	public void onDestroy() {
		if (interstitial != null) {
			interstitial.destroy();
		}
	}

	/**
	 * CustomEventInterstitialインターフェースの追加コールバック
	 */
	@Override
	public void onPause() {
		if (interstitial != null) {
			interstitial.pause();
		}
	}

	/**
	 * CustomEventInterstitialインターフェースの追加コールバック
	 */
	@Override
	public void onResume() {
		if (interstitial != null) {
			interstitial.resume();
		}
	}

	/**
	 * AdstirInterstitialListenerインターフェースのコールバック
	 */
	@Override
	public void onLoad(int spotId) {
		if (gadListener != null) {
			gadListener.onAdLoaded();
		}
	}

	/**
	 * AdstirInterstitialListenerインターフェースのコールバック
	 */
	@Override
	public void onStartFailed(int spotId) {
		// A start failure reaches the mediation listener as a close, the same event as a normal
		// dismissal.
		if (gadListener != null) {
			gadListener.onAdClosed();
		}
	}

	/**
	 * AdstirInterstitialListenerインターフェースのコールバック
	 */
	@Override
	public void onStart(int spotId) {
		if (gadListener != null) {
			gadListener.onAdOpened();
		}
	}

	/**
	 * AdstirInterstitialListenerインターフェースのコールバック
	 */
	@Override
	public void onFailed(int spotId) {
		if (gadListener != null) {
			// Every load failure maps to the no-fill code, whatever its cause.
			gadListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	/**
	 * AdstirInterstitialListenerインターフェースのコールバック
	 */
	@Override
	public void onFinished(int spotId) {
		// 何もしない
	}

	/**
	 * AdstirInterstitialListenerインターフェースのコールバック
	 */
	@Override
	public void onClose(int spotId) {
		if (gadListener != null) {
			gadListener.onAdClosed();
		}
	}

	/**
	 * AdstirInterstitialClickListenerインターフェースのコールバック
	 */
	@Override
	public void onClick(int spotId) {
		// One click produces both the clicked and the left-application events, in that order.
		if (gadListener != null) {
			gadListener.onAdClicked();
			gadListener.onAdLeftApplication();
		}
	}
}
