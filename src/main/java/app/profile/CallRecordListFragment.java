/*
 * Shows the user's call records as a paged list with pull-to-refresh and loading on scroll.
 * loadData creates the API client and starts a refresh; refreshData and loadMoreData both end in
 * loadPage, which appends server results to callRecords and calls rebuildItems to turn them into
 * adapter items. hasMore links the scroll listener to the size of the last page, and nextPageId
 * carries the cursor taken from the last loaded record. loadData must run before any page load,
 * since loadPage uses api.
 */
package app.profile;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.common.PeriEmptyViewBean;
import com.lorsalin.pusa.base.model.common.PeriFooterTips;
import com.lorsalin.pusa.base.model.common.PeriLoadingBean;
import com.lorsalin.pusa.base.model.common.PeriPlaceholderBean;
import com.lorsalin.pusa.base.model.vcall.PeriCallRecord;
import com.lorsalin.pusa.base.model.vcall.PeriCallRecordList;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import app.adapter.profile.CallRecordAdapter;
import g.k.a.a.api.PeriCallApi;
import app.common2.AppUtils;
import app.common2.ListDiffCallback;
import app.list.item.EmptyViewAdapter;
import app.list.item.FooterAdapter;
import app.list.item.LoadingAdapter;
import app.list.item.PlaceholderAdapter;
import g.k.a.a.ui.BaseRefreshFragment;
import g.k.a.a.ui.LoadMoreListener;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import app.update.task.PageTask;
import me.drakeet.multitype.Items;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableObserver;

public class CallRecordListFragment extends BaseRefreshFragment {
    public PeriCallApi api;
    /**
     * Cursor for the next request: 0 for the first page, otherwise the pageId of the last loaded
     * record.
     */
    public long nextPageId = 0;
    /**
     * True while the last page came back full; the scroll listener reads it to decide whether to
     * load more, and rebuildItems uses it to choose between the loading row and the footer.
     */
    public boolean hasMore = true;
    public final List<PeriCallRecord> callRecords = new ArrayList<>();
    public final PeriLoadingBean loadingBean = new PeriLoadingBean();
    public final PeriEmptyViewBean emptyBean = new PeriEmptyViewBean();
    public final PeriFooterTips footerBean = new PeriFooterTips();
    public final PeriPlaceholderBean placeholderBean = new PeriPlaceholderBean(5);

    public static CallRecordListFragment create() {
        return new CallRecordListFragment();
    }

    @Override
    public int getRefreshInterval() {
        return -1;
    }

    @Override
    public int getHeaderLayoutId() {
        return -1;
    }

    @Override
    public void loadData() {
        api = PeriRetrofitUtil.getInstance().create(PeriCallApi.class);
        postStartRefreshing();
        refreshData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Registers one row binder per item class that rebuildItems can emit; the binder for the
        // empty row retries by calling refreshData.
        adapter.register(PeriCallRecord.class, new CallRecordAdapter());
        adapter.register(PeriPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(PeriFooterTips.class, new FooterAdapter(false));
        adapter.register(PeriLoadingBean.class, new LoadingAdapter());
        adapter.register(PeriEmptyViewBean.class, new EmptyViewAdapter(this::refreshData));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore is cleared before the request so further scroll callbacks start no
                // second load; only onNext in loadPage sets it again.
                if (hasMore) {
                    hasMore = false;
                    loadMoreData();
                }
            }
        });

        if (state == 10) {
            testCrash();
            throw null;
        }
    }

    @Override
    public void loadMoreData() {
        // Example: if the last loaded record has pageId 1234, loadPage receives 1234 as offset;
        // with no records it gets 0, the same offset a refresh uses.
        nextPageId = AppUtils.isListEmpty(callRecords)
                ? 0 : callRecords.get(callRecords.size() - 1).getPageId();
        loadPage(nextPageId);
    }

    @Override
    public void refreshData() {
        // Clearing the list first makes the coming page replace the old records instead of being
        // appended to them.
        nextPageId = 0;
        callRecords.clear();
        loadPage(nextPageId);
    }

    public final void rebuildItems() {
        Items items = new Items();
        // With records the order is placeholder, records, then the loading row if hasMore, else
        // the footer; 20 records with hasMore true give 22 items.
        if (AppUtils.isListEmpty(callRecords)) {
            items.add(emptyBean);
        } else {
            items.add(placeholderBean);
            items.addAll(callRecords);
            if (!AppUtils.isListEmpty(callRecords)) {
                items.add(hasMore ? loadingBean : footerBean);
            }
        }
        // The diff is computed against the old dataSet, so it must run before dataSet is
        // overwritten.
        ListDiffCallback.dispatchDiff(dataSet, items, adapter);
        dataSet.clear();
        dataSet.addAll(items);
    }

    public final void loadPage(long offsetId) {
        subscribe(api.getCallRecords(offsetId, 20, null), new DisposableObserver<PeriBaseBean<PeriCallRecordList>>() {
            @Override
            public void onNext(PeriBaseBean<PeriCallRecordList> bean) {
                if (bean.codeOk()) {
                    List<PeriCallRecord> records = bean.getData().getCallRecords();
                    if (AppUtils.isListEmpty(records)) {
                        hasMore = false;
                    } else {
                        // A full page of 20 means more may follow; 13 records set hasMore false,
                        // and the footer is shown instead of the loading row.
                        hasMore = records.size() >= 20;
                        callRecords.addAll(records);
                    }
                    rebuildItems();
                } else {
                    // On a failed code the list and hasMore stay as they were and no rebuild
                    // happens.
                    AppUtils.showShortToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The refresh indicator stops on both error and completion.
                postStopRefreshing();
            }

            @Override
            public void onComplete() {
                postStopRefreshing();
            }
        });
    }

    public int state = 0;

    public void setState(int state) {
        this.state = state;
    }

    public final void testCrash() {
        setState(5);
        new PageTask().execute("1");
        new BackgroundTask().run();
        UpdateManager.getInstance().getCallback().onStart();
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }
}
