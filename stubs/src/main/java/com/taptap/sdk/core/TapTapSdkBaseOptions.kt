// Small working replacement for the TapTap SDK foundation: the type of a module's options passed to
// TapTapSdk.init (e.g. TapTapAchievementOptions).
package com.taptap.sdk.core

interface TapTapSdkBaseOptions
