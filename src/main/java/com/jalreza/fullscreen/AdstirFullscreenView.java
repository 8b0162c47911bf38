/*
 * Hosts a full-screen web ad inside a transparent FrameLayout that fills its parent, and keeps a
 * FullscreenMraidWebView alive only while the window is visible. Window visibility and screen
 * broadcasts drive start and stop. start checks the media ID and spot number, creates the WebView
 * once, asks GooglePlayId for an identifier and then posts load to the UI thread. load wires the
 * WebView callbacks to the public AdstirFullscreenListener and, when no dialog is showing and a
 * network is connected, feeds it markup from createHTML, which embeds request fields and device
 * attributes as JSON. stop tears the WebView down completely, so the fields wv and isStart are the
 * shared state that every path checks.
 */
package com.jalreza.fullscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.jalreza.common.Dip;
import com.jalreza.common.GooglePlayId;
import com.jalreza.common.Log;
import com.jalreza.common.VisibilityCheck;
import com.jalreza.webview.MraidWebView;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * フルスクリーン広告View
 *
 */
public class AdstirFullscreenView extends FrameLayout {

    /**
     * Selects which markup createHTML builds: 0 gives the production page, 1 to 7 and 9 give
     * alternate pages with other script sources or fixed variables, and a value with no branch,
     * such as 8, yields an empty string. Being static, it applies to every instance in the
     * process.
     */
    public static int TEST = 0;

    /**
     * リスナー
     */
    public static class AdstirFullscreenListener {

        /**
         * MRAID初期化時
         * @param fullscreenView
         */
        public void init(AdstirFullscreenView fullscreenView) {}

        /**
         * MRAID表示時
         * @param fullscreenView
         */
        public void onPresentAdScreen(AdstirFullscreenView fullscreenView) {}

        /**
         * MRAID非表示時
         * @param fullscreenView
         */
        public void onDismissAdScreen(AdstirFullscreenView fullscreenView) {}

        /**
         * アプリからのLeave時
         * @param fullscreenView
         */
        public void onLeaveApplication(AdstirFullscreenView fullscreenView) {}
    }

    /** リスナー */
    private AdstirFullscreenListener listener = null;
    /**
     * The ad WebView is null until start creates it and null again after stop destroys it, so the
     * visibility callback and load check it before use.
     */
    private FullscreenMraidWebView wv;

    /** 定数 */
    private final String baseUrl = "https://android.sdk.ad-stir.com/";
    /**
     * Sent as app_id. When it is null, start returns without loading.
     */
    private final String mediaId;
    /**
     * Sent as ad_spot. start does nothing unless it is greater than zero.
     */
    private final int spotNo;
    /**
     * Used for system services, receiver registration, UI-thread posting and display metrics.
     */
    private final Activity activity;
    /**
     * Package name of the host app, captured once in the constructor and sent as origin.
     */
    private final String origin;

    /** ユーザーエージェント */
    private String appendUA = null;
    /**
     * When set before a load, its latitude, longitude and accuracy go into the attr object of the
     * request.
     */
    private Location location;

    /** 起動途中 */
    private boolean isStart;
    /**
     * Registered on the activity while the window is visible. It is null when not registered, so
     * unregistering twice is harmless.
     */
    private BroadcastReceiver receiver;
    /**
     * Created in the constructor with this view added. Its callback pushes the visible ratio into
     * the page.
     */
    private VisibilityCheck mVisibilityCheck;

    /**
     * Inflation constructor. The context must be an Activity or the cast throws. The XML must
     * carry media and spot attributes in no namespace, because a missing or non-numeric spot makes
     * Integer.parseInt throw.
     */
    public AdstirFullscreenView(Context context, AttributeSet attrs) {
        this((Activity)context, attrs, null, 0);
    }

    /**
     * Code constructor. Because no attributes are passed, the given media ID and spot number are
     * kept as they are.
     */
    public AdstirFullscreenView(Activity activity, String mediaId, int spotNo) {
        this(activity, null, mediaId, spotNo);
    }

