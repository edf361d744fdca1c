package com.lorsalin.pusa.base.diy;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that shows at most three lines while collapsed and tells its listener whether the text
 * fits, or is expanded or collapsed.
 */
public class PeriExpandTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;
    private OnExpandListener listener;
    private boolean pending;

    public PeriExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content, Boolean isExpanded, OnExpandListener onExpandListener) {
        this.expanded = isExpanded != null && isExpanded;
        this.listener = onExpandListener;
        setText(content);
        pending = true;
        requestLayout();
    }

    /** true expands the text, false collapses it. */
    public void setChanged(boolean changed) {
        this.expanded = changed;
        pending = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The line count is known only once laid out.
        if (pending) {
            pending = false;
            post(this::applyState);
        }
    }

    private void applyState() {
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
        // Lines of the whole text at the view's width, whatever the current line limit.
        int width = Math.max(1, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        CharSequence text = getText();
        int lines = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width).build().getLineCount();
        if (lines <= COLLAPSED_LINES) {
            if (listener != null) listener.onTextFits();
        } else if (expanded) {
            if (listener != null) listener.onExpanded();
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
            if (listener != null) listener.onCollapsed();
        }
    }

    public interface OnExpandListener {
        void onTextFits();

        void onExpanded();

        void onCollapsed();
    }
}
