// Plain stand-in for TapTap sign-in: the sign-in service modules reach through ServiceManager
// (registered by TapTapSdk.init).
package com.taptap.sdk.login.api;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.login.TapTapAccount;

public interface LoginService {

    @Nullable
    TapTapAccount getCurrentTapAccount();

    void logout();

    /**
     * Signs in with the given scopes; the stand-in shows no screen, so {@code silent} (false from every
     * caller here) changes nothing.
     */
    void loginWithScopeInternal(Activity activity, String[] scopes, boolean silent,
                                TapTapCallback<TapTapAccount> callback);
}
