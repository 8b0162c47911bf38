// Stand-in for Google Mobile Ads (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.google.android.gms.ads.mediation;

import android.location.Location;

/** What a mediation adapter may read from the request: here only the optional location. */
public interface MediationAdRequest {
    /**
     * Only getLocation exists here; the real interface declares more getters.
     */
    Location getLocation();
}
