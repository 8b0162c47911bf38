// Stand-in for the MoPub native ads SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.mopub.nativeads;

/** Which views a native ad is bound to; nothing is bound here, so it holds nothing. */
public final class ViewBinder {

    private ViewBinder() {
    }

    public static final class Builder {
        public Builder(int layoutId) {
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