    private AdstirFullscreenView(Activity activity, AttributeSet attrs, String mediaId, int spotNo) {
        super(activity, attrs);
        // Attribute values replace the arguments, so the inflation path takes its IDs from XML.
        if (attrs != null) {
            mediaId = attrs.getAttributeValue(null, "media");
            spotNo = Integer.parseInt(attrs.getAttributeValue(null, "spot"));
        }
        this.mediaId = mediaId;
        this.spotNo = spotNo;
        this.activity = activity;
        this.origin = activity.getPackageName();
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // CookieManager
        CookieSyncManager.createInstance(this.activity);
        // Cookies are enabled and expired ones removed before any WebView exists, so the ad page
        // has cookie support from its first request.
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeExpiredCookie();

        // 追加オブザーバ
        mVisibilityCheck = new VisibilityCheck(activity);
        mVisibilityCheck.setVisibilityTrackerListener(new VisibilityCheck.VisibilityTrackerListener() {
            @Override
            public void getVisibleArea(double visibleArea) {
                // Truncates toward zero at one decimal place: a visible area of 0.87 becomes 0.8,
                // and 1.0 stays 1.0.
                BigDecimal decimal = new BigDecimal(visibleArea).setScale(1, BigDecimal.ROUND_DOWN);
                // Ratios that arrive while no WebView exists are dropped.
                if (wv != null) {
                    wv.queueJS("setInViewRatio(" + decimal.doubleValue() + ")");
                }
            }
        });
        mVisibilityCheck.addView(this, 0);
    }

    /**
     * Builds the page for one ad request. Request fields, orientation, identifier, reload
     * parameter and device attributes go into one JSON object, which the production page declares
     * as adstir_vars before the ad script runs. A JSONException stops filling the object but is
     * swallowed, so the page still loads with whatever fields were already set. Each variant's
     * load handler raises an alert whose text is a custom-scheme call to onLoad.
     */
    private String createHTML(Activity context, String app_id, int ad_spot, String origin, String gid, String reload_parameter, boolean video_support) {
        String version  = "3.0";
        String platform = "webview";

        JSONObject params = new JSONObject();
        try {
            // ad_data
            // ver
            params.put("ver", version);
            // platform
            params.put("platform", platform);
            // origin
            params.put("origin", origin);
            // app_id
            params.put("app_id", app_id);
            // ad_spot
            params.put("ad_spot", ad_spot);
            // instl
            params.put("instl", 1);
            // fs
            params.put("fs", 1);

            // send_data
            // orientation
            int orientation = context.getResources().getConfiguration().orientation;
            // Any orientation other than landscape, including undefined or square, is reported
            // as portrait.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.put("orientation", "landscape");
            } else {
                params.put("orientation", "portrait");
            }
            // use_sdk_ivw
            params.put("use_sdk_ivw", 1);
            // video_support
            params.put("video_support", video_support ? 1 : 0);

            // The identifier pair is sent only when GooglePlayId returned a non-null value.
            if (gid != null) {
                params.put("id", "google");
                params.put("uid", gid);
            }

            if (FullscreenMraidWebView.mraidOn()) {
                params.put("mraid_type", "interstitial_portrait");
            }

            params.put("sdk_vendor", "adstir");
            params.put("sdk_version", Integer.toString(21104));

            // Each entry of SUPPORT becomes one element of the array, in order.
            params.put("supported_functions", new JSONArray() {{
                for (String support : wv.SUPPORT) {
                    put(support);
                }
            }});

            // Present only on a reload, carrying the parameter the page passed to the reload
            // callback.
            if (reload_parameter != null) {
                params.put("reload_parameter", reload_parameter);
            }

            // attr
            JSONObject attr = new JSONObject();

            // Location fields are left out entirely when no location was set.
            if (location != null) {
                attr.put("lat", location.getLatitude());
                attr.put("long", location.getLongitude());
                attr.put("acc", location.getAccuracy());
            }
            attr.put("model", Build.MODEL);
            attr.put("osv", Build.VERSION.RELEASE);
            // mcc / mnc
            try {
                // The SIM operator string is split after three characters: for 12345, mcc is 123
                // and mnc is 45. A short or non-numeric string, or any other failure, throws and
                // is caught, so mcc and mnc are simply left out.
                TelephonyManager tel = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
                String str = tel.getSimOperator();
                if (str != null) {
                    int mcc = Integer.parseInt(str.substring(0, 3));
                    int mnc = Integer.parseInt(str.substring(3, str.length()));
                    attr.put("mcc", mcc);
                    attr.put("mnc", mnc);
                }
            } catch (Exception e) {
            }
            // 配置
            params.put("attr", attr);
        } catch (JSONException e) {
        }

