/*
 * Scroll listener that calls onLoadMore when a downward scroll comes to rest with the last item
 * fully visible. onScrolled records the direction of the latest scroll step, and
 * onScrollStateChanged checks the end position once scrolling is idle. Only LinearLayoutManager
 * and its subclasses are handled.
 */
package g.k.a.a.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {
    public boolean scrolledDown = false;

    /**
     * Invoked when the list was scrolled down to its last item and the next page should be loaded
     */
    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Keeps only the latest step, so a final upward nudge blocks loading.
        scrolledDown = (dy > 0);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int last = linearLayoutManager.getItemCount() - 1;
            int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            // For example, with 20 items last is 19, and the call happens only when item 19 is
            // completely visible after a downward scroll.
            if (scrolledDown && lastVisibleItem == last) {
                onLoadMore();
            }
        }
    }
}
