// Small working replacement for the TapTap SDK foundation: string values in named SharedPreferences
// files of TapTapKit's context.
package com.taptap.sdk.kit.internal.utils

import android.content.Context
import android.content.SharedPreferences
import com.taptap.sdk.kit.internal.TapTapKit

object KVUtil {
    private fun sp(spName: String): SharedPreferences =
        TapTapKit.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)

    fun getString(key: String, spName: String): String? = sp(spName).getString(key, null)

    fun putString(key: String, value: String, spName: String) {
        sp(spName).edit().putString(key, value).apply()
    }
}
