// Stand-in for the Nend ad SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package net.nend.android;

import android.app.Activity;
import android.content.Context;

/** An interstitial that never loads: showAd always answers AD_LOAD_INCOMPLETE and shows nothing. */
public final class NendAdInterstitial {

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

    /** Loads nothing. */
    public static void loadAd(Context context, String apiKey, int spotId) {
    }

    /** Shows nothing and never calls the listener. */
    public static NendAdInterstitialShowResult showAd(Activity activity, OnClickListener listener) {
        return NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
    }
}
