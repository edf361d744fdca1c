/*
 * Removes one banner item from its container when its animation ends or is cancelled, so finished
 * or stopped tips do not stay in the layout.
 */
package com.lorsalin.pusa.match.diy

import android.animation.Animator
import android.view.View
import android.widget.RelativeLayout
import com.lorsalin.pusa.base.model.user.PeriUserInfo

class RemoveViewListener(
    private val container: RelativeLayout,
    banner: PeriBannerView,
    target: View,
    userInfo: PeriUserInfo?
) : Animator.AnimatorListener {
    private val targetView = target

    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        container.removeView(targetView)
    }

    override fun onAnimationCancel(animator: Animator) {
        container.removeView(targetView)
    }

    override fun onAnimationRepeat(animator: Animator) {}

}