        StringBuilder html = new StringBuilder();
        // Only the production page loads the MRAID script from gerMraidJS, then declares
        // adstir_vars, then loads the ad script.
        if (TEST == 0) {
            html.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
            html.append("<meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body{ margin:0;\npadding:0;}body{ text-align: center;}</style>");
            html.append("<script type=\"text/javascript\">window.addEventListener(\"load\", function(event){alert(\"adstir://{'function':'onLoad','parameters':[]}\");});</script>");
            html.append("</head>\n<body>");
            html.append("<script type=\"text/javascript\" src=\"").append(FullscreenMraidWebView.gerMraidJS()).append("\"></script>");
            html.append("<script type=\"text/javascript\">var adstir_vars = ").append(params.toString()).append(";</script>");
            html.append("<script type=\"text/javascript\" src=\"https://js.ad-stir.com/js/adstir.js?20120726\"></script>");
            html.append("</body>\n</html>");
        } else
        if (TEST == 1) {
            // This variant uses alternate script sources and adds a debug ad-tag URL to
            // adstir_vars after it is declared.
            html.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
            html.append("<meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body{ margin:0;\npadding:0;}body{ text-align: center;}</style>");
            html.append("<script type=\"text/javascript\">window.addEventListener(\"load\", function(event){alert(\"adstir://{'function':'onLoad','parameters':[]}\");});</script>");
            html.append("</head>\n<body>");
            html.append("<script type=\"text/javascript\" src=\"https://adstir-stage-js.s3-ap-northeast-1.amazonaws.com/js/mraid_android.js\"></script>");
            html.append("<script type=\"text/javascript\">var adstir_vars = ").append(params.toString()).append(";</script>");
            html.append("<script type=\"text/javascript\">adstir_vars.debug={url:{adtag:\"//stage-ad.ad-stir.com/ad\"}};</script>");
            html.append("<script type=\"text/javascript\" src=\"https://adstir-stage-js.s3-ap-northeast-1.amazonaws.com/js/adstir.js\"></script>");
            html.append("</body>\n</html>");
        } else
        if (TEST == 2) {
            // This variant skips adstir_vars and loads a fixed test ad script directly after the
            // MRAID script.
            html.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
            html.append("<meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body, body > *{ margin:0;\npadding:0;}body{ text-align: center;}</style>");
            html.append("<script type=\"text/javascript\">window.addEventListener(\"load\", function(event){alert(\"adstir://{'function':'onLoad','parameters':[]}\");});</script>");
            html.append("</head>\n<body>");
            html.append("<script type=\"text/javascript\" src=\"").append(FullscreenMraidWebView.gerMraidJS()).append("\"></script>");
            html.append("<script type=\"text/javascript\" src=\"https://test.ad-stir.com/tmp/mraidad.php2\"></script>");
            html.append("</body>\n</html>");
        } else
        if (TEST == 3) {
            // This variant shows only a fixed 320 by 50 iframe, with no MRAID script and no
            // request parameters.
            html.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
            html.append("<meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body, body > *{ margin:0;\npadding:0;}body{ text-align: center;}</style>");
            html.append("<script type=\"text/javascript\">window.addEventListener(\"load\", function(event){alert(\"adstir://{'function':'onLoad','parameters':[]}\");});</script>");
            html.append("</head>\n<body>");
            html.append("<iframe src=\"https://ad.fout.jp/5163/?ra=1187333\" style=\"border: 0px;\" width=\"320\" height=\"50\" frameborder=\"0\" scrolling=\"no\"></iframe>");
            html.append("</body>\n</html>");
        } else
        if (TEST == 4) {
            // Like variant 2, but with user scaling disabled and a different fixed test script.
            html.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
            html.append("<meta charset='UTF-8'><meta name='viewport' content='user-scalable=no, width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body { margin:0; padding:0;}</style>");
            html.append("<script type=\"text/javascript\">window.addEventListener(\"load\", function(event){alert(\"adstir://{'function':'onLoad','parameters':[]}\");});</script>");
            html.append("</head>\n<body>");
            html.append("<script type=\"text/javascript\" src=\"").append(FullscreenMraidWebView.gerMraidJS()).append("\"></script>");
            html.append("<script type=\"text/javascript\" src=\"https://test.ad-stir.com/sdk/expand.php2\"></script>");
            html.append("</body>\n</html>");
        } else
        if (TEST == 5) {
            // Variants 5 to 7 share one shape and differ only in background colour and the debug
            // ad-tag URL set on adstir_vars.
            html.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
            html.append("<meta charset='UTF-8'><meta name='viewport' content='user-scalable=no, width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body { background-color: #99cc00; margin:0; padding:0;} .debug{ display:none; }</style>");
            html.append("<script type=\"text/javascript\">window.addEventListener(\"load\", function(event){alert(\"adstir://{'function':'onLoad','parameters':[]}\");});</script>");
            html.append("</head>\n<body>");
            html.append("<script type=\"text/javascript\" src=\"").append(FullscreenMraidWebView.gerMraidJS()).append("\"></script>");
            html.append("<script type=\"text/javascript\">var adstir_vars = ").append(params.toString()).append(";</script>");
            html.append("<script type=\"text/javascript\">adstir_vars.debug = {url: {}}; adstir_vars.debug.url.adtag=\"//test.ad-stir.com/sdk/SwipeInterstitial.php2\"; </script>");
            html.append("<script type=\"text/javascript\" src=\"https://adstir-stage-js.s3-ap-northeast-1.amazonaws.com/js/adstir.js?20130527\"></script>");
            html.append("</body>\n</html>");
        } else
        if (TEST == 6) {
            html.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
            html.append("<meta charset='UTF-8'><meta name='viewport' content='user-scalable=no, width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body { margin:0; padding:0;} .debug{ display:none; }</style>");
            html.append("<script type=\"text/javascript\">window.addEventListener(\"load\", function(event){alert(\"adstir://{'function':'onLoad','parameters':[]}\");});</script>");
            html.append("</head>\n<body>");
            html.append("<script type=\"text/javascript\" src=\"").append(FullscreenMraidWebView.gerMraidJS()).append("\"></script>");
            html.append("<script type=\"text/javascript\">var adstir_vars = ").append(params.toString()).append(";</script>");
            html.append("<script type=\"text/javascript\">adstir_vars.debug = {url: {}}; adstir_vars.debug.url.adtag=\"//test.ad-stir.com/sdk/SwipeInterstitial_android.php2\"; </script>");
            html.append("<script type=\"text/javascript\" src=\"https://adstir-stage-js.s3-ap-northeast-1.amazonaws.com/js/adstir.js?20130527\"></script>");
            html.append("</body>\n</html>");
        } else
        if (TEST == 7) {
            html.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
            html.append("<meta charset='UTF-8'><meta name='viewport' content='user-scalable=no, width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body { background-color: #99cc00; margin:0; padding:0;} .debug{ display:none; }</style>");
            html.append("<script type=\"text/javascript\">window.addEventListener(\"load\", function(event){alert(\"adstir://{'function':'onLoad','parameters':[]}\");});</script>");
            html.append("</head>\n<body>");
            html.append("<script type=\"text/javascript\" src=\"").append(FullscreenMraidWebView.gerMraidJS()).append("\"></script>");
            html.append("<script type=\"text/javascript\">var adstir_vars = ").append(params.toString()).append(";</script>");
            html.append("<script type=\"text/javascript\">adstir_vars.debug = {url: {}}; adstir_vars.debug.url.adtag=\"//test.ad-stir.com/sdk/SwipeInterstitial_android_zucks.php2\"; </script>");
            html.append("<script type=\"text/javascript\" src=\"https://adstir-stage-js.s3-ap-northeast-1.amazonaws.com/js/adstir.js?20130527\"></script>");
            html.append("</body>\n</html>");
        } else
        if (TEST == 9) {
            // Ignores the computed params and declares fixed adstir_vars instead.
            html.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
            html.append("<meta charset='UTF-8'><meta name='viewport' content='user-scalable=no, width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body { background-color: #99cc00; margin:0; padding:0;} .debug{ display:none; }</style>");
            html.append("<script type=\"text/javascript\">window.addEventListener(\"load\", function(event){alert(\"adstir://{'function':'onLoad','parameters':[]}\");});</script>");
            html.append("</head>\n<body>");
            html.append("<script type=\"text/javascript\">var adstir_vars = { ver: \"4.0\", app_id: \"MEDIA-00000000\", ad_spot: 11, center: false}; adstir_vars.debug = {url: {}}; adstir_vars.debug.url.adtag=\"//test.ad-stir.com/sdk/SwipeInterstitial.php2\"; </script>");
            html.append("<script type=\"text/javascript\" src=\"https://adstir-stage-js.s3-ap-northeast-1.amazonaws.com/js/adstir.js?20130527\"></script>");
            html.append("</body>\n</html>");
        }

