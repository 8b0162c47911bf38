// Stand-in for Google Mobile Ads (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.google.android.gms.ads.mediation.customevent;

/** Callbacks a custom-event interstitial reports through. */
public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdLeftApplication();

    void onAdClosed();
}
