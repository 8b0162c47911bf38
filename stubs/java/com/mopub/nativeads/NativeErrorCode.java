// Stand-in for the MoPub native ads SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.mopub.nativeads;

/** Why a native request failed. */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
