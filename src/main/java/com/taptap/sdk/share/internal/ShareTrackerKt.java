/*
 * Holds the share flow's tracking action names, init, start, success, fail and cancel, as private
 * string constants.
 */
package com.taptap.sdk.share.internal;

import org.jetbrains.annotations.NotNull;

public final class ShareTrackerKt {
  @NotNull
  private static final String ACTION_INIT = "init";

  @NotNull
  private static final String ACTION_START = "start";

  @NotNull
  private static final String ACTION_SUCCESS = "success";

  @NotNull
  private static final String ACTION_FAIL = "fail";

  @NotNull
  private static final String ACTION_CANCEL = "cancel";
}
