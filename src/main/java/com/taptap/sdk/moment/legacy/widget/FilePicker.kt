package com.taptap.sdk.moment.legacy.widget

import android.app.Activity
import org.json.JSONArray
import java.io.File

object FilePicker {
    /**
     * The paths that name an existing file, in their order.
     */
    @JvmStatic
    fun getFileValidPathArray(paths: Array<String>, activity: Activity?): JSONArray? {
        val valid = JSONArray()
        paths.filter { File(it).isFile }.forEach { valid.put(it) }
        return valid
    }
}
