// Stand-in for the Nend ad SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial that takes a moment to load: showAd answers AD_LOAD_INCOMPLETE until the load
 * has completed, then AD_SHOW_SUCCESS, shows nothing, uses the loaded ad up and reports CLOSE.
 */
public final class NendAdInterstitial {

    private static final long LOAD_MILLIS = 1500;

    private static volatile boolean loaded;

    /** Results of a show attempt. */
    public enum NendAdInterstitialShowResult {
        AD_SHOW_SUCCESS,
        AD_SHOW_ALREADY,
        AD_FREQUENCY_NOT_RECHABLE,
        AD_REQUEST_INCOMPLETE,
        AD_LOAD_INCOMPLETE,
        AD_DOWNLOAD_INCOMPLETE
    }

    /** What was clicked on a shown interstitial. */
    public enum NendAdInterstitialClickType {
        CLOSE
    }

    public interface OnClickListener {
        void onClick(NendAdInterstitialClickType clickType);
    }

    private NendAdInterstitial() {
    }

    /** Starts a load (replacing any loaded ad) that completes LOAD_MILLIS later on the main looper. */
    public static void loadAd(Context context, String apiKey, int spotId) {
        loaded = false;
        // Always succeeds after a fixed delay; the Nend SDK loads over the network and may fail.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        }, LOAD_MILLIS);
    }

    /** Shows nothing; a loaded ad is used up and CLOSE is posted to the listener afterwards. */
    public static NendAdInterstitialShowResult showAd(Activity activity, final OnClickListener listener) {
        if (!loaded) {
            return NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(NendAdInterstitialClickType.CLOSE);
                }
            }
        });
        return NendAdInterstitialShowResult.AD_SHOW_SUCCESS;
    }
}
