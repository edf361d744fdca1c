package app.gift.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

/**
 * 以 FrameLayout 作为页面容器的 ViewHolder
 */
public class PageViewHolder extends RecyclerView.ViewHolder {

    /**
     * The holder's item view is always a FrameLayout; getContainer relies on this for its cast.
     */
    public PageViewHolder(FrameLayout container) {
        super(container);
    }

    public static PageViewHolder create(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each container gets its id from ViewCompat.generateViewId(). Saving is off, so the container keeps no view
        // state across a restore.
        container.setId(ViewCompat.generateViewId());
        container.setSaveEnabled(false);

        return new PageViewHolder(container);
    }

    public FrameLayout getContainer() {
        return (FrameLayout) itemView;
    }
}
