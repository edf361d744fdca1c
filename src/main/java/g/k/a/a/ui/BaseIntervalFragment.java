package g.k.a.a.ui;

import java.util.HashMap;

/**
 * It has an automatic data polling function to support cache.
 */
public abstract class BaseIntervalFragment extends BaseFragment {
    public HashMap cache;
    public long lastRefreshTime;

    /**
     * Get automatic rotation interval
     * @return refresh time (unit: seconds), -1 disables the automatic refresh
     */
    public abstract int getRefreshInterval();

    /**
     * Called upon automatic refresh
     */
    public void onAutoRefresh() {

    }

    /**
     * Notifies a visibility change
     */
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Clear cache
     */
    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void loadData() {
        // Subclasses must call super so the refresh timer starts from the first load.
        lastRefreshTime = System.currentTimeMillis();
    }

    public final void refreshIfExpired() {
        int refreshInterval = getRefreshInterval();
        if (refreshInterval == -1) {
            return;
        }

        long current = System.currentTimeMillis();

        // The interval is in seconds, so 30 means 30000 ms. Nothing refreshes before the first
        // load. Only -1 disables refreshing; zero or another negative value refreshes on every
        // call.
        if (dataLoaded && current - lastRefreshTime >= refreshInterval * 1000) {
            lastRefreshTime = current;
            onAutoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Checked only when the fragment becomes visible, not on a timer.
            refreshIfExpired();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base reset, so a recreated view starts with an empty cache.
        clearCache();
    }
}
