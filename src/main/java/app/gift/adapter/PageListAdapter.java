package app.gift.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 将给定的 View 列表按页放入容器中
 */
public class PageListAdapter extends RecyclerView.Adapter<PageViewHolder> {

    /**
     * Held by reference. Each view is placed into the container at its position on bind.
     */
    public final List<View> views;

    public PageListAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        View view = this.views.get(position);
        // A recycled container still holds its last page, and the page may still sit in another
        // container: both are detached first.
        holder.getContainer().removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        holder.getContainer().addView(view);
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PageViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return views==null?0:views.size();
    }
}
