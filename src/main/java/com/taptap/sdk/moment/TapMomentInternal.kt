/*
 * Shared mutable moment state; a regionType of 1 selects the international hosts.
 */
package com.taptap.sdk.moment

internal object TapMomentInternal {
    var clientId: String = ""

    var regionType: Int = 0

    var currentPublishSessionId: String = ""
}
