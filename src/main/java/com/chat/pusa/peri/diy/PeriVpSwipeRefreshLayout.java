/*
 * A SwipeRefreshLayout that leaves a drag to its children once it turns clearly sideways, for
 * example across a horizontal pager inside it, and handles vertical drags as usual.
 */
package com.chat.pusa.peri.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PeriVpSwipeRefreshLayout extends SwipeRefreshLayout {
    public float downY;
    public float downX;
    public boolean isHorizontalSwipe = false;
    public int touchSlop;

    // Lets a horizontal drag reach child views instead of starting a refresh
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is marked horizontal, every later move in it passes through until
                // up or cancel resets the flag.
                if (isHorizontalSwipe) {
                    return false;
                }
                float deltaY = Math.abs(ev.getY() - downY);
                float deltaX = Math.abs(ev.getX() - downX);
                // With touchSlop 16, a move 20 across and 5 down counts as horizontal; 10 across
                // does not, because it is still inside the slop.
                if (deltaX > touchSlop && deltaX > deltaY) {
                    isHorizontalSwipe = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isHorizontalSwipe = false;
                break;
        }
        // The base class still sees the down, up and cancel events and any move not yet marked
        // horizontal, so vertical pulls refresh as usual.
        return super.onInterceptTouchEvent(ev);
    }

    public PeriVpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's scaled touch slop in pixels, the minimum movement before a drag is treated
        // as horizontal.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
