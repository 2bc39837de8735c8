package com.taptap.sdk.moment.legacy.widget.dialog

import android.app.Dialog
import android.content.Context
import java.lang.ref.WeakReference

/**
 * A sheet of choices over the moment page. The one showing is closed together with the page.
 */
class BottomSheet(context: Context) : Dialog(context) {

    override fun show() {
        super.show()
        showing = WeakReference(this)
    }

    companion object {
        private var showing: WeakReference<BottomSheet>? = null

        @JvmStatic
        fun dismissWhenShow() {
            showing?.get()?.takeIf { it.isShowing }?.dismiss()
            showing = null
        }
    }
}
