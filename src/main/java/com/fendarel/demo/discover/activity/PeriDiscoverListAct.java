/*
 * Shows one user's discover feeds as a paged, pull-to-refresh list and handles the per-feed
 * actions the row adapter calls back into: greeting, following, liking, reporting and deleting.
 * Data flows from the paged request into `feeds`, and `rebuildList` turns `feeds` into the
 * adapter's `items` rows, adding a top placeholder and a trailing loading or end footer, or a lone
 * empty view. A refresh restarts from cursor 0, and a scroll to the end continues from the id of
 * the last loaded feed. After a like or follow succeeds, the matching feeds are changed in memory
 * and the whole adapter is redrawn, with no reload.
 */
package com.fendarel.demo.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriTitleBar;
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
import app.dialog.CommonDialog;
import app.dialog.ReportDialog;
import app.list.item.EmptyViewAdapter;
import app.list.item.FooterAdapter;
import app.list.item.LoadingAdapter;
import app.list.item.PlaceholderAdapter;
import g.k.a.a.ui.LoadMoreListener;
import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.ListDiffCallback;
import com.chat.pusa.peri.R;
import app.discover.adapter.DiscoverAdapter;
import app.discover.api.DiscoverApi;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 根据用户id 展示用户发现列表
 */
public class PeriDiscoverListAct extends PeriBaseActivity implements SwipeRefreshLayout.OnRefreshListener, DiscoverAdapter.ActionListener {

    /**
     * Owner of the listed feeds, read from the launch intent; it is sent with every page request
     * and compared with the signed-in user to choose the title bar.
     */
    public long userUid;
    public String userName;
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public DiscoverApi discoverApi;
    public PeriUserShowApi followApi;
    /**
     * Gates paging: it is cleared before each next-page request so repeated scroll events start
     * only one, and it is set again from the size of each response.
     */
    public boolean hasMore = true;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the id of the last feed already
     * loaded.
     */
    public long lastFeedId = 0L;
    public PeriPlaceholderBean placeholder = new PeriPlaceholderBean(5);
    public PeriEmptyViewBean emptyView = new PeriEmptyViewBean();
    public PeriLoadingBean loadingBean = new PeriLoadingBean();
    public PeriFooterTips footerTips = new PeriFooterTips();
    /**
     * Loaded feed data only; `items` holds what the adapter shows, derived from this list by
     * `rebuildList`.
     */
    public final List<PeriDiscoverBean> feeds = new ArrayList<>();
    public Items items = new Items();

    public static void launch(long uid, String userName) {
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        PeriApp.appContext.startActivity(
                new Intent(PeriApp.appContext, PeriDiscoverListAct.class)
                        .putExtra("intent_data_uid", uid)
                        .putExtra("intent_data_name", userName)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_discover_list);
        // With no extra, the uid is 0 and the request is made for uid 0.
        userUid = getIntent().getLongExtra("intent_data_uid", 0L);
        userName = getIntent().getStringExtra("intent_data_name");
        // Must run before `startRefreshing` and `onRefresh`, which use the refresh layout and the
        // API created here.
        initViews();
        startRefreshing();
        onRefresh();
    }

