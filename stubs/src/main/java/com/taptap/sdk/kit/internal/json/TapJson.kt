// Small working replacement for the TapTap SDK foundation: the SDK's shared JSON settings.
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    /**
     * Unknown keys in answers are skipped; defaults are written when encoding.
     */
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
