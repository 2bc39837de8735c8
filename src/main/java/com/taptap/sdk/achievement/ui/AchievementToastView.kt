/*
 * Renders one achievement toast and runs its timed sequence. showNext fades the view in,
 * startItemAnim slides it from its hidden offset to its resting position, and countDown holds it
 * for a fixed time. The countdown then resets the offset and notifies the ToastCallback. The
 * manager reuses one instance for consecutive toasts by calling showNext again from that callback,
 * and it calls dismiss when nothing is queued. isShowing is set at the start of showNext and
 * cleared when the countdown ends; the manager reads it to decide whether to show an item or queue
 * it.
 */
package com.taptap.sdk.achievement.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.taptap.sdk.achievement.R
import com.taptap.sdk.achievement.bean.AchievementInfo
import com.taptap.sdk.achievement.internal.TapAchievementInternal
import com.taptap.sdk.achievement.internal.logInfo
import com.taptap.sdk.kit.internal.extensions.toPx
import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil

internal class AchievementToastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var isShowing: Boolean = false
    private var toastCallback: ToastCallback? = null
    /**
     * Hidden offset produced by toPx from -84, kept as an Int because the slide animator
     * interpolates integers.
     */
    private var originTranslationY = (-84F).toPx()

    private var achievementName: TextView
    private var achievementTips: TextView
    private var achievementIcon: ImageView

    init {
        inflate(context, R.layout.layout_achievement_toast, this)
        setBackgroundColor(Color.TRANSPARENT)

        achievementName = findViewById(R.id.achv_toast_achievement_name)
        achievementTips = findViewById(R.id.achv_toast_achievement_tips)
        achievementIcon = findViewById(R.id.achv_toast_icon)

        achievementTips.text = TapLocalizeUtil.getLocalizedString(R.string.achievement_tips_text)
        // Starts at the hidden offset above its resting place, so the first slide comes down from
        // the top.
        translationY = originTranslationY.toFloat()

        // Tapping the toast body opens the achievements screen through TapAchievementInternal.
        findViewById<View?>(R.id.achv_toast_content)?.setOnClickListener {
            TapAchievementInternal.showAchievements()
        }
    }

    fun setToastCallback(callback: ToastCallback?) {
        toastCallback = callback
    }

    private fun countDown() {
        // Interval equals total length, so the timer only ticks before onFinish fires after 2000
        // ms.
        object : CountDownTimer(DURATION_INTERVAL_IN_QUEUE, DURATION_INTERVAL_IN_QUEUE) {
            override fun onFinish() {
                logInfo("countDown onFinish")
                isShowing = false
                // Resetting the offset here puts the next queued toast back at the top, so it
                // slides in again after its fade-in.
                translationY = originTranslationY.toFloat()
                toastCallback?.onAnimEnd()
            }

            override fun onTick(millisUntilFinished: Long) {
                logInfo("countDown onTick: current=${millisUntilFinished}")
            }
        }.start()
    }

    private fun startItemAnim(achievementInfo: AchievementInfo) {
        achievementName.text = achievementInfo.name

        // Animates from originTranslationY to 0 over 200 ms, and the hold timer starts only after
        // the slide finishes.
        ValueAnimator.ofInt(originTranslationY, 0).setDuration(DURATION_SLIDE_IN).apply {
            addUpdateListener {
                translationY = (it.animatedValue as Int).toFloat()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    countDown()
                }
            })
        }.start()
    }

    fun dismiss() {
        // Fades alpha from 1 to 0 over 300 ms by animating 100 down to 0 and dividing by 100;
        // afterwards the offset returns to the hidden position.
        ValueAnimator.ofInt(100, 0).setDuration(DURATION_DISMISS).apply {
            addUpdateListener {
                alpha = (it.animatedValue as Int) / 100F
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    translationY = originTranslationY.toFloat()
                }
            })
        }.start()
    }

    fun showNext(achievementInfo: AchievementInfo) {
        // Set before the fade starts, so calls that arrive during the fade-in are queued as well.
        isShowing = true
        // One toast takes 300 ms of fade, 200 ms of slide and 2000 ms of hold, for 2500 ms before
        // onAnimEnd.
        ValueAnimator.ofFloat(0F, 1F).setDuration(DURATION_FADE_IN).apply {
            addUpdateListener {
                alpha = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startItemAnim(achievementInfo)
                }
            })
        }.start()
    }

    companion object {
        private const val DURATION_DISMISS = 300L
        private const val DURATION_SLIDE_IN = 200L
        private const val DURATION_FADE_IN = 300L
        /**
         * Hold time after the slide-in, used as both the countdown length and its tick interval.
         */
        private const val DURATION_INTERVAL_IN_QUEUE = 2000L
    }
}
