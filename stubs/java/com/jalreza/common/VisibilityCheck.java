// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports how much of a tracked view is on screen. The stand-in answers from View.isShown():
 * 1.0 when shown, 0.0 when not, and reports only when that changes.
 */
public class VisibilityCheck {

    public interface VisibilityTrackerListener {
        void getVisibleArea(double visibleArea);
    }

    private VisibilityTrackerListener listener;

    public VisibilityCheck(Activity activity) {
    }

    public void setVisibilityTrackerListener(VisibilityTrackerListener listener) {
        this.listener = listener;
    }

    /** Starts tracking the view; minPercent is accepted and ignored. */
    public void addView(final View view, int minPercent) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private double last = -1;

            @Override
            public boolean onPreDraw() {
                double area = view.isShown() ? 1.0 : 0.0;
                if (area != last) {
                    last = area;
                    if (listener != null) {
                        listener.getVisibleArea(area);
                    }
                }
                return true;
            }
        });
    }
}
