// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a connected network. */
public final class Network {

    private Network() {
    }

    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            Log.e(e);
            return false;
        }
    }
}
