// Small working replacement for the TapTap SDK foundation: session ids for tracked SDK calls.
package com.taptap.sdk.kit.internal.extensions

import java.util.UUID

/**
 * A random UUID, so every call gets its own id.
 */
fun generateSessionId(): String = UUID.randomUUID().toString()
