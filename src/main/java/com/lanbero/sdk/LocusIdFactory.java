/*
 * Creates a LocusId from the given string id through its constructor.
 */
package com.lanbero.sdk;

import android.content.LocusId;

public final class LocusIdFactory {
    public static LocusId newLocusId(String id) {
        return new LocusId(id);
    }
}
