/*
 * Shows short-lived floating tips about users over a container inflated from a layout. Each
 * showUserTip call inflates an item, picks one of three backgrounds at random and fills its text
 * through buildTipText. It then adds the item at the container's bottom start and rises it two
 * steps of 50 dp while it fades in and out over 6 seconds. RemoveViewListener removes each item
 * when its animation stops, so several tips can overlap while in flight.
 */
package com.lorsalin.pusa.match.diy

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorsalin.pusa.base.model.user.PeriUserInfo
import app.common2.AppUtils
import com.chat.pusa.peri.R

class PeriBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Bounds of the random style picked in buildTipText, inclusive, giving styles 0 to 3.
     */
    private var minStyle = 0
    private val maxStyle = 3
    private val minNumber = 20
    /**
     * Bounds of the random user count shown in style 0, inclusive, 20 to 60.
     */
    private val maxNumber = 60

    private var container: RelativeLayout? = null
    private var stepOffset = 0
    private var marginStart = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.peri_view_banner, this)
        container = findViewById(R.id.rl_container)
        // Height of one rise step in pixels; an item moves up two steps in total.
        stepOffset = AppUtils.dpToPx(context, 50)
        marginStart = AppUtils.dpToPx(context, 15)
    }

    @SuppressLint("StringFormatMatches")
    private fun getTipsBg() : Int? {
        // Gives 0, 1 or 2; 0 falls to the first background, so the result is never null.
        val rand = Math.random().times(3).toInt()
        return when (rand) {
            1 -> R.drawable.bg_banner_tip_second
            2 -> R.drawable.bg_banner_tip_third
            else -> R.drawable.bg_banner_tip_first
        }
    }

    @SuppressLint("InflateParams")
    fun showUserTip(userInfo: PeriUserInfo) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.peri_item_banner, null)
        // The item is inflated first; without a container the call returns before anything is
        // added.
        val container = container ?: return
        val lvItem = view.findViewById<View>(R.id.lv_item)
        val resId = getTipsBg()
        if (resId != null) {
            lvItem.setBackgroundResource(resId)
        }
        val tvTips = view.findViewById<TextView>(R.id.text)
        val tvName = view.findViewById<TextView>(R.id.nickname)
        val finalText = buildTipText(getContext(), userInfo.nickName, tvName)
        tvTips.text = finalText
        container.addView(view)

        // addView gave the item default RelativeLayout params, which are changed here after it was
        // added.
        val params = view.layoutParams as LayoutParams
        params.height = LayoutParams.WRAP_CONTENT
        params.width = LayoutParams.WRAP_CONTENT
        params.marginStart = marginStart
        params.addRule(ALIGN_PARENT_BOTTOM)
        params.addRule(ALIGN_PARENT_START)

        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 0f)
        // With 50 dp steps the item moves 0 → -50 dp → -100 dp while alpha goes 0 → 1 → 0, fully
        // visible at 3 s.
        val translationY = floatArrayOf(0f, -stepOffset.toFloat(), -(stepOffset * 2).toFloat())
        val translateYAnim = ObjectAnimator.ofFloat(view, "translationY", *translationY)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alphaAnim, translateYAnim)
        animatorSet.duration = 6000
        animatorSet.addListener(RemoveViewListener(container, this, view, userInfo))
        animatorSet.start()

    }

    @SuppressLint("StringFormatMatches")
    fun buildTipText(context: Context, name: String, tvName: TextView): CharSequence {
        // Math.random() × 4 lies in [0, 4), so truncation gives 0 to 3 and the else branch is not
        // reached with these bounds.
        val style = (Math.random() * (maxStyle - minStyle + 1) + minStyle).toInt()
        return when (style) {
            0 -> {
                // Math.random() × 41 + 20 truncates to 20 to 60.
                val matchingUsers = (Math.random() * (maxNumber - minNumber + 1) + minNumber).toInt()
                // Styles 0 and 1 put the name in its own view; style 2 clears that view and puts
                // the name in the text; style 3 leaves the name out.
                tvName.text = name
                context.getString(R.string.banner_tip_with_number, matchingUsers.toString())
            }
            1 -> {
                tvName.text = name
                context.getString(R.string.banner_tip_after_name)
            }
            2 -> {
                tvName.text = ""
                context.getString(R.string.banner_tip_with_name, name)
            }
            3 -> {
                tvName.text = ""
                context.getString(R.string.banner_tip_anonymous)
            }
            else -> ""
        }
    }
}
