// Plain stand-in for TapTap sign-in: keeps the game's client id and the signed-in local account, one per
// client id, in SharedPreferences of TapTapKit's context.
package com.taptap.sdk.login.internal

import android.content.Context
import android.content.SharedPreferences
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import kotlinx.serialization.SerializationException
import java.security.SecureRandom
import java.util.UUID

object LoginManager {
    private const val TAG = "TapLogin"
    private const val SP_NAME = "tap_login_account"

    @Volatile
    private var clientId: String? = null

    @Volatile
    private var region: Int = 0

    private val random = SecureRandom()

    /**
     * Sets the client id whose account getCurrentAccount reads and sign-in writes; [region]: 0 CN,
     * 1 international.
     */
    fun init(clientId: String, region: Int) {
        this.clientId = clientId
        this.region = region
    }

    /**
     * null when init has not run, TapTapKit has no context yet (before TapTapSdk.init), nobody is
     * signed in, or the stored account cannot be read.
     */
    internal fun getCurrentAccount(): TapTapAccount? {
        val sp = prefs() ?: return null
        val key = clientId ?: return null
        val text = sp.getString(key, null) ?: return null
        return try {
            TapJson.json.decodeFromString(TapTapAccount.serializer(), text)
        } catch (e: SerializationException) {
            TapLogger.loge(TAG, "stored account unreadable", e)
            null
        } catch (e: IllegalArgumentException) {
            TapLogger.loge(TAG, "stored account unreadable", e)
            null
        }
    }

    /**
     * Makes and keeps a new account (new open id and token), replacing any signed-in one; throws
     * IllegalStateException before init or TapTapSdk.init.
     */
    @Synchronized
    internal fun signInNewAccount(): TapTapAccount {
        val key = checkNotNull(clientId) { "LoginManager.init has not run" }
        val sp = checkNotNull(prefs()) { "TapTapSdk.init has not run" }
        val openId = UUID.randomUUID().toString().replace("-", "")
        val account = TapTapAccount(
            openId = openId,
            name = "TapTap player ${openId.take(6)}",
            accessToken = AccessToken(kid = randomHex(16), macKey = randomHex(20))
        )
        sp.edit().putString(key, TapJson.json.encodeToString(TapTapAccount.serializer(), account)).apply()
        TapLogger.logi(TAG, "signed in ${account.openId} (region $region)")
        return account
    }

    @Synchronized
    internal fun clearAccount() {
        val key = clientId ?: return
        prefs()?.edit()?.remove(key)?.apply()
    }

    private fun prefs(): SharedPreferences? =
        TapTapKit.contextOrNull()?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    private fun randomHex(bytes: Int): String =
        ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
}
