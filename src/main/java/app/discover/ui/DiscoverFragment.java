/*
 * Shows a paged discover feed on top of BaseRefreshFragment, which supplies adapter, dataSet,
 * recyclerView, subscribe and the refresh and load-more hooks. loadFeeds requests 20 feeds at a
 * time after a cursor id, keeps only type-0 feeds, and appends them to feedItems. updateList then
 * rebuilds the shown list from feedItems plus marker rows and diffs it into the adapter. Row
 * actions from DiscoverAdapter (follow, like, report, say hi, delete) call the APIs and then patch
 * feedItems in place. loadData has to run first, because it creates followApi, and discoverApi
 * only exists after the first loadFeeds.
 */
package app.discover.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.common.PeriEmptyViewBean;
import com.lorsalin.pusa.base.model.common.PeriFooterTips;
import com.lorsalin.pusa.base.model.common.PeriLoadingBean;
import com.lorsalin.pusa.base.model.common.PeriPlaceholderBean;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.enums.common.PeriFollowEnum;
import com.lorsalin.pusa.base.model.other.PeriDiscoverBean;
import com.lorsalin.pusa.base.model.other.PeriDiscoverResult;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriUserShowApi;
import app.common2.AppUtils;
import app.common2.ListDiffCallback;
import app.common2.AppDataStore;
import app.dialog.CommonDialog;
import app.dialog.ReportDialog;
import com.chat.pusa.peri.R;
import app.discover.adapter.DiscoverAdapter;
import app.discover.api.DiscoverApi;
import app.list.item.EmptyViewAdapter;
import app.list.item.FooterAdapter;
import app.list.item.LoadingAdapter;
import app.list.item.PlaceholderAdapter;
import g.k.a.a.ui.BaseRefreshFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import io.reactivex.observers.DisposableObserver;

public final class DiscoverFragment extends BaseRefreshFragment implements DiscoverAdapter.ActionListener {
    
    /**
     * The same marker objects are reused in every rebuild, so a marker keeps its identity from one
     * list to the next.
     */
    public final PeriPlaceholderBean placeholderItem = new PeriPlaceholderBean(5);
    public final PeriEmptyViewBean emptyItem = new PeriEmptyViewBean();
    public final PeriLoadingBean loadingItem = new PeriLoadingBean();
    public final PeriFooterTips footerItem = new PeriFooterTips();
    public final List<PeriDiscoverBean> feedItems = new ArrayList<>();

    /**
     * Read once, when the fragment is constructed, and sent as the first argument of every
     * getFeedList request.
     */
    public final int tabId = AppDataStore.getInstance().getRole();
    /**
     * Paging cursor: 0 asks for the first page, and loadMoreData sets it to the id of the last
     * kept feed.
     */
    public long lastFeedId;
    public DiscoverApi discoverApi;
    public PeriUserShowApi followApi;
    /**
     * Only ever cleared by clearCache; the like records in likeFeed go to AppDataStore's cache
     * instead.
     */
    public HashMap cacheMap;

    // 重建列表：占位头 + 动态 + 加载中/底部提示，无数据时只显示空视图
    public final void updateList(boolean isNeedReload) {
        // Example: three feeds with isNeedReload true give placeholder, the three feeds, then
        // loadingItem; no feeds give only emptyItem.
        Items dataList = new Items();
        Object lastItem;
        if (AppUtils.isListEmpty(feedItems)) {
            lastItem = emptyItem;
        } else {
            dataList.add(placeholderItem);
            dataList.addAll(feedItems);
            if (isNeedReload) {
                lastItem = loadingItem;
            } else {
                lastItem = footerItem;
            }
        }
        dataList.add(lastItem);
        // The diff compares the old dataSet with the new list, so it must run before dataSet is
        // cleared and refilled.
        ListDiffCallback.dispatchDiff(dataSet, dataList, adapter);
        dataSet.clear();
        dataSet.addAll(dataList);
        // Kept so that requestFeedDelete can rebuild the list with the same loading or footer
        // marker.
        this.needsReload = isNeedReload;
        this.recyclerView.stopScroll();
    }

