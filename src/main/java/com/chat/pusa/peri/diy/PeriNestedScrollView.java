/*
 * A NestedScrollView that passes every scroll position change, old and new, to one optional
 * listener.
 */
package com.chat.pusa.peri.diy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class PeriNestedScrollView extends NestedScrollView {

    /**
     * Only one listener is held; setScrollListener replaces any earlier one, and null turns
     * forwarding off.
     */
    public OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrolled(int scrollX, int scrollY, int oldX, int oldY);
    }

    public PeriNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        // The base class handles the change first, then the listener is called, and only when one
        // is set.
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrolled(scrollX, scrollY, oldX, oldY);
        }
    }

    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
}
