/*
 * Shows achievement toasts one at a time over the top activity and queues any that arrive while
 * one is on screen. showToast lazily creates a single AchievementToastView, adds it to the
 * activity's WindowManager, and then either starts it or appends the item to the queue. After each
 * toast's hold time, the view calls back onAnimEnd. That callback pops the next queued item or,
 * once the queue is empty, tears the view down and clears the reference.
 */
package com.taptap.sdk.achievement.ui

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.taptap.sdk.achievement.bean.AchievementInfo
import com.taptap.sdk.achievement.internal.TapAchievementInternal
import com.taptap.sdk.kit.internal.extensions.gone
import com.taptap.sdk.kit.internal.extensions.visible
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
import java.lang.ref.WeakReference
import java.util.LinkedList

internal object AchievementToastManager : ToastCallback {

    private val toastQueue by lazy { LinkedList<AchievementInfo>() }
    /**
     * Held weakly, so if the view has been collected, the next showToast builds a new one.
     */
    private var toastView: WeakReference<AchievementToastView>? = null

    /**
     * Runs once per finished toast. For example, with one toast showing and two queued, it runs
     * three times: it shows the second and third items, then dismisses.
     */
    override fun onAnimEnd() {
        if (toastQueue.size > 0) {
            toastView?.get()?.apply {
                showNext(toastQueue.pop())
            }
        } else {
            toastView?.get()?.run {
                dismiss()
                gone()
                (parent as? ViewGroup)?.removeView(this)
                TapActivityLifecycleTracker.getTopActivity()?.windowManager?.removeView(this)
            }
            toastView = null
        }
    }

    fun showToast(achievementInfo: AchievementInfo?) {
        // A disabled toast setting, a null item or a missing top activity all return silently, and
        // the item is dropped rather than queued.
        if (!TapAchievementInternal.isToastEnable()) {
            return
        }

        if (achievementInfo == null) {
            return
        }

        val topActivity = TapActivityLifecycleTracker.getTopActivity()
        if (topActivity == null) {
            return
        }

        // 创建 toastView
        if (toastView?.get() == null) {
            toastView = WeakReference(AchievementToastView(topActivity).apply {
                setToastCallback(this@AchievementToastManager)
            })
        }

        val windowManager = topActivity.windowManager
        toastView?.get()?.let {
            val params = WindowManager.LayoutParams()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.format = PixelFormat.TRANSPARENT
            params.dimAmount = 0f
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // Not focusable and not touch-modal, so touches outside the toast still reach the
            // activity beneath it.
            params.flags =
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // Adds the view only while it has no parent, so repeated calls on an attached view
            // don't add it twice.
            if (it.parent == null) {
                windowManager.addView(it, params)
            }

            // 显示 toast
            if (!it.isShowing) {
                // isShowing stays true from showNext until the countdown ends, so any item
                // arriving in that span goes to the queue instead.
                it.visible()
                it.showNext(achievementInfo)
            } else {
                // 队列
                toastQueue += achievementInfo
            }
        }
    }
}
