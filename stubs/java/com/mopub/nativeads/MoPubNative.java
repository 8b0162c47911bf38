// Stand-in for the MoPub native ads SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.mopub.nativeads;

import android.content.Context;

/** A native ad loader that loads nothing: makeRequest reports NETWORK_NO_FILL to the listener. */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
    }

    /**
     * Fails synchronously here; the MoPub SDK reports asynchronously.
     */
    public void makeRequest() {
        if (listener != null) {
            listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
        }
    }
}
