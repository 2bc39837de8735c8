/*
 * Picks the feed host that the moment feature calls. Region type 1 selects the global pair of
 * hosts and any other value selects the other pair. The kit's RND flag then chooses the staging
 * entry of that pair.
 */
package com.taptap.sdk.moment.wrapper;

import com.alipay.internal.taptap.g10;
import com.taptap.sdk.kit.internal.TapTapKit;
import com.taptap.sdk.moment.TapMomentInternal;

import org.jetbrains.annotations.NotNull;

public final class MomentHostUtils {
    @NotNull
    public static final MomentHostUtils INSTANCE = new MomentHostUtils();

    private MomentHostUtils() {
    }

    @g10
    @NotNull
    public static final String getMomentUrl() {
        if (TapMomentInternal.INSTANCE.getRegionType() == 1) {
            return TapTapKit.INSTANCE.isRND() ? "https://feed-global-staging.example" : "https://feed-global.example";
        } else {
            return TapTapKit.INSTANCE.isRND() ? "https://feed-staging.example" : "https://feed.example";
        }
    }
}
