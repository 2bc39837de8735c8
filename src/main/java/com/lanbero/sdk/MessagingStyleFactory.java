/*
 * Creates a Notification.MessagingStyle whose user is the given Person, using the public
 * constructor.
 */
package com.lanbero.sdk;

import android.app.Notification;
import android.app.Person;

public final class MessagingStyleFactory {
    public static Notification.MessagingStyle newMessagingStyle(Person user) {
        return new Notification.MessagingStyle(user);
    }
}
