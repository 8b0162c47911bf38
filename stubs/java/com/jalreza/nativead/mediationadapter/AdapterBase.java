// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.nativead.mediationadapter;

import android.app.Activity;

import java.util.Map;

/**
 * Base of the native ad mediation adapters. A subclass fetches an ad, fills in its fields with
 * the setters and then calls onReceived(), or calls onFailed(). In the stand-in nobody listens
 * for those two, so they do nothing.
 */
public abstract class AdapterBase {
    private final Map<String, String> parameters;

    protected String title;
    protected String icon;
    protected String image;
    protected String cta;
    protected String description;
    protected Double rate;

    public AdapterBase(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public abstract void fetch(Activity activity);

    public abstract void click();

    public abstract void imp();

    public abstract void destroy();

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void setIcon(String icon) {
        this.icon = icon;
    }

    protected void setImage(String image) {
        this.image = image;
    }

    protected void setCta(String cta) {
        this.cta = cta;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setRate(Double rate) {
        this.rate = rate;
    }

    protected void onReceived() {
    }

    protected void onFailed() {
    }
}
