// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.interstitial;

/** Load and display events of an AdstirInterstitial. */
public interface AdstirInterstitialListener {
    void onLoad(int spotId);

    void onFailed(int spotId);

    void onStart(int spotId);

    void onStartFailed(int spotId);

    void onFinished(int spotId);

    void onClose(int spotId);
}
