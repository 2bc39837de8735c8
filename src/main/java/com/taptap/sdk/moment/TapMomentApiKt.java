package com.taptap.sdk.moment;

import com.alipay.internal.taptap.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"HOST_CN",
        "", "HOST_IO", "HOST_RND_CN", "HOST_RND_IO", "tap-moment_release"}, k = 2, mv = {1, 5, 1}, xi = 48)
public final class TapMomentApiKt {
    @NotNull
    private static final String HOST_CN = "api-cn.example";
    @NotNull
    private static final String HOST_IO = "api-io.example";
    @NotNull
    private static final String HOST_RND_CN = "rnd-api-cn.example";
    @NotNull
    private static final String HOST_RND_IO = "rnd-api-io.example";
}