    @Override
    public void sayHi(PeriDiscoverBean item) {
        // On a successful send the whole adapter is redrawn so every row showing this user
        // reflects the new state.
        boolean greetingSent = AppUtils.sendSayHi(this, item.getUid(), item.getNickName(), item.getAvatar(), item.getAvatarFrameId());
        if (greetingSent) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void followUser(long uid) {
        subscribeTask(followApi.followUser(uid, PeriFollowEnum.FOLLOW.getValue()), new DisposableObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(PeriBaseBean<Boolean> b) {
                if (b.codeOk()) {
                    AppUtils.showShortToast(getString(R.string.follow_success));
                    // Every feed by the same user is updated, since one user can own several rows.
                    for (int i = 0; i < feeds.size(); i++) {
                        if (feeds.get(i).getUid().longValue() == uid) {
                            feeds.get(i).setFollowed(PeriFollowEnum.UNFOLLOW.getValue());
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (b.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {

                    // Token failure is handled apart from other error codes, with a prompt to sign
                    // in again instead of a toast.
                    CommonDialog.showReloginDialog(PeriDiscoverListAct.this);
                } else {
                    AppUtils.showShortToast(b.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void deleteFeed(long feedId) {
        // Showing a dialog on a window that is closing or gone fails, so the request is ignored
        // then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_delete_feed);
        // Deletion needs two steps: this sheet opens a confirmation dialog, and only its primary
        // button sends the request.
        dialog.findViewById(R.id.delete_btn).setOnClickListener(view -> onDeleteClicked(feedId, dialog, view));
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void reportViolation(long feedId) {
        // The report dialog receives this screen's class name and the feed id.
        new ReportDialog(this, getLocalClassName(), feedId).show();
    }

    @Override
    public void likeFeed(long feedId) {
        // Likes are remembered per feed id in the shared cache; a key that is present blocks a
        // second request and shows a toast instead.
        String key = "discover:feedLiked:" + feedId;
        if (AppDataStore.getInstance().getCache().containsKey(key)) {
            AppUtils.showShortToast(getString(R.string.already_liked));
            return;
        }
        subscribeTask(discoverApi.likeFeed(feedId), new DisposableObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(PeriBaseBean<Boolean> bean) {
                if (bean.codeOk()) {
                    // The key is stored only after the server accepts the like, so a failed
                    // request can be tried again.
                    AppDataStore.getInstance().getCache().put(key, feedId);
                    // The count is raised locally rather than by reloading; a feed showing 4 likes
                    // shows 5.
                    incrementLikedTimes(feedId);
                } else {
                    AppUtils.showShortToast(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void onDeleteClicked(final long feedId, final BottomSheetDialog dialog, View view) {
        showDeleteConfirm(feedId);
        // The sheet closes once the confirmation dialog has been shown.
        dialog.dismiss();
    }

    public final void showDeleteConfirm(long feedId) {
        CommonDialog dialog = CommonDialog.createAndShow(this);
        dialog.setTitleRes(R.string.delete_dialog_title);
        dialog.setContentRes(R.string.delete_dialog_content);
        dialog.setPrimaryRes(R.string.delete_dialog_primary);
        dialog.setSecondaryRes(R.string.delete_dialog_secondary);
        // Only the primary button sends the delete; the secondary button adds no listener here.
        dialog.setPrimaryListener(() -> onDeleteConfirmed(feedId));
    }

    public final void requestFeedDelete(long feedId) {
        subscribeTask(discoverApi.deleteFeed(feedId), new DisposableObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PeriBaseBean<Boolean> bean) {
                if (bean.codeOk()) {
                    // Only the first feed with a matching id is removed; `feedId` is boxed so
                    // `equals` compares Long values.
                    Iterator<PeriDiscoverBean> iterator = feeds.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getId().equals(feedId)) {
                            iterator.remove();
                            break;
                        }
                    }
                    AppUtils.showShortToast(getString(R.string.delete_success));
                    // Rebuilding also shows the empty view when the last feed is deleted.
                    rebuildList();
                } else {
                    AppUtils.showShortToast(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(AppConfig.getThemeColor());
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(items);
        adapter.register(PeriPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(PeriFooterTips.class, new FooterAdapter());
        adapter.register(PeriLoadingBean.class, new LoadingAdapter());
        // The empty view's retry reloads from the first page.
        adapter.register(PeriEmptyViewBean.class, new EmptyViewAdapter(this::onEmptyRetry));
        // This screen is the adapter's action listener, so row buttons call `sayHi`, `followUser`,
        // `likeFeed`, `deleteFeed` and `reportViolation` here.
        adapter.register(PeriDiscoverBean.class, new DiscoverAdapter(this, false));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createGridLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load starts only while more pages are expected; the flag is cleared first so
                // further scroll callbacks during the request are ignored.
                if (hasMore) {
                    hasMore = false;
                    loadNextPage();
                }
            }
        });
        discoverApi = PeriRetrofitUtil.getInstance().create(DiscoverApi.class);
        followApi = PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class);
        PeriTitleBar titleBar = findViewById(R.id.title_bar);
        // Viewing your own feeds shows a fixed title and the right-hand publish button; for
        // another user the name is formatted into the title and the button is hidden.
        if (userUid == AppDataStore.getInstance().getUserInfo().getUid()) {
            titleBar.getTitle_bar_center_text().setText(getString(R.string.my_discover_title));
            titleBar.getTitle_bar_right_img().setVisibility(View.VISIBLE);
        } else {
            titleBar.getTitle_bar_center_text().setText(String.format(getString(R.string.user_discover_title), userName));
            titleBar.getTitle_bar_right_img().setVisibility(View.GONE);
        }
        titleBar.setListener((v, type, clickedText) -> onTitleBarAction(v, type, clickedText));

    }

    private void onEmptyRetry() {
        onRefresh();
    }

    // type 2: back button, type 4: right button (publish a feed)
    private void onTitleBarAction(View v, int type, String clickedText) {
        switch (type) {
            case PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG:
                onBackPressed();
                break;
            case PeriTitleBar.OnTitleBarClickListener.TYPE_RIGHT_IMG:
                PeriActivityPublishFeed.launch();
                break;
            default:
                break;
        }
    }

    public final void startRefreshing() {
        // Posting to the view's queue defers the spinner change until the current work on the main
        // thread, such as `onCreate`, has finished.
        swipeRefreshLayout.post(this::showRefreshing);
    }

    public final void stopRefreshing() {
        swipeRefreshLayout.post(this::hideRefreshing);
    }

    private void onDeleteConfirmed(final long feedId) {
        requestFeedDelete(feedId);
    }

    public final GridLayoutManager createGridLayoutManager() {
        // One column in which every position spans 1, so the grid lays rows out as a plain
        // vertical list.
        GridLayoutManager lm = new GridLayoutManager(this, 1);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return lm;
    }

    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        lastFeedId = 0L;
        // Rows on screen are not cleared here; they stay until the first page returns and
        // `rebuildList` runs.
        feeds.clear();

        loadFeeds(lastFeedId);
    }

    public final void loadNextPage() {
        // The cursor is the id of the last loaded feed; with feeds whose ids are 90 and 85 the
        // next page is asked for after 85.
        lastFeedId = AppUtils.isListEmpty(feeds) ? 0L : feeds.get(feeds.size() - 1).getId();
        loadFeeds(lastFeedId);
    }

    public final void incrementLikedTimes(long feedId) {
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getId().longValue() == feedId) {
                feeds.get(i).setLikedTimes(feeds.get(i).getLikedTimes() + 1L);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取数据（分页）
     *
     * @param lastId 上一页的最后一个发现id
     */
    public final void loadFeeds(long lastId) {
        // Pages are requested 20 at a time, starting after `lastId`.
        subscribeTask(discoverApi.getUserFeeds(userUid, lastId, 20),
                new DisposableObserver<PeriBaseBean<PeriDiscoverResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors only hide the spinner; no message is shown and the list is left
                        // unchanged.
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(PeriBaseBean<PeriDiscoverResult> b) {
                        if (b.codeOk()) {
                            List<PeriDiscoverBean> responseFeeds = b.getData().getFeeds();

                            if (AppUtils.isListEmpty(responseFeeds)) {
                                hasMore = false;
                            } else {
                                // A full page means more may follow: 20 results keep paging on,
                                // while 13 end it and the footer is shown.
                                hasMore = responseFeeds.size() >= 20;
                                feeds.addAll(responseFeeds);
                            }
                            rebuildList();
                        } else if (b.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                            CommonDialog.showReloginDialog(PeriDiscoverListAct.this);
                        } else {
                            AppUtils.showShortToast(b.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The spinner is hidden on completion for every response code, including
                        // failures reported in the body.
                        stopRefreshing();
                    }
                });
    }

    public final void rebuildList() {
        // With 3 feeds and no more pages the rows become placeholder, the 3 feeds, then the end
        // footer, 5 in all; with no feeds there is only the empty view.
        Items nextItems = new Items();
        if (AppUtils.isListEmpty(feeds)) {
            nextItems.add(emptyView);
        } else {
            nextItems.add(placeholder);
            nextItems.addAll(feeds);
            nextItems.add(hasMore ? loadingBean : footerTips);
        }
        // The diff is computed while `items` still holds the old rows.
        ListDiffCallback.dispatchDiff(items, nextItems, adapter);
        // `items` is the same list the adapter was built with, so it is refilled in place rather
        // than replaced.
        items.clear();
        items.addAll(nextItems);
        recyclerView.stopScroll();
    }

}
