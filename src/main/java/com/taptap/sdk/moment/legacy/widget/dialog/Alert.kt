package com.taptap.sdk.moment.legacy.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taptap.sdk.moment.R
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform

/**
 * Asks before the moment page is closed. Confirm runs onConfirm and closes the page; both answers
 * are broadcast as close confirm / close cancel.
 */
class Alert : AbstractAlertDialog() {
    private var title: String = ""
    private var content: String = ""
    private var confirm: String = ""
    private var cancel: String = ""
    private var onConfirm: (() -> Unit)? = null
    private var alertContentView: View? = null

    override fun getLayoutParams(): IntArray =
        intArrayOf(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val alertView = super.onCreateView(inflater, container, savedInstanceState)
        alertContentView = inflater.inflate(R.layout.ttos_moment_dialog_alert, alertView as ViewGroup, false).apply {
            findViewById<TextView>(R.id.tv_alert_title)!!.text = title
            findViewById<TextView>(R.id.tv_alert_content)!!.text = content
        }
        return alertView
    }

    override fun getContentView(): View? = alertContentView

    override fun leftEvent(): Event = Event(cancel) {
        dismiss()
        SimpleLocalBroadcastManager.getInstance().sendBroadcast(Constant.TAP_MOMENT_CLOSE_CANCEL_ACTION)
    }

    override fun rightEvent(): Event = Event(confirm) {
        dismiss()
        onConfirm?.invoke()
        BottomSheet.dismissWhenShow()
        TapTapMomentPlatform.closeMomentDialog()
        SimpleLocalBroadcastManager.getInstance().sendBroadcast(Constant.TAP_MOMENT_CLOSE_CONFIRM_ACTION)
    }

    companion object {
        const val TAG = "Alert"

        /**
         * cancelable false keeps the alert up until one of its buttons is pressed.
         */
        @JvmStatic
        fun newInstance(
            title: String,
            content: String,
            confirm: String,
            cancel: String,
            cancelable: Boolean,
            onConfirm: () -> Unit
        ): Alert = Alert().apply {
            this.title = title
            this.content = content
            this.confirm = confirm
            this.cancel = cancel
            this.onConfirm = onConfirm
            isCancelable = cancelable
        }
    }
}
