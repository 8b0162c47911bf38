// Stand-in for the MoPub native ads SDK (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.mopub.nativeads;

import android.view.View;

/** The fields and actions of a static native ad (never produced by this stand-in). */
public interface StaticNativeAd {
    String getTitle();

    String getText();

    String getIconImageUrl();

    String getMainImageUrl();

    String getCallToAction();

    Double getStarRating();

    void handleClick(View view);

    void recordImpression(View view);

    void destroy();
}
