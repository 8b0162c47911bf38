// Stand-in for MPAndroidChart v2 (not served here): a plain placeholder that lets the app run; it draws simple bars only.
package com.github.mikephil.charting.animation;

/** Easing names accepted by animateY; the stand-in does not animate. */
public final class Easing {

    /**
     * Only EaseInBack exists here; the library defines many more.
     */
    public enum EasingOption {
        EaseInBack
    }

    private Easing() {
    }
}
