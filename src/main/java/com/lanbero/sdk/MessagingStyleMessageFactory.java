/*
 * Creates a MessagingStyle.Message from its text, a long timestamp and the sending Person, and
 * forwards each argument unchanged.
 */
package com.lanbero.sdk;

import android.app.Notification;
import android.app.Person;

public final class MessagingStyleMessageFactory {
    public static Notification.MessagingStyle.Message newMessage(CharSequence text, long timestamp, Person user) {
        return new Notification.MessagingStyle.Message(text, timestamp, user);
    }
}
