package com.taptap.sdk.initialize;

import com.alipay.internal.taptap.et0;
import com.alipay.internal.taptap.Metadata;
import com.taptap.sdk.moment.MomentInitializeTask;
import com.taptap.sdk.startup.task.Task;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a8\u0006\u0006", d2 = {"Lcom/taptap/sdk/initialize/Sdk_tap_moment_TaskFactory;",
        "", "()V", "create", "", "Lcom/taptap/sdk/startup/task/Task;", "tap-moment_release"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class Sdk_tap_moment_TaskFactory {
    @NotNull
    public final List<Task> create() {
        ArrayList arrayList = new ArrayList();
        Class<MomentInitializeTask> cls = MomentInitializeTask.class;
        arrayList.add(new Task("MomentInitializeTask", cls, false, 0, et0.u("com.taptap.sdk.gid.internal.GidInitializeTask", "com.taptap.sdk.db.internal.DBInitializeTask", "com.taptap.sdk.login.internal.LoginInitializeTask"), null, null, 96, null));
        return arrayList;
    }
}
