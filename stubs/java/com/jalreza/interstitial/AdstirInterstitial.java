// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.interstitial;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

/**
 * An interstitial that loads nothing: load() reports onFailed to the listener (posted to the
 * main looper), canShow() is false and show() does nothing.
 */
public class AdstirInterstitial {

    /** User agent sent with requests. */
    static String userAgent;
    /** Media id of the first init. */
    static String initialMediaId;
    /** Server addresses by type; the stand-in knows none, so the map is empty. */
    static final Map<EndPointType, String> endPoint =
            new EnumMap<EndPointType, String>(EndPointType.class);

    private final int spotId;
    private AdstirInterstitialListener listener;

    public AdstirInterstitial(Activity activity, String mediaId, int spotId) {
        this.spotId = spotId;
    }

    /** Initial request for the given spots; nothing is sent. */
    static void initRequest(Activity activity, String mediaId, int[] spotIds,
            AdstirInterstitialStaticParams params, String mediaUserId, String endPointUrl) {
    }

    public void setAdstirInterstitialListener(AdstirInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdstirInterstitialClickListener(AdstirInterstitialClickListener listener) {
    }

    public void setLocation(Location location) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(spotId);
                }
            }
        });
    }

    public boolean canShow() {
        return false;
    }

    public void show() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
