// Small working replacement for the TapTap SDK foundation: the growing wait between retries of a
// request.
package com.taptap.sdk.kit.internal.http.hanlder

class TapHttpBackoffHandler {
    /**
     * 300 ms before the first retry, doubled for each one after it.
     */
    fun delayMillis(attempt: Int): Long = FIRST_DELAY_MS shl attempt.coerceIn(0, 10)

    private companion object {
        const val FIRST_DELAY_MS = 300L
    }
}
