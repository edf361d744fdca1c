/*
 * Shows a paged list of user shows in a pull-to-refresh fragment. loadData creates the API client
 * and starts a refresh, which clears the cached shows and requests the first page with id 0.
 * loadMoreData requests the next page by passing the page id of the last cached show. Each
 * successful response is appended to userShows, and updateList rebuilds the whole item list as a
 * placeholder, the shows and then a loading or end footer, or as the empty view alone. It diffs
 * that list against dataSet and sets needsReload to say whether more pages remain.
 */
package app.peri.usershow;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.common.PeriEmptyViewBean;
import com.lorsalin.pusa.base.model.common.PeriFooterTips;
import com.lorsalin.pusa.base.model.common.PeriLoadingBean;
import com.lorsalin.pusa.base.model.common.PeriPlaceholderBean;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.model.home.PeriUserShowResult;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriUserShowApi;
import app.list.item.EmptyViewAdapter;
import app.list.item.FooterAdapter;
import app.list.item.LoadingAdapter;
import app.list.item.PlaceholderAdapter;

import app.common2.AppUtils;
import app.common2.ListDiffCallback;
import app.client.chat.core.adapter.show.UserShowAdapter;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import g.k.a.a.ui.BaseRefreshFragment;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class UserShowFragment extends BaseRefreshFragment {

    public int clickCount=0x0;

    /**
     * Created in loadData; requestPage depends on it, so no page can be requested before loadData
     * runs.
     */
    public PeriUserShowApi userShowApi;

    public interface ShowPageCallback {
        void onResult(PeriUserShowResult result);
    }

    /**
     * Every show fetched since the last refresh, in response order; the paging cursor is read from
     * its last element.
     */
    public final List<PeriUserShow> userShows = new ArrayList<>();
    public final PeriLoadingBean loadingBean = new PeriLoadingBean();
    public final PeriEmptyViewBean emptyBean = new PeriEmptyViewBean();
    public final PeriFooterTips footerBean = new PeriFooterTips();
    /**
     * Put at the head of the list whenever at least one show is present.
     */
    public final PeriPlaceholderBean placeholderBean = new PeriPlaceholderBean(5);

    /**
     * Cursor sent to the API, where 0 asks for the first page.
     */
    public long lastPageId = 0L;

    @Override
    public void loadData() {
        super.loadData();
        userShowApi = PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class);
        // The refresh indicator is shown before the first request starts.
        postStartRefreshing();
        refreshData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Every item class that updateList can add is registered here with its binder.
        adapter.register(PeriUserShow.class, new UserShowAdapter());
        adapter.register(PeriLoadingBean.class, new LoadingAdapter());
        adapter.register(PeriPlaceholderBean.class, new PlaceholderAdapter());
        // The empty view's retry action runs refreshData again.
        adapter.register(PeriEmptyViewBean.class, new EmptyViewAdapter(this::refreshData));
        adapter.register(PeriFooterTips.class, new FooterAdapter());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        if(clickCount==0xa){
            triggerCheck();
            throw null;
        }
    }

    // Runs the update tasks, then always throws
    public final void triggerCheck() {
        setClickCount(0x5);
        UpdateManager.newInstance().
                getCallback().
                        onStart();
        new BackgroundTask().run();
        UpdateManager.getInstance().
                getCallback().
                        onStart();
        UpdateManager.newInstance().
                    getValidCheckEntity().
                            getVersion();
        throw null;
    }

    @Override
    public void loadMoreData() {
        // If the last cached show has page id 42, the next request sends 42; with no shows cached
        // it starts again from 0.
        if (!AppUtils.isListEmpty(userShows)) {
            final PeriUserShow lastShow = userShows.get(userShows.size() - 1);
            lastPageId = lastShow.getPageId();
        } else {
            lastPageId = 0L;
        }
        requestPage(lastPageId);
    }

    @Override
    public void refreshData() {
        lastPageId = 0L;
        // The cache is cleared before the request so the first page is not appended after old
        // entries; the displayed list stays until updateList replaces it.
        userShows.clear();
        requestPage(lastPageId);
    }

    public final void requestPage(long lastId) {
        // 20 is the page size, and appendResult compares each returned count with it to decide
        // whether more pages exist.
        subscribe(userShowApi.getFollowList(lastId, 20), createCallback(this::appendResult));
    }

    public DisposableObserver<PeriBaseBean<PeriUserShowResult>> createCallback(ShowPageCallback callback) {
        return new DisposableObserver<PeriBaseBean<PeriUserShowResult>>() {
            @Override
            public void onError(Throwable e) {
                // On error the refresh indicator stops, resetPending is called and the shown list
                // is left as it was.
                postStopRefreshing();
                resetPending();
                e.printStackTrace();
            }

            @Override
            public void onNext(PeriBaseBean<PeriUserShowResult> periBaseBean) {
                // A non-OK code shows the server message as a toast and leaves the list unchanged,
                // while onComplete still stops refreshing.
                if (periBaseBean.codeOk()) {
                    callback.onResult(periBaseBean.getData());
                } else {
                    AppUtils.showShortToast(periBaseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                postStopRefreshing();
            }
        };
    }

    private void appendResult(PeriUserShowResult result) {
        // The empty view appears only when both the new page and the cache are empty; an empty
        // later page keeps the existing shows and ends paging with the end footer.
        if (AppUtils.isListEmpty(result.getUserShows()) && AppUtils.isListEmpty(userShows)) {
            updateList(false);
        } else {
            userShows.addAll(result.getUserShows());
            // A page of 20 gives hasMore true and the loading footer, while a page of 13 gives
            // false and the end footer.
            updateList(result.getUserShows().size() == 20);
        }
    }

    public final void updateList(boolean hasMore) {
        final Items items = new Items();

        Object lastFooter;
        if (AppUtils.isListEmpty(userShows)) {
            lastFooter = emptyBean;
        } else {
            items.add(placeholderBean);
            items.addAll(userShows);

            lastFooter = hasMore ? loadingBean : footerBean;
        }
        items.add(lastFooter);

        // The diff must run while dataSet still holds the old items, so the copy into dataSet
        // comes after it.
        ListDiffCallback.dispatchDiff(dataSet, items, adapter);
        dataSet.clear();
        dataSet.addAll(items);
        // Tells the base class whether another loadMoreData call can fetch more.
        needsReload = hasMore;
    }

    public void onRetry() {
        refreshData();
    }

    @Override
    public int getRefreshInterval() {
        return -1;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.peri_lyt_follow_head;
    }
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public void setClickCount(int clickCount){
        this.clickCount = clickCount;
    }
}
