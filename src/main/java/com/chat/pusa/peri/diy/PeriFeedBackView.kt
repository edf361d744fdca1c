/*
 * Provides a floating ConstraintLayout that the user can drag inside its parent; on release it
 * slides to the left or right edge and reports a short tap as a click. The constructor reads the
 * autoSnap and dragEnabled attributes, inflates its content and subscribes to a flag in a shared
 * view model. onTouchEvent keeps state across one gesture. ACTION_DOWN records the start point and
 * measures the parent, ACTION_MOVE shifts the view by each pointer delta clamped to the parent,
 * and ACTION_UP docks the view and checks the click threshold. The listener set through
 * setClickFilter receives the click.
 */
package com.chat.pusa.peri.diy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.chat.lib.common.Styleable
import app.chat.lib.common.main.viewmodel.PeriMainViewModel
import app.common2.AppUtils
import com.chat.pusa.peri.R
import kotlin.math.abs

/**
 * 该view可上下左右悬浮拖动，靠近屏幕边缘会自动靠左/右停靠
 * 注：该View需放于ParentView内
 */
class PeriFeedBackView : ConstraintLayout {
    private var lastTouchX = 0f     // 最近一次touch的位置
    private var lastTouchY = 0f
    private var downX = 0f  // 上一次按下时的位置，down和up位置若很靠近则判定为click事件
    private var downY = 0f
    /**
     * Replaced in readAttributes by AppUtils.dpToPx of 10.
     */
    private var clickThreshold = 20 // 设置上述阈值
    private var screenWidth = 0     // 应该用ParentView的宽度，而不是屏幕宽度，因为ParentView可能是非全屏的
    private var screenHeight = 0
    private var clickListener: ClickListener? = null // 点击事件回调
    /**
     * Parent's top in window coordinates; ACTION_MOVE compares it against the raw Y.
     */
    private var parentOffsetY = 0 // parentView距离屏幕顶端的距离
    private var enableSnap = true
    private var enableDrag = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.peri_lyt_feedback_view, this, true)
        // When the view model instance exists, context must be a LifecycleOwner because of the
        // cast in observeViewModel.
        observeViewModel()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                Styleable.FeedBackView
            )
            // Both attributes default to true when absent.
            enableSnap = typedArray.getBoolean(R.styleable.FeedBackView_autoSnap, true)
            enableDrag = typedArray.getBoolean(R.styleable.FeedBackView_dragEnabled, true)
            typedArray.recycle()
        }
        clickThreshold = AppUtils.dpToPx(context, 10)
    }

    private fun observeViewModel(){
        if(PeriMainViewModel.modelPr!=null){
            // Applies the current flag straight away, then every later change while the owner's
            // lifecycle is active.
            setBackground(PeriMainViewModel.modelPr.isStartAnimation.value!!)
            PeriMainViewModel.modelPr.isStartAnimation.observe(context as LifecycleOwner, Observer {
                setBackground(it)
            })
        }else{
            setBackground(false)
        }
    }

    private fun setBackground(enableAnim: Boolean) {
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && enableDrag) {
            // Raw coordinates are screen positions, so moving the view does not shift the pointer
            // values used for deltas.
            val touchX = event.rawX
            val touchY = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = touchX
                    lastTouchY = touchY
                    downX = touchX
                    downY = touchY
                    // 计算ParentView的位置范围
                    (parent as? ViewGroup)?.apply {
                        // 说明：这里认定parent是满宽满高的，且该view是满宽满高以外的view，从中拖拽
                        val location = IntArray(2)
                        getLocationInWindow(location)
                        screenWidth = measuredWidth
                        screenHeight = measuredHeight
                        parentOffsetY = location[1]
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Docking runs only while snapping is on; the click check below runs either way.
                    // Compares the raw screen X with the parent width, which assumes the parent's
                    // left edge is at screen x 0. With a width of 1080, a release at ≤540 docks at
                    // x=0, and otherwise at x=1080-width.
                    if (enableSnap && lastTouchX <= screenWidth / 2) {
                        animate().setInterpolator(AnticipateInterpolator()).setDuration(500).x(
                            0f
                        ).start()
                    } else if (enableSnap) {
                        (screenWidth.toFloat() - width).apply {
                            animate().setInterpolator(AnticipateInterpolator()).setDuration(500).x(
                                this
                            ).start()
                        }
                    }
                    // 滑动距离很小的话，判定为click
                    if (abs(downX - lastTouchX) < clickThreshold && abs(downY- lastTouchY) < clickThreshold) {
                        clickListener?.onClick()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // A pointer outside the parent leaves lastTouch unchanged, so the next move
                    // inside measures its delta from the last accepted point.
                    if (touchX < 0 || touchX > screenWidth) return enableDrag
                    if (touchY < parentOffsetY || touchY > parentOffsetY + screenHeight) return enableDrag
                    val deltaX = touchX - lastTouchX
                    val deltaY = touchY - lastTouchY
                    var finalX = x + deltaX
                    var finalY = y + deltaY
                    // With a parent 1080 wide and a view 200 wide, maxX is 880; a finalX of 900
                    // becomes 880 and one of -15 becomes 0.
                    val maxX = (screenWidth - width).toFloat()
                    val maxY = (screenHeight - height).toFloat()
                    finalX = when {
                        finalX < 0 -> 0f
                        finalX > maxX -> maxX
                        else -> finalX
                    }
                    finalY = when {
                        finalY < 0 -> 0f
                        finalY > maxY -> maxY
                        else -> finalY
                    }
                    x = finalX
                    y = finalY
                    // ACTION_UP reads these last accepted values for docking and for the click
                    // check; the up position itself adds no movement.
                    lastTouchX = touchX
                    lastTouchY = touchY
                }
            }
        }
        // With dragging on, every event is consumed, which keeps ACTION_MOVE and ACTION_UP
        // arriving after ACTION_DOWN; with dragging off, ConstraintLayout's default handling
        // applies.
        return if (!enableDrag) super.onTouchEvent(event) else {
            return enableDrag
        }
    }

    /**
     * 暴露接口，供外部拦截设置
     */
    interface ClickListener {
        fun onClick()
    }
    /**
     * Only one listener is held, and each call replaces the one before.
     */
    fun setClickFilter(click: ClickListener) {
        clickListener = click
    }
}
