/*
 * Creates a WindowInsetsAnimation from an insets type mask, an interpolator and a long duration,
 * and passes all three unchanged to the constructor.
 */
package com.lanbero.sdk;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public final class WindowInsetsAnimationFactory {
    public static WindowInsetsAnimation newWindowInsetsAnimation(int typeMask, Interpolator interpolator, long duration) {
        return new WindowInsetsAnimation(typeMask, interpolator, duration);
    }
}
