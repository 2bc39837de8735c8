// Small working replacement for the TapTap SDK foundation: the service that hands each module its
// business-log sink (registered by TapTapSdk.init).
package com.taptap.sdk.common.services

import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

interface OpenLogService {
    fun obtainOpenlog(module: String, version: String): ITapOpenlog?
}
