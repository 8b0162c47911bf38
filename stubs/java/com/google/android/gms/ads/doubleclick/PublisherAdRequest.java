// Stand-in for Google Mobile Ads (not served here): a plain placeholder that lets the app run; it shows no ads.
package com.google.android.gms.ads.doubleclick;

/** An empty ad request; it carries nothing. */
public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
