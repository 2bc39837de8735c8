// Small working replacement for the TapTap SDK foundation: when a failed request is sent again.
package com.taptap.sdk.kit.internal.http.hanlder

import java.io.IOException

interface TapHttpRetry {
    /**
     * [attempt] counts the retries already made (0 after the first try).
     */
    fun shouldRetry(attempt: Int, error: Throwable): Boolean

    fun delayMillis(attempt: Int): Long

    /**
     * At most two retries, only when the request could not be sent or read (IOException), waiting as
     * [backoff] says.
     */
    class SdkDefault(private val backoff: TapHttpBackoffHandler) : TapHttpRetry {
        override fun shouldRetry(attempt: Int, error: Throwable): Boolean =
            error is IOException && attempt < MAX_RETRIES

        override fun delayMillis(attempt: Int): Long = backoff.delayMillis(attempt)

        private companion object {
            const val MAX_RETRIES = 2
        }
    }
}
