/*
 * Native-ad adapter that requests one MoPub static native ad and copies its fields into the
 * AdapterBase setters. fetch checks for an SDK class, the API level and a non-empty adUnitId
 * parameter, and reports onFailed on any miss; otherwise it starts the request. The listener then
 * stores the loaded ad and calls onReceived, or it calls onFailed. click, imp and destroy act on
 * that stored ad, so they need a successful load first.
 */
package com.jalreza.nativead.mediationadapter;

import android.app.Activity;
import android.os.Build;

import com.jalreza.common.Log;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.Map;

public class MoPub extends AdapterBase {
    private MoPubNative moPubNative;
    private StaticNativeAd staticNativeAd;
    private String adUnitId;

    MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeAd nativeAd) {
            staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();
            setTitle(staticNativeAd.getTitle());
            setIcon(staticNativeAd.getIconImageUrl());
            setImage(staticNativeAd.getMainImageUrl());
            setCta(staticNativeAd.getCallToAction());
            setDescription(staticNativeAd.getText());
            // The rating is copied only when present; otherwise setRate is skipped.
            if (staticNativeAd.getStarRating() != null) {
                setRate(staticNativeAd.getStarRating());
            }
            onReceived();
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            onFailed();
        }
    };

    public MoPub(Map<String, String> param) {
        super(param);
    }

    @Override
    public void click() {
        staticNativeAd.handleClick(null);
    }

    @Override
    public void imp() {
        staticNativeAd.recordImpression(null);
    }

    @Override
    public void destroy() {
        staticNativeAd.destroy();
    }

    @Override
    public void fetch(Activity activity) {
        Log.d("Start Mediation Adapter For MoPub Native");
        try {
            // Probes for a class the MoPub SDK needs; if absent, fetch reports failure.
            Class.forName("com.mopub.volley.NetworkResponse");
        } catch (ClassNotFoundException e) {
            Log.e("Please check the document for MoPub");
            onFailed();
            return;
        }

        // Devices below API 16 (Android 4.1) report failure right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Log.d("MoPub supports Android 4.1 or higher");
            onFailed();
            return;
        }

        // Read from the Map given to the constructor; if it is null or empty, no request is made.
        adUnitId = getParameters().get("adUnitId");
        if (adUnitId == null || adUnitId.equals("")) {
            onFailed();
            return;
        }
        try {
            moPubNative = new MoPubNative(activity, adUnitId, moPubNativeNetworkListener);
            ViewBinder viewBinder = new ViewBinder.Builder(0).build();
            MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
            moPubNative.makeRequest();
        } catch (NoClassDefFoundError e) {
            Log.e("NoClassDefFoundError for MoPub");
            onFailed();
        } catch (Exception e) {
            onFailed();
        }
    }
}
