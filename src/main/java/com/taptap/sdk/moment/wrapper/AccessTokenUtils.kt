/*
 * Bridges JavaScript requests from the web view to the login service. It reports the current
 * access token, starts a login when no token is held, and logs the account out when the server
 * returns one of the listed errors. Every bridge reply is sent through the callback as a string.
 * That string is either the token serialized with kotlinx Json or a small JSON error object built
 * by the errResponse2Json helpers. The login service is looked up lazily on first use and shared
 * by all entry points. A successful login also broadcasts the serialized token locally.
 */
package com.taptap.sdk.moment.wrapper

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView.WebViewJavascriptBridgeResponseCallback
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject

class AccessTokenUtils private constructor() {

    companion object {
        /**
         * Resolved on first access; the as-cast throws if the service manager does not return a
         * LoginService.
         */
        private val tapLoginService by lazy {
            ServiceManager.getService(LoginService::class.java) as LoginService
        }

        /**
         * Builds {"err":…,"msg":…} and falls back to the literal "{}" if building throws, so
         * callers always get a string.
         */
        private fun errResponse2Json(err: String, msg: String): String {
            return try {
                JSONObject().apply {
                    put("err", err)
                    put("msg", msg)
                }.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }

        private fun errResponse2Json(err: String): String {
            return try {
                JSONObject().apply {
                    put("err", err)
                }.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }

        /**
         * Logs the current account out when the failed response in [data]
         * reports one of the given [errors].
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun authDenied(data: String, vararg errors: String) {
            // The check runs only when an account with a non-null token exists; otherwise data is
            // not even parsed.
            tapLoginService.getCurrentTapAccount().takeIf {
                null != it && it.accessToken != null
            }?.run {
                val jsonObject = JSONObject(data)
                if (!jsonObject.optBoolean("success", false)) {
                    // A missing "success" counts as failure, and without a "data" object the
                    // method returns without logging out. Example:
                    // {"success":false,"data":{"error":"Access_Denied"}} with errors
                    // "access_denied" matches case-insensitively and logs out once.
                    val errorData = jsonObject.optJSONObject("data") ?: return
                    for (error in errors) {
                        // getString throws JSONException when "error" is absent, and that
                        // exception reaches the caller.
                        if (error.equals(errorData.getString("error"), true)) {
                            tapLoginService.logout()
                            return
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun getAccessToken(callback: WebViewJavascriptBridgeResponseCallback) {
            try {
                val access_token =
                    tapLoginService.getCurrentTapAccount()?.accessToken
                if (null != access_token) {
                    callback.onResult(Json.encodeToString(access_token))
                } else {
                    callback.onResult(errResponse2Json("failed", "empty access token"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun loginByTap(
            activity: Activity,
            callback: WebViewJavascriptBridgeResponseCallback
        ) {
            // While a token is held, a new login is refused with an error-only JSON reply.
            if (null != tapLoginService.getCurrentTapAccount()?.accessToken) {
                callback.onResult(errResponse2Json("accessToken not empty"))
                return
            }
            tapLoginService.loginWithScopeInternal(
                activity,
                arrayOf("public_profile"),
                false,
                object : TapTapCallback<TapTapAccount> {
                    override fun onSuccess(result: TapTapAccount) {
                        // The bridge reply is sent before the broadcast, and both carry the same
                        // serialized token.
                        val token: String = Json.encodeToString(
                            result.accessToken
                        )
                        callback.onResult(token)
                        SimpleLocalBroadcastManager.getInstance().sendBroadcast(
                            Constant.TAP_MOMENT_LOGIN_SUCCESS_ACTION,
                            mapOf("token" to token)
                        )
                    }

                    override fun onCancel() {
                        callback.onResult(errResponse2Json("login cancel"))
                    }

                    override fun onFail(exception: TapTapException) {
                        // A failure with no message yields {"err":""}.
                        callback.onResult(errResponse2Json(exception.message ?: ""))
                    }
                }
            )
        }
    }
}
