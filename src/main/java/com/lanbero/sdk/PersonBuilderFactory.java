/*
 * Returns a new, empty Person.Builder from its no-argument constructor on each call.
 */
package com.lanbero.sdk;

import android.app.Person;

public final class PersonBuilderFactory {
    public static Person.Builder newPersonBuilder() {
        return new Person.Builder();
    }
}
