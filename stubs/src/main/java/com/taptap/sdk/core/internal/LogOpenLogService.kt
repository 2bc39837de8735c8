// Small working replacement for the TapTap SDK foundation: the business-log service; stand-in that
// writes each module's business logs to the log (TapLogger) instead of sending them.
package com.taptap.sdk.core.internal

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

internal class LogOpenLogService : OpenLogService {
    override fun obtainOpenlog(module: String, version: String): ITapOpenlog = object : ITapOpenlog {
        override fun reportBusinessLog(action: String, params: Map<String, String>) {
            TapLogger.logi("TapOpenlog", "$module/$version $action $params")
        }
    }
}