    public final void markFollowed(long userId) {
        int size = this.feedItems.size();
        // No early exit: the same user can post several feeds, and each of them gets updated.
        for (int i = 0; i < size; ++i) {
            Long uid = this.feedItems.get(i).getUid();
            // Feeds with a null uid are skipped; otherwise the Long is unboxed for the comparison.
            if (uid != null && uid == userId) {
                this.feedItems.get(i).setFollowed(PeriFollowEnum.UNFOLLOW.getValue());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void incrementLikes(long feedId) {
        int size = this.feedItems.size();
        for (int i = 0; i < size; ++i) {
            Long id = this.feedItems.get(i).getId();
            if (id != null && id == feedId) {
                // Raises the count locally by one instead of fetching it again from the server.
                this.feedItems.get(i).setLikedTimes(this.feedItems.get(i).getLikedTimes() + 1L);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void resetFeeds() {
        this.lastFeedId = 0L;
        // Only the model is cleared; the screen changes at the next updateList.
        feedItems.clear();
    }

    /**
     * Delete confirmation dialog. The delete request is sent from the listener on the primary
     * button, labelled confirm; the secondary button, labelled cancel, only closes the dialog.
     */
    public final void showDeleteConfirmDialog(long feedId) {
        CommonDialog cd = CommonDialog.createAndShow(this.getContext());
        cd.setTitleRes(R.string.e_delete);
        cd.setContentRes(R.string.e_confirm_delete);
        cd.setSecondaryRes(R.string.e_cancel);
        cd.setPrimaryRes(R.string.e_confirm);
        cd.setPrimaryListener(new CommonDialog.ConfirmListener() {
            @Override
            public final void onConfirm() {
                requestFeedDelete(feedId);
            }
        });
    }

    public final GridLayoutManager createLayoutManager(View view) {
        // One span per row together with DiscoverSpanLookup gives a single full-width column.
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 1);
        layoutManager.setSpanSizeLookup(new DiscoverSpanLookup());
        return layoutManager;
    }

    public final void requestFeedDelete(final long feedId) {
        DiscoverApi api = this.discoverApi;
        // Without an earlier loadFeeds, discoverApi is null and null is passed to subscribe.
        this.subscribe(api != null ? api.deleteFeed(feedId) : null,
                new DisposableObserver<PeriBaseBean<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PeriBaseBean<Boolean> httpBaseBean) {
                        // On success the first feed with a matching id is removed, and the list is
                        // rebuilt with the current needsReload. Example: deleting id 7 drops that
                        // feed and keeps the loading or footer marker that was shown. On failure
                        // the server message is shown and the list stays as it is. Errors are
                        // ignored.
                        if (httpBaseBean.codeOk()) {
                            Iterator<PeriDiscoverBean> iterator = feedItems.iterator();
                            while (iterator.hasNext()) {
                                Long feedIdInList = iterator.next().getId();
                                if (feedIdInList != null && feedIdInList == feedId) {
                                    iterator.remove();
                                    break;
                                }
                            }
                            AppUtils.showShortToast(DiscoverFragment.this.getString(R.string.e_delete_success));
                            updateList(needsReload);
                            return;
                        }
                        AppUtils.showShortToast(httpBaseBean.getMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Replaces discoverApi on every call, and likeFeed and requestFeedDelete use whatever instance is
     * current.
     */
    public final void loadFeeds(long lastFeedId) {
        // A new API instance is created each time; likeFeed and requestFeedDelete read this field
        // later.
        discoverApi = PeriRetrofitUtil.getInstance().create(DiscoverApi.class);
        // 每页20条
        subscribe(discoverApi != null ? discoverApi.getFeedList(tabId, lastFeedId, 20) : null, new DisposableObserver<PeriBaseBean<PeriDiscoverResult>>() {
            @Override
            public void onError(Throwable e) {
                // Stops the refresh indicator on failure as well, so it does not keep spinning.
                DiscoverFragment.this.postStopRefreshing();
                DiscoverFragment.this.resetPending();
            }

            @Override
            public void onComplete() {
                DiscoverFragment.this.postStopRefreshing();
            }

            @Override
            public void onNext(PeriBaseBean<PeriDiscoverResult> t) {
                if (t.codeOk()) {
                    PeriDiscoverResult data = t.getData();
                    // An empty or missing page shows the footer, or only the empty view when there
                    // are no feeds at all.
                    if (AppUtils.isListEmpty(data != null ? data.getFeeds() : null)) {
                        updateList(false);
                    } else {
                        List<PeriDiscoverBean> feeds = data != null ? data.getFeeds() : null;
                        Iterator<PeriDiscoverBean> iterator = feeds != null ? feeds.iterator() : null;
                        // The page is sized before the filter below drops feeds from it.
                        int served = feeds != null ? feeds.size() : 0;

                        while (true) {
                            // The loop ends once every feed in the page has been checked, and then
                            // the kept ones are appended.
                            if (!(iterator != null ? iterator.hasNext() : null)) {
                                DiscoverFragment.this.feedItems.addAll(feeds);
                                // 超过10条时认为还有更多
                                DiscoverFragment.this.updateList(served > 10);
                                return;
                            }

                            PeriDiscoverBean feed = iterator.next();
                            Integer type = feed.getType();
                            // 只保留类型为0的动态
                            if (type == null || type != 0) {
                                // Removing through the iterator changes the response list itself,
                                // which is the list that addAll then appends.
                                iterator.remove();
                            }
                        }
                    }
                } else {
                    // A non-OK code only shows the message; feedItems and the screen stay
                    // unchanged.
                    AppUtils.showShortToast(t.getMsg());
                }

            }


        });
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.Iv_Publish).setOnClickListener(PublishClickListener.INSTANCE);
        // Each model class gets its own row binder. DiscoverAdapter reports row actions back to
        // this fragment through ActionListener.
        adapter.register(PeriPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(PeriFooterTips.class, new FooterAdapter());
        adapter.register(PeriLoadingBean.class, new LoadingAdapter());
        adapter.register(PeriEmptyViewBean.class, new EmptyViewAdapter(new EmptyViewAdapter.OnRetryListener() {
            @Override
            public final void onRetry() {
                // Retry from the empty view starts the list again from the first page.
                refreshData();
            }
        }));
        adapter.register(PeriDiscoverBean.class, new DiscoverAdapter(DiscoverFragment.this, true));
        recyclerView.setLayoutManager(createLayoutManager(view));
    }

    @Override
    public int getRefreshInterval() {
        return -1;
    }

    @Override
    public void loadData() {
        // followApi is created only here, so followUser before loadData passes null to subscribe.
        followApi = PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class);
        postStartRefreshing();
        refreshData();
    }

    @Override
    public void refreshData() {
        // resetFeeds sets lastFeedId to 0 first, so the load below always fetches the first page.
        resetFeeds();
        loadFeeds(lastFeedId);
    }

    @Override
    public void loadMoreData() {
        long feedId;
        if (AppUtils.isListEmpty(this.feedItems)) {
            feedId = 0L;
        } else {
            // The cursor is the id of the last kept feed. Example: if the list ends with id 812,
            // the next request asks for feeds after 812.
            feedId = this.feedItems.get(this.feedItems.size() - 1).getId();
        }
        this.lastFeedId = feedId;
        this.loadFeeds(feedId);
    }

    @Override
    public void followUser(final long uid) {
        PeriUserShowApi api = this.followApi;

        this.subscribe(api != null ? api.followUser(uid, PeriFollowEnum.FOLLOW.getValue()) : null, new DisposableObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onComplete() { }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PeriBaseBean<Boolean> httpBaseBean) {
                if (httpBaseBean.codeOk()) {
                    AppUtils.showShortToast(DiscoverFragment.this.getString(R.string.e_followed));
                    DiscoverFragment.this.markFollowed(uid);
                } else if (httpBaseBean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    CommonDialog.showReloginDialog(DiscoverFragment.this.getActivity());
                } else {
                    AppUtils.showShortToast(httpBaseBean.getMsg());
                }

            }
        });
    }

    @Override
    public void likeFeed(final long feedId) {
        // Example: feed 42 gives the key "discover:feedLiked:42" in AppDataStore's cache.
        final String cacheKey = "discover:feedLiked:" + feedId;
        // 已点赞过的动态不再重复请求
        if (AppDataStore.getInstance().getCache().containsKey(cacheKey)) {
            AppUtils.showShortToast(this.getString(R.string.e_already_liked));
            return;
        }
        DiscoverApi api = this.discoverApi;

        this.subscribe(api != null ? api.likeFeed(feedId) : null, new DisposableObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onComplete() { }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(PeriBaseBean<Boolean> likeResult) {
                if(likeResult.codeOk()) {
                    // The record is written only after a successful like, so a like that failed
                    // can be sent again.
                    AppDataStore.getInstance().getCache().put(cacheKey, feedId);
                    DiscoverFragment.this.incrementLikes(feedId);
                } else  AppUtils.showShortToast(likeResult.getMsg());
            }
        });
    }

    @Override
    public void reportViolation(final long uid) {
        Context context = this.getContext();

        (new ReportDialog(context, "content:discoverFragment:", uid)).show();
    }

    @Override
    public void sayHi(final PeriDiscoverBean item) {
        Context context = this.getContext();
        // Rows are redrawn only when sendSayHi returns true.
        if (AppUtils.sendSayHi(context, item.getUid(), item.getNickName(), item.getAvatar(), item.getAvatarFrameId())) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void deleteFeed(long id) {
        // The bottom sheet needs a live window, so nothing is shown when the fragment is detached
        // or the activity is finishing or destroyed.
        if (this.getActivity() != null && this.getContext() != null) {
            Activity activity = this.getActivity();

            if (!activity.isFinishing()) {
                activity = this.getActivity();

                if (!activity.isDestroyed()) {
                    Context context = this.getContext();

                    final long feedId = id;
                    BottomSheetDialog dialog = new BottomSheetDialog(context);
                    dialog.setContentView(R.layout.dialog_delete);
                    View doneButton = dialog.findViewById(R.id.tvDelete);

                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // The delete button does not delete anything itself: it opens the
                            // confirmation dialog and closes the sheet. Only confirming there
                            // sends the request.
                            showDeleteConfirmDialog(feedId);
                            dialog.dismiss();
                        }
                    });
                    View cancelButton = dialog.findViewById(R.id.tvCancel);
                    // Cancel only closes the sheet.
                    cancelButton.setOnClickListener(new DismissClickListener(dialog));
                    dialog.show();
                }
            }
        }

    }

    @Override
    public void clearCache() {
        HashMap map = this.cacheMap;
        // Null-checked because cacheMap may never have been assigned.
        if (map != null) {
            map.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn down the view.
        this.clearCache();
    }
}
