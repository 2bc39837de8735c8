/*
 * Declares a final class whose static init method does nothing when called.
 */
package com.lanbero.sdk;

public final class PrismHook {
    public static void init() {
    }
}
