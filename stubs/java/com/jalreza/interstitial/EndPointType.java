// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.interstitial;

/** Which server endpoint a request goes to. */
public enum EndPointType {
    INIT
}
