/*
 * Wraps content in a frame that the user drags inside its parent's bounds and that, on release,
 * animates to the nearer left or right edge. Two styleable flags, both defaulting to true, switch
 * dragging and edge snapping. ACTION_DOWN records the finger position and the parent's size and
 * window top; ACTION_MOVE moves the view by the finger's delta, clamped to the parent; ACTION_UP
 * decides the snap side from the last accepted finger position.
 */
package com.lorsalin.pusa.video.diy

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import com.chat.pusa.peri.R

/**
 * 可拖动的小窗布局，松手后可自动吸附到左右边缘
 */

class PeriDragSmallFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var lastTouchX = 0F
    private var lastTouchY = 0F
    /**
     * Parent width, height and top are captured on each ACTION_DOWN, so a move always uses the
     * parent's size at the start of the current gesture.
     */
    private var parentHeight = 0
    private var parentWidth = 0
    private var parentTop = 0

    // 是否自动滑到边上
    private var edgeSnap = true

    // 是否可移动
    private var draggable = true

    init {
        readAttributes(context, attrs)
    }


    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PeriDragSmallFrameLayout)
            // A layout that leaves an attribute unset, or gives no attributes at all, keeps both
            // behaviours on.
            edgeSnap = typedArray.getBoolean(R.styleable.PeriDragSmallFrameLayout_edgeSnap, true)
            draggable = typedArray.getBoolean(R.styleable.PeriDragSmallFrameLayout_draggable, true)
            typedArray.recycle()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { e ->
            if (draggable) {
                val rawX = e.rawX
                val rawY = e.rawY
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchX = rawX
                        lastTouchY = rawY
                        (parent as? ViewGroup)?.let { vg ->
                            val location = intArrayOf(0, 0)
                            // Only the vertical window offset is used, to turn raw screen Y into
                            // the parent's span.
                            vg.getLocationInWindow(location)
                            parentWidth = vg.measuredWidth
                            parentHeight = vg.measuredHeight
                            parentTop = location[1]
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Moves are ignored while the finger is outside the parent's span.
                        if (rawX >= 0 && rawX <= parentWidth && rawY >= parentTop && rawY <= parentTop + parentHeight) {
                            var dx = rawX - lastTouchX
                            var dy = rawY - lastTouchY

                            // With parentWidth 1080 and width 300, maxX is 780, so a newX of 900
                            // is clamped to 780 and a negative one to 0.
                            var newX = this.x + dx
                            var newY = this.y + dy

                            // 确定向右滑动最大距离
                            val maxX = parentWidth - this.width.toFloat()
                            // 确定向下滑动最大距离
                            val maxY = parentHeight - this.height.toFloat()

                            // 检测是否到了边缘 X轴末尾
                            newX = when {
                                newX < 0 -> 0F
                                newX > maxX -> maxX
                                else -> newX
                            }

                            // 检测是否到了边缘Y轴末尾
                            newY = when {
                                newY < 0 -> 0F
                                newY > maxY -> maxY
                                else -> newY
                            }

                            this.y = newY
                            this.x = newX
                            // Updated only on accepted moves, so after the finger returns from
                            // outside the bounds the next delta spans the whole gap.
                            lastTouchX = rawX
                            lastTouchY = rawY
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // With parentWidth 1080 the midpoint is 540; a release at X 600 animates x
                        // to 1080 - 300 = 780 for a 300-wide view, while 540 or less goes to 0,
                        // over 500 ms with a brief backward swing.
                        if (edgeSnap) {
                            //说明在左边
                            if (lastTouchX <= parentWidth / 2) {
                                this.animate().setInterpolator(AnticipateInterpolator())
                                    .setDuration(500).x(0F)
                                    .start()
                            } else {
                                this.animate().setInterpolator(AnticipateInterpolator())
                                    .setDuration(500)
                                    .x(parentWidth - this.width.toFloat())
                                    .start()
                            }
                        }
                    }
                }
            }
        }
        // Returning true while draggable claims the gesture so MOVE and UP events keep arriving
        // after DOWN; otherwise FrameLayout handles the event.
        if (!draggable) {
            return super.onTouchEvent(event)
        }
        return draggable
    }
}
