// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.legacyintersitial;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen AdstirLegacyInterstitial launches. The stand-in shows nothing: it frees the
 * interstitial's one-at-a-time slot and closes at once.
 */
public class AdstirLegacyInterstitialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdstirLegacyInterstitial.getStaticInterstitial();
        finish();
    }
}
