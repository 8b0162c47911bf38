// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.common;

import android.content.Context;

/** Converts between pixels and density-independent pixels with the display density. */
public final class Dip {

    private Dip() {
    }

    public static int pxToDip(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(px / density);
    }
}
