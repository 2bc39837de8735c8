/*
 * Builds a BlendModeColorFilter from a packed int color and a BlendMode by calling its constructor
 * directly.
 */
package com.lanbero.sdk;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class BlendModeColorFilterFactory {
    public static BlendModeColorFilter newBlendModeColorFilter(int color, BlendMode mode) {
        return new BlendModeColorFilter(color, mode);
    }
}
