// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP helpers. The SDK's server addresses are not known to the stand-in, so the endpoint
 * getters answer an empty string; requests to it fail and answer null, i.e. nothing loads.
 */
public final class Http {

    private Http() {
    }

    /** Address of the interstitial settings endpoint (unknown here: empty). */
    public static String ADSTIR_INTER() {
        return "";
    }

    /** Address of the impression report endpoint (unknown here: empty). */
    public static String ADSTIR_REPORT() {
        return "";
    }

    /** The platform's default HTTP user agent. */
    public static String getUA(Context context) {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    /** Encodes like JavaScript's encodeURIComponent. */
    public static String encodeURIComponent(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (Exception e) {
            return s;
        }
    }

    /** GET; answers the body of a 2xx response, or null on any failure. Timeout in seconds. */
    public static String getHttp(String url, int timeoutSeconds, String userAgent) {
        return request(url, timeoutSeconds, userAgent, null);
    }

    /** POST of a form-encoded body; answers like getHttp. Timeout in seconds. */
    public static String getHttpPost(String url, int timeoutSeconds, String userAgent, String body) {
        return request(url, timeoutSeconds, userAgent, body == null ? "" : body);
    }

    private static String request(String url, int timeoutSeconds, String userAgent, String postBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (postBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(postBody.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
