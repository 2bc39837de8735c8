// Small working replacement for the TapTap SDK foundation: a business-log sink of one module.
package com.taptap.sdk.kit.internal.openlog

interface ITapOpenlog {
    fun reportBusinessLog(action: String, params: Map<String, String>)
}
