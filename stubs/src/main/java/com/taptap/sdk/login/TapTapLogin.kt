// Plain stand-in for TapTap sign-in: signs in a local account (a new open id and token, kept in
// SharedPreferences) without the TapTap app or any network; the account survives restarts until logout.
package com.taptap.sdk.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.internal.LoginManager

object TapTapLogin {
    /**
     * The signed-in account of the client id given to LoginManager.init, or null (also before that
     * init, or before TapTapSdk.init).
     */
    @JvmStatic
    fun getCurrentTapAccount(): TapTapAccount? = LoginManager.getCurrentAccount()

    @JvmStatic
    fun logout() {
        LoginManager.clearAccount()
    }

    /**
     * Signs in a new local account (any scopes are granted) and answers [callback] on the main thread:
     * onSuccess with it, or onFail when LoginManager.init or TapTapSdk.init has not run.
     */
    @JvmStatic
    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        Handler(Looper.getMainLooper()).post {
            val account = try {
                LoginManager.signInNewAccount()
            } catch (e: IllegalStateException) {
                callback.onFail(TapTapException(e.message))
                return@post
            }
            callback.onSuccess(account)
        }
    }
}
