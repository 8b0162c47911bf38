// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The SDK's ad WebView. The stand-in has no MRAID bridge: JavaScript stays off (the WebView
 * default), queued scripts are dropped, and no optional features are supported.
 */
public class MraidWebView extends WebView {

    public enum Type {
        inline1
    }

    /** Events the ad page reports to its host. */
    public interface Listener {
        void returnApp();

        void openOther();

        void openModal();

        void mraidInit();

        void reload(String parameter);
    }

    /** Names of optional features this WebView supports: none. */
    public final String[] SUPPORT = new String[0];

    public Listener listener;

    public MraidWebView(Context context) {
        super(context);
    }

    /** Whether the MRAID bridge is available: it is not. */
    public static boolean mraidOn() {
        return false;
    }

    /** Address of the MRAID script (none here). */
    public static String gerMraidJS() {
        return "";
    }

    public void setMediaId(String mediaId) {
    }

    public void setSpotNo(int spotNo) {
    }

    /** Dropped: there is no bridge to run it through. */
    public void queueJS(String js) {
    }

    public boolean isDialog() {
        return false;
    }

    public boolean isVideoSupport() {
        return false;
    }

    public void loadHtml(String baseUrl, String html) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    public void stop() {
        stopLoading();
    }
}