        // Empty when TEST matches no branch.
        return html.toString();
    }

    /**
     * Window visibility drives the lifecycle. Becoming visible registers the screen receiver and
     * starts loading. Any other state unregisters it and stops, which destroys the WebView.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            registerReceiver();
            start();
        } else {
            unregisterReceiver();
            stop();
        }
    }

    /**
     * Unregisters and destroys the WebView before the base class detaches, so neither the receiver
     * nor the WebView outlives the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        unregisterReceiver();
        stop();

        super.onDetachedFromWindow();
    }

    /**
     * Builds a fresh receiver on each call. Any earlier one is unregistered first, so the activity
     * never holds two.
     */
    private void registerReceiver() {
        if (receiver != null) {
            // 登録済みのレシーバを解除
            activity.unregisterReceiver(receiver);
        }

        // レシーバの初期化
        receiver = null;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen off stops and destroys the WebView. Screen on restarts only when the
                // keyguard is not restricting input; otherwise the restart waits for
                // ACTION_USER_PRESENT after unlock.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    stop();
                } else
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    KeyguardManager mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
                    if (mKeyguardManager != null && !mKeyguardManager.inKeyguardRestrictedInputMode()) {
                        start();
                    }
                } else
                if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                    start();
                }
            }
        };

        // IntentFilterの定義
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        // 登録
        activity.registerReceiver(receiver, intentFilter);
    }

    /**
     * Clearing the field makes a repeat call a no-op, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        // レシーバの初期化
        receiver = null;
    }

    /**
     * Runs at most once per start/stop cycle: missing IDs, or an earlier start with no stop since,
     * make it return at once. The WebView is created only when none exists, sized from the display
     * and given the IDs and any extra user-agent text. The identifier lookup is asynchronous, and
     * its answer posts load to the UI thread.
     */
    private void start() {
        if (spotNo <= 0) {
            // パラメータなし
            return;
        }
        if (mediaId == null) {
            // パラメータなし
            return;
        }
        if (isStart) {
            // 既に開始されている
            return;
        }

        // Set before the asynchronous lookup, so a second visible or screen-on event during the
        // lookup does not start another.
        isStart = true;

        // WebView
        if (wv == null) {
            wv = new FullscreenMraidWebView(activity, this, MraidWebView.Type.inline1, getWidth(activity), getHeight(activity), false);
            wv.setMediaId(mediaId);
            wv.setSpotNo(spotNo);
            if (appendUA != null) {
                String userAgnet = wv.getSettings().getUserAgentString() + " " + appendUA;
                wv.getSettings().setUserAgentString(userAgnet);
            }
            addView(wv);
        }

        GooglePlayId.getGooglePlayId(activity, new GooglePlayId.GooglePlayIdListenner() {
            @Override
            public void returnGooglePlayId(final String gid) {
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 読込
                                load(gid, null);
                            } catch (Exception e) {
                                // A failure inside load is logged rather than thrown out of the
                                // posted Runnable.
                                Log.e(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(e);
                }
            }
        });
    }

    /**
     * 広告の読込
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void load(String gid, String reload_parameter) {
        // The asynchronous identifier can arrive after stop has destroyed the WebView, and this
        // return covers that case.
        if (wv == null) {
            return;
        }

        // The version check comes before the listener is attached, so devices below Android 4.4
        // load nothing and receive no callbacks.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            Log.i("adstir fullscreen supports Android 4.4 or higher");
            return;
        }

        // Replaced on every load. The reload closure keeps the gid of its call, so repeated
        // reloads reuse the same identifier with the page's new parameter.
        wv.listener = new MraidWebView.Listener() {
            @Override
            public void returnApp() {
                if (listener != null) {
                    listener.onDismissAdScreen(AdstirFullscreenView.this);
                }
            }
            @Override
            public void openOther() {
                if (listener != null) {
                    listener.onLeaveApplication(AdstirFullscreenView.this);
                }
            }
            @Override
            public void openModal() {
                if (listener != null) {
                    listener.onPresentAdScreen(AdstirFullscreenView.this);
                }
            }

            @Override
            public void mraidInit() {
                if (listener != null) {
                    listener.init(AdstirFullscreenView.this);
                }
            }

            @Override
            public void reload(String parameter) {
                // 再読込
                load(gid, parameter);
            }
        };

        // ダイアログ表示中でなく、通信環境がある場合
        if (!wv.isDialog() && isConnected((ConnectivityManager) getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))) {
            // Current content is stopped just before the new markup loads. With a dialog showing
            // or no connection, the current content is left untouched.
            wv.stop();

            String html = createHTML(activity, mediaId, spotNo, origin, gid, reload_parameter, wv.isVideoSupport());

            // The markup is loaded against the fixed base URL, so relative and protocol-relative
            // URLs in the page resolve against it.
            wv.loadHtml(baseUrl, html);
        }
    }

    /**
     * 停止
     */
    private void stop() {
        // Cleared even when no WebView exists, so the next start can run.
        isStart = false;

        if (wv != null) {
            // 停止
            wv.stop();

            // WebViewのremove
            if (wv.getParent() == this) {
                // Removed only if it is still a child of this view.
                removeView(wv);
            }

            // 完全に破棄
            wv.destroy();
            // Nulling the field makes the next start build a new WebView and makes a late load
            // return early.
            wv = null;
        }
    }

    /**
     * ネットワークの接続チェック
     * @param manager
     * @return boolean
     */
    private boolean isConnected(ConnectivityManager manager) {
        // A null manager or no active network counts as offline. An exception while querying is
        // logged and counts as online, so the load still goes ahead.
        if (manager != null) {
            try {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    return info.isConnected();
                }
            } catch (Exception e) {
                Log.e(e);
                return true;
            }
        }
        return false;
    }

    /**
     * リスナー
     * @return listener
     */
    public AdstirFullscreenListener getListener() {
        return this.listener;
    }

    /**
     * リスナー
     * @param listener
     */
    public void setListener(AdstirFullscreenListener listener) {
        // Each callback reads this field when it fires, so a new listener applies to later events
        // without a reload.
        this.listener = listener;
    }

    /**
     * ユーザーエージェント
     * @param appendUA
     */
    public void setAppendUA(String appendUA) {
        // Read only when start creates a WebView, where it is appended to the default user agent
        // after one space. It must be set before that creation to take effect.
        this.appendUA = appendUA;
    }

    private int getWidth(Activity context) {
        // Passes the display width in pixels through Dip.pxToDip before it is used to size the
        // WebView.
        return Dip.pxToDip(context, context.getWindowManager().getDefaultDisplay().getWidth());
    }

    private int getHeight(Activity context) {
        // Same conversion as getWidth, applied to the display height.
        return Dip.pxToDip(context, context.getWindowManager().getDefaultDisplay().getHeight());
    }

    /**
     * 位置情報の渡し
     * @param location 位置検出クラスのインスタンス
     */
    public void setLocation(Location location) {
        // Read only when createHTML builds a request, so a change reaches the page on the next
        // load.
        this.location = location;
    }
}
