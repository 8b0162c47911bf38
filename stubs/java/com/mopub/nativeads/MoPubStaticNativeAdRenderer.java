// Stand-in for the MoPub native ads SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.mopub.nativeads;

/** A renderer for static native ads; it renders nothing. */
public class MoPubStaticNativeAdRenderer {

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
