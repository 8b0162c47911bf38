// Stand-in for Google Mobile Ads (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.google.android.gms.ads;

/** Holds only the error codes that the app's code reports. */
public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }
}
