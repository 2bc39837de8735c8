/*
 * Creates a JobWorkItem that carries the given Intent, using its one-argument constructor.
 */
package com.lanbero.sdk;

import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobWorkItemFactory {
    public static JobWorkItem newJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }
}
