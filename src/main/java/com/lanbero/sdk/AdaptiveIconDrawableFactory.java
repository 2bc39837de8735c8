/*
 * Wraps the AdaptiveIconDrawable constructor in a static method, passing the background and
 * foreground drawables through in that order.
 */
package com.lanbero.sdk;

import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

public final class AdaptiveIconDrawableFactory {
    public static AdaptiveIconDrawable newAdaptiveIconDrawable(Drawable backgroundDrawable, Drawable foregroundDrawable) {
        return new AdaptiveIconDrawable(backgroundDrawable, foregroundDrawable);
    }
}
