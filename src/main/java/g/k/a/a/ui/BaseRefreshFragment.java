/*
 * Pull-to-refresh list fragment: initView puts an optional header into the layout, binds dataSet
 * to a MultiTypeAdapter on the RecyclerView and registers itself as the swipe listener. A pull
 * calls refreshData only when the list is at its top; otherwise it scrolls back up. Paging is
 * gated by needsReload. Scrolling to the end calls loadMoreData only while the flag is true, and
 * it clears the flag first. A subclass must set the flag again after a page arrives if more
 * remain, and resetPending turns it off.
 */
package g.k.a.a.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;
import app.common2.AppConfig;
import app.common2.AppUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class BaseRefreshFragment extends BaseIntervalFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in the constructor and passed to the adapter in initView, so subclasses fill this
     * list and then notify adapter.
     */
    public me.drakeet.multitype.Items dataSet;
    public MultiTypeAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    /**
     * Starts false, so no page loads until a subclass enables paging.
     */
    public boolean needsReload = false;

    public BaseRefreshFragment() {
        dataSet = new me.drakeet.multitype.Items();
    }

    /**
     * Gets the header layout ID; if no header, -1 will be returned
     */
    public abstract int getHeaderLayoutId();

    /**
     * Data refresh
     */
    public abstract void refreshData();

    /**
     * Load more data
     */
    public abstract void loadMoreData();

    @Override
    public void onResume() {
        super.onResume();
    }

    public void postStartRefreshing() {
        if (swipeRefresh != null) {
            // Posting through the view queue runs the change on the UI thread after pending
            // layout, so it is safe to call from any thread.
            swipeRefresh.post(() -> startRefreshing());
        }
    }

    public void postStopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.post(() -> stopRefreshing());
        }
    }

    private void startRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    private void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        if (recyclerView == null) {
            return;
        }

        // Assumes the RecyclerView has a LinearLayoutManager; any other manager fails this cast.
        int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        // Data is refreshed when the first item is visible or the list is empty (-1). Otherwise the
        // gesture just scrolls back to the top.
        if (firstVisible <= 0) {
            // Shows the spinner explicitly, so a refresh started from code looks the same as one
            // started by a pull.
            postStartRefreshing();
            refreshData();
        } else {
            // Jump close to the top first so the smooth scroll stays short
            recyclerView.scrollToPosition(5);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.refreshListFragment;
    }

    /**
     * Stops loading more data and shows a notice
     */
    public void resetPending() {
        needsReload = false;
        AppUtils.showShortToastRes(StringRes.noMoreData);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void initView(View view) {
        int headerLayoutId = getHeaderLayoutId();

        // -1 means no header. The header is inflated with no parent, so its root layout parameters
        // are not applied.
        if (headerLayoutId != -1) {
            LinearLayout header = view.findViewById(IdRes.headerContainer);
            header.addView(LayoutInflater.from(getContext()).inflate(headerLayoutId, null));
        }

        adapter = new MultiTypeAdapter(dataSet);

        recyclerView = view.findViewById(IdRes.recyclerView);
        // Fixed size means item changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (needsReload) {
                    // Clearing the flag before loading stops further end-of-list events from
                    // starting duplicate requests while a page is pending.
                    needsReload = false;
                    loadMoreData();
                }
            }
        });

        swipeRefresh = view.findViewById(IdRes.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(AppConfig.getRefreshColors());
        swipeRefresh.setOnRefreshListener(this);
    }
}
