// Stand-in for the Nend ad SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video that plays nothing. It reports itself loaded; after showAd returns it posts
 * onStarted and then onClosed to the main looper. onRewarded is called (before onClosed) only
 * when a test has turned it on with setRewardForTest(true); by default nothing is rewarded.
 */
public class NendAdRewardedVideo implements NendAdVideo {

    private static volatile boolean rewardForTest = false;

    private NendAdRewardedListener listener;

    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
    }

    /** Test hook: when true, each showAd also reports onRewarded. Default false. */
    public static void setRewardForTest(boolean reward) {
        rewardForTest = reward;
    }

    /** Loads nothing. */
    public void loadAd() {
    }

    /**
     * True even before loadAd, and onLoaded never fires; Nend reports false until loaded.
     */
    public boolean isLoaded() {
        return true;
    }

    public void setAdListener(NendAdRewardedListener listener) {
        this.listener = listener;
    }

    /**
     * Plays nothing. The callbacks run later on the main looper, so a listener set right after
     * this call still receives them.
     */
    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NendAdRewardedListener l = listener;
                if (l == null) {
                    return;
                }
                l.onStarted(NendAdRewardedVideo.this);
                if (rewardForTest) {
                    l.onRewarded(NendAdRewardedVideo.this, new NendAdRewardItem());
                }
                l.onClosed(NendAdRewardedVideo.this);
            }
        });
    }
}
