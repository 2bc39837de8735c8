/*
 * Writes the value straight into the Configuration's public colorMode field, and a null
 * configuration throws NullPointerException.
 */
package com.lanbero.sdk;

import android.content.res.Configuration;

public final class ConfigurationColorModes {
    public static void setColorMode(Configuration configuration, int value) {
        configuration.colorMode = value;
    }
}
