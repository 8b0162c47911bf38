// Stand-in for the MoPub native ads SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.mopub.nativeads;

/** A loaded native ad (never produced by this stand-in); its base ad is a StaticNativeAd. */
public interface NativeAd {
    Object getBaseNativeAd();
}
