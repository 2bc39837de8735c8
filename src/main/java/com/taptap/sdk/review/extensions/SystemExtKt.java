/*
 * Reports whether the package named by PACKAGE_NAME_CN is installed by asking the package manager
 * for its info. Any failure, including an absent package, yields false.
 */
package com.taptap.sdk.review.extensions;

import com.taptap.sdk.kit.internal.TapTapKit;

import org.jetbrains.annotations.NotNull;

public final class SystemExtKt {
  @NotNull
  public static final String PACKAGE_NAME_CN = "com.taptap";

  public static final boolean isTapInstalled() {
    try {
      return TapTapKit.INSTANCE.getContext().getPackageManager()
          .getPackageInfo(PACKAGE_NAME_CN, 0) != null;
    } catch (Throwable e) {
      return false;
    }
  }
}
