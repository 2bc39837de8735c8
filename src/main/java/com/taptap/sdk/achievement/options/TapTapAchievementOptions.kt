/*
 * Options for the achievement module, with toast display on by default. toString renders the
 * options as JSON through TapJson instead of the usual data-class text.
 */
package com.taptap.sdk.achievement.options

import androidx.annotation.Keep
import com.taptap.sdk.core.TapTapSdkBaseOptions
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

@Serializable
@Keep
public data class TapTapAchievementOptions @JvmOverloads constructor(
    public val enableToast: Boolean = true
) : TapTapSdkBaseOptions {

    override fun toString(): String {
        val json = TapJson.json
        val result: String? = try {
            json.encodeToString(json.serializersModule.serializer(typeOf<TapTapAchievementOptions>()), this)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        // If encoding failed, the error has already been logged and checkNotNull then throws
        // IllegalStateException, so toString never returns null.
        return checkNotNull(result)
    }
}
