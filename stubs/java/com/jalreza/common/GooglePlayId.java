// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.common;

import android.content.Context;

/** Looks up the advertising id; without Play Services there is none, so it answers null. */
public final class GooglePlayId {

    public interface GooglePlayIdListenner {
        void returnGooglePlayId(String gid);
    }

    private GooglePlayId() {
    }

    public static void getGooglePlayId(Context context, GooglePlayIdListenner listener) {
        if (listener != null) {
            listener.returnGooglePlayId(null);
        }
    }
}
