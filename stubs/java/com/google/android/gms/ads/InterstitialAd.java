// Stand-in for Google Mobile Ads (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.google.android.gms.ads;

/** An interstitial that never loads: isLoaded() is always false and show() does nothing. */
public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Nothing to show.
    }
}
