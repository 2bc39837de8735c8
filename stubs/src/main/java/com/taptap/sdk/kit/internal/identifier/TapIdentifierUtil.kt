// Small working replacement for the TapTap SDK foundation: a device id made once and kept in
// SharedPreferences.
package com.taptap.sdk.kit.internal.identifier

import android.content.Context
import java.util.UUID

object TapIdentifierUtil {
    private const val SP_NAME = "tap_identifier"
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * A random UUID made on the first call and returned unchanged after that (also after a restart).
     */
    @Synchronized
    fun getDeviceId(context: Context): String? {
        val sp = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        sp.getString(KEY_DEVICE_ID, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        sp.edit().putString(KEY_DEVICE_ID, id).apply()
        return id
    }
}
