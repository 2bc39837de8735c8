package com.taptap.sdk.moment.legacy.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
import com.taptap.sdk.moment.R
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.model.Orientation
import com.taptap.sdk.moment.wrapper.MomentHostUtils
import com.taptap.sdk.moment.wrapper.ViewSizeUtils

/**
 * Shows the moment page in a dialog over the top activity: a bridge web view on the moment host,
 * the bundle's values as the page's query parameters. Appearing and disappearing are broadcast.
 */
object TapTapMomentPlatform {
    private var context: Context? = null
    private var dialog: Dialog? = null
    private var momentShowCallback: (() -> Unit)? = null
    private var momentBundle: Bundle? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(context: Context) {
        this.context = context
    }

    /**
     * The top activity, else the context given to init, which then has to be an activity.
     */
    @JvmStatic
    fun getActivity(): Activity = TapActivityLifecycleTracker.getTopActivity() ?: context as Activity

    @JvmStatic
    fun isShowing(): Boolean = dialog?.isShowing == true

    /**
     * Runs once, when the page next appears.
     */
    @JvmStatic
    fun setMomentShowCallback(callback: () -> Unit) {
        momentShowCallback = callback
    }

    /**
     * The bundle of the last showMomentDialog call.
     */
    @JvmStatic
    fun getMomentBundle(): Bundle? = momentBundle

    /**
     * While the page is showing, it loads the new bundle's page instead.
     */
    @JvmStatic
    fun showMomentDialog(bundle: Bundle) {
        momentBundle = bundle
        runOnMain { show(bundle) }
    }

    @JvmStatic
    fun closeMomentDialog() {
        runOnMain { dialog?.dismiss() }
    }

    private fun show(bundle: Bundle) {
        val url = momentUrl(bundle)
        val current = dialog
        if (current != null && current.isShowing) {
            current.findViewById<WebView>(R.id.webview)!!.loadUrl(url)
            return
        }
        val activity = getActivity()
        val momentDialog = Dialog(activity, R.style.dialog)
        momentDialog.setContentView(R.layout.ttos_moment_fragment_moment)

        // A bottom sheet when upright, a side panel when landscape
        val orientation =
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Orientation.LANDSCAPE
            } else {
                Orientation.PORTRAIT
            }
        val container = momentDialog.findViewById<FrameLayout>(R.id.moment_container)!!
        (container.layoutParams as FrameLayout.LayoutParams).gravity =
            if (orientation == Orientation.LANDSCAPE) Gravity.END else Gravity.BOTTOM
        ViewSizeUtils.update(container, orientation)

        momentDialog.findViewById<View>(R.id.close)!!.setOnClickListener { momentDialog.dismiss() }
        momentDialog.setOnDismissListener {
            if (dialog === momentDialog) {
                dialog = null
            }
            SimpleLocalBroadcastManager.getInstance().sendBroadcast(Constant.TAP_MOMENT_DISAPPEAR_ACTION)
        }
        momentDialog.findViewById<WebView>(R.id.webview)!!.loadUrl(url)
        dialog = momentDialog
        momentDialog.show()
        SimpleLocalBroadcastManager.getInstance().sendBroadcast(Constant.TAP_MOMENT_APPEAR_ACTION)
        momentShowCallback?.let {
            momentShowCallback = null
            it()
        }
    }

    @Suppress("DEPRECATION")
    private fun momentUrl(bundle: Bundle): String {
        val builder = Uri.parse(MomentHostUtils.getMomentUrl()).buildUpon()
        for (key in bundle.keySet()) {
            builder.appendQueryParameter(key, bundle.get(key)?.toString())
        }
        return builder.build().toString()
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
