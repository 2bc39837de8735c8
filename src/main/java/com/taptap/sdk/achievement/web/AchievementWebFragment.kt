/*
 * Shows the achievement web page inside a full-screen, transparent, title-less dialog.
 * onCreateView inflates the layout, then onViewCreated finds the web view, loads the page URL with
 * the current orientation appended, applies the web settings, and registers the getCommonParams
 * bridge handler. The close icon dismisses the dialog. When the page calls getCommonParams, the
 * handler gathers the user agent, client id and token, access token and device id into one JSON
 * object and hands it back through the bridge. onConfigurationChanged moves the close icon's
 * margins when the screen rotates.
 */
package com.taptap.sdk.achievement.web

import android.app.Dialog
import android.app.DialogFragment
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.taptap.sdk.achievement.R
import com.taptap.sdk.achievement.internal.TapAchievementInternal
import com.taptap.sdk.achievement.internal.logInfo
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.extensions.toPx
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.utils.PlatformXUA
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject

internal class AchievementWebFragment : DialogFragment() {

    private val loginService: LoginService by ServiceManagerComponent.inject()
    private val initializerService: InitializerService by ServiceManagerComponent.inject()

    /**
     * Null until onViewCreated finds it; every use goes through ?. so calls made before then do
     * nothing.
     */
    private var webView: AchievementWebView? = null
    private var closeIcon: ImageView? = null


    /**
     * Builds an error object, e.g. ("failed", "empty access token") gives
     * {"err":"failed","msg":"empty access token"}; if building it throws, the caller gets "{}"
     * instead.
     */
    private fun errResponse2Json(err: String, msg: String): String {
        var data = "{}"
        try {
            val result = JSONObject()
            result.put("err", err)
            result.put("msg", msg)
            data = result.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    private fun initJsb() {
        // Remote debugging is on only when the host app's FLAG_DEBUGGABLE bit is set.
        WebView.setWebContentsDebuggingEnabled(TapTapKit.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)

        webView?.registerHandler("getCommonParams", object : WebViewJsbHandler {

            @Throws(JSONException::class)
            override fun handleData(data: Any?, callback: WebViewJsbResultCallback?) {
                // The incoming data is ignored; every call returns the same set of fields.
                val result = JSONObject()
                result.put("User-Agent", PlatformXUA.getTrackUA())
                result.put("X-Tap-Platform", "Android")
                result.put("X-Tap-SDK-Module", "TapAchievement")
                result.put("X-Tap-SDK-Module-Version", "4.5.4")
                result.put("X-Tap-SDK-Artifact", "Android")
                result.put("clientId", TapAchievementInternal.getClientId())
                result.put("clientToken", TapAchievementInternal.getClientToken())
                val accessToken = loginService.getCurrentTapAccount()?.accessToken
                // Both branches produce a string, so the page receives accessToken as JSON text
                // inside the JSON and must parse it again; the error form can be told apart by its
                // "err" key.
                val accessTokenData = if (accessToken == null) {
                    errResponse2Json("failed", "empty access token")
                } else {
                    Json.encodeToString(accessToken)
                }
                result.put("accessToken", accessTokenData)

                val deviceId = TapIdentifierUtil.getDeviceId(TapTapKit.getContext())
                // A missing device id becomes "" so the key is always present.
                result.put("X-Tap-Device-Id", deviceId ?: "")
                // Tokens are left out of the log
                val logged = JSONObject(result.toString()).apply {
                    remove("clientToken")
                    remove("accessToken")
                }
                logInfo("jsb getCommonParams: result=$logged")
                callback?.onResult(result.toString())
            }
        })
    }

    private fun initWebView() {
        // With no URL nothing is loaded, but the settings below are still applied. For example, a
        // portrait screen appends ?layoutOrientation=portrait (or &layoutOrientation=... if the
        // URL already has a query).
        initializerService.getAchievementUrl("webview")?.let {
            val uri = Uri.parse(it).buildUpon()
                .appendQueryParameter(
                    "layoutOrientation",
                    if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                        "portrait"
                    else
                        "landscape"
                ).build()
            webView?.loadUrl(uri.toString())
        }

        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webView?.settings?.apply {
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            useWideViewPort = true
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            allowFileAccess = false
            cacheMode = WebSettings.LOAD_DEFAULT
            // JavaScript must stay enabled for the TapSDKApi bridge and the page's receiver
            // function to work.
            javaScriptEnabled = true
            loadWithOverviewMode = true
            setSupportMultipleWindows(false)
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            // Third-party cookies are accepted for this web view only.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // In landscape the icon sits 20dp from the top and 40dp from the right; in any other
        // orientation it is 16dp from both. toPx converts the values to pixels.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            closeIcon?.let {
                val params = it.layoutParams as? FrameLayout.LayoutParams
                params?.topMargin = 20f.toPx()
                params?.rightMargin = 40f.toPx()
                it.layoutParams = params
            }
        } else {
            closeIcon?.let {
                val params = it.layoutParams as? FrameLayout.LayoutParams
                params?.topMargin = 16f.toPx()
                params?.rightMargin = 16f.toPx()
                it.layoutParams = params
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requested before the dialog's content is set, so the dialog gets no title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    @Deprecated("Deprecated in Java")
    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart. It is stretched to fill the screen, and its
        // background is made transparent so only the layout's own background shows.
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Must come first: initWebView and initJsb both go through webView and silently do nothing
        // if it is null. Handlers are looked up when each message arrives, so registering after
        // loadUrl works as long as it happens before the page posts.
        webView = view?.findViewById(R.id.achv_web_webview)

        initWebView()
        initJsb()

        view?.findViewById<ImageView>(R.id.achv_web_close)?.let {
            closeIcon = it

            it.setOnClickListener {
                // Allows dismissal even after the state has been saved, where dismiss() would
                // throw.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null inflater no view is created and onViewCreated gets null.
        return inflater?.inflate(R.layout.fragment_achievement_web, container, false)
    }

}
