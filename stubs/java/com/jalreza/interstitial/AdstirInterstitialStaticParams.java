// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.interstitial;

/** Process-wide request parameters for the interstitial; the stand-in keeps none. */
public class AdstirInterstitialStaticParams {
}
