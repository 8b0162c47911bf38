// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.fullscreen;

import android.app.Activity;

import com.jalreza.webview.MraidWebView;

/** The ad WebView used by AdstirFullscreenView; the extra arguments are accepted and ignored. */
public class FullscreenMraidWebView extends MraidWebView {

    public FullscreenMraidWebView(Activity activity, AdstirFullscreenView parent, MraidWebView.Type type,
            int widthDip, int heightDip, boolean flag) {
        super(activity);
    }
}
