// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.legacyintersitial.mediationadapter;

import android.app.Activity;

import java.util.Map;

/**
 * Base of the legacy interstitial mediation adapters. Subclasses need a public constructor
 * taking the parameter Map (AdapterFactory looks it up by reflection).
 */
public abstract class AdapterBase {

    public interface AdapterListener {
        void onReceived();

        void onFailed();

        void onClosed();
    }

    protected final Map<String, String> parameters;

    public AdapterBase(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public abstract void fetch(Activity activity, AdapterListener listener);
}
