/*
 * Stands in for a view holder by keeping an item view and forwarding each position and
 * recyclability query to the attached frame holder, so callers can treat the content as the holder
 * itself.
 */
package com.lorsalin.pusa.message.binder;

import android.view.View;

import app.chat.binder.BaseMessageBinder;

/**
 * Wraps an item view and delegates the position queries to its parent frame holder.
 */
public class PeriContentHolderBean {

    public final View itemView;
    /**
     * Must be assigned before any query method runs, because each one dereferences it through
     * getParent.
     */
    public BaseMessageBinder.FrameHolder frameHolder;

    public PeriContentHolderBean(View view) {
        this.itemView = view;
    }

    public final int getAdapterPosition() {
        return getParent().getBindingAdapterPosition();
    }

    public final int getLayoutPosition() {
        return getParent().getLayoutPosition();
    }

    public final int getOldPosition() {
        return getParent().getOldPosition();
    }

    public final boolean isRecyclable() {
        return getParent().isRecyclable();
    }

    public final void setIsRecyclable(boolean recyclable) {
        getParent().setIsRecyclable(recyclable);
    }

    public BaseMessageBinder.FrameHolder getParent() {
        return this.frameHolder;
    }
}
