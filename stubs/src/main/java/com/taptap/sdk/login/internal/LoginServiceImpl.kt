// Plain stand-in for TapTap sign-in: the LoginService registered by TapTapSdk.init, answered by
// TapTapLogin.
package com.taptap.sdk.login.internal

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.login.api.LoginService

internal class LoginServiceImpl : LoginService {
    override fun getCurrentTapAccount(): TapTapAccount? = TapTapLogin.getCurrentTapAccount()

    override fun logout() {
        TapTapLogin.logout()
    }

    override fun loginWithScopeInternal(
        activity: Activity,
        scopes: Array<String>,
        silent: Boolean,
        callback: TapTapCallback<TapTapAccount>
    ) {
        TapTapLogin.loginWithScopes(activity, scopes, callback)
    }
}
