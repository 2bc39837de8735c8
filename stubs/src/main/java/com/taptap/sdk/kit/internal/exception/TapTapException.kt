// Small working replacement for the TapTap SDK foundation: the SDK's failure type.
package com.taptap.sdk.kit.internal.exception

class TapTapException(message: String?) : Exception(message)
