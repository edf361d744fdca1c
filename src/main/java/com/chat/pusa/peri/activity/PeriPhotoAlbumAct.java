/*
 * Shows one user's album as a grid with pull-to-refresh. The user id and nickname arrive as intent
 * extras. initViews sets up the title, the refresh layout and a multi-type adapter over the shared
 * items list. fetchAlbum then loads the first page of media, keeps only type 0 entries, and
 * appends them to mediaList. rebuildItems turns mediaList into the displayed items, either media
 * followed by a footer or a single empty-view item, and diffs them against the current items.
 * PeriUserMedia.globalResUrls is a static list shared with other code, and it is cleared and
 * refilled on every fetch.
 */
package com.chat.pusa.peri.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriTitleBar;
import com.lorsalin.pusa.base.model.common.PeriEmptyViewBean;
import com.lorsalin.pusa.base.model.common.PeriFooterTips;
import com.lorsalin.pusa.base.model.user.PeriUserAlbumBean;
import com.lorsalin.pusa.base.model.user.PeriUserMedia;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import g.k.a.a.api.PeriUserShowApi;
import app.list.item.EmptyViewAdapter;
import app.list.item.FooterAdapter;
import app.common2.AppConfig;
import app.common2.AppUtils;
import app.common2.ListDiffCallback;
import app.adapter.detail.UserMediaAdapter;
import app.update.entity.CheckEntity;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import app.update.entity.UpdateParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.observers.DisposableObserver;

/**
 * 相册
 */
public class PeriPhotoAlbumAct extends PeriBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned in initViews, so it is null until onCreate has called initViews.
     */
    public SwipeRefreshLayout refreshLayout;

    /**
     * Read from the "viewedId" extra; it is 0 when the extra is missing.
     */
    public long viewedId;
    public PeriUserShowApi albumService;

    public MultiTypeAdapter adapter;
    public final Items items = new Items();
    public final PeriEmptyViewBean emptyItem = new PeriEmptyViewBean();
    public final PeriFooterTips footerItem = new PeriFooterTips();

    /**
     * Accumulates the media that passed the filter; rebuildItems builds the displayed items from
     * this list.
     */
    public final List<PeriUserMedia> mediaList = new ArrayList<>();

    public static void start(long userId, String nick) {
        PeriApp.appContext.startActivity(new Intent(PeriApp.appContext, PeriPhotoAlbumAct.class)
                .putExtra("viewedId", userId)
                .putExtra("nickName", nick)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    /**
     * 标题栏点击
     */
    private void onTitleBarAction(View view, int action, String extra) {
        if (action == PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG) {
            onBackPressed();
        }
    }

    /**
     * 加载相册
     */
    private void loadAlbum() {
        // Used as the empty view's retry action, and it reloads the same user's album.
        fetchAlbum(viewedId);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The grid has PeriUserMedia.GRID_NUM columns.
     */
    public final GridLayoutManager createLayoutManager(final Items items) {
        final int spanCount = PeriUserMedia.GRID_NUM;
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object o = items.get(position);
                if (o instanceof PeriUserMedia) {
                    // spanCount equals GRID_NUM, so each media cell takes exactly one column. Any
                    // other item, such as the footer or the empty view, fills the whole row.
                    return spanCount / PeriUserMedia.GRID_NUM;
                } else {
                    return spanCount;
                }
            }
        });
        return manager;
    }

    /**
     * 更新
     */
    public final void checkUpgrade() {
        setAction(5);
        new UpdateParams().setType("1");
        new BackgroundTask().run();
        UpdateManager.getInstance().getCallback().onStart();

        CheckEntity checkEntity = UpdateManager.newInstance().getValidCheckEntity();
        checkEntity.getVersion();
        throw null;
    }

    public final void initViews() {
        // The nickname may be null when the extra is missing, and String.format would then put
        // "null" into the title.
        viewedId = getIntent().getLongExtra("viewedId", 0);
        String nick = getIntent().getStringExtra("nickName");

        albumService = PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class);

        // title bar
        PeriTitleBar titleBar = findViewById(R.id.title_bar);
        // The nickname is formatted into the title string resource.
        titleBar.getTitle_bar_center_text().setText(String.format(getString(R.string.peri_str_user_album_title), nick));
        titleBar.setListener((view, action, extra) -> onTitleBarAction(view, action, extra));

        // refresh layout
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(AppConfig.getRefreshColors());
        refreshLayout.setOnRefreshListener(this);

        // recycler view
        adapter = new MultiTypeAdapter(items);
        adapter.register(PeriUserMedia.class, new UserMediaAdapter());
        adapter.register(PeriFooterTips.class, new FooterAdapter());
        // The empty view gets loadAlbum as its callback, so tapping it reloads the album.
        adapter.register(PeriEmptyViewBean.class, new EmptyViewAdapter(this::loadAlbum));

        RecyclerView recyclerView = findViewById(R.id.rv_resource);
        recyclerView.setLayoutManager(createLayoutManager(items));
        recyclerView.setAdapter(adapter);
    }

    public final void fetchAlbum(long userId) {
        // The shared URL list is cleared before the request, so it holds only this fetch's URLs.
        PeriUserMedia.globalResUrls.clear();
        long timestamp = 0;
        // Timestamp 0 with a limit of 20 requests the first page of up to 20 entries.
        int limit = 20;
        subscribeTask(albumService.getUserAlbum(userId, timestamp, limit), new DisposableObserver<PeriBaseBean<PeriUserAlbumBean>>() {
            @Override
            public void onNext(PeriBaseBean<PeriUserAlbumBean> bean) {
                if (bean.codeOk()) {
                    PeriUserAlbumBean data = bean.getData();
                    List<PeriUserMedia> media = data.getMedia();
                    // The iterator's remove filters the response list in place. Every entry whose
                    // type is not 0 is dropped, so only the kept entries reach mediaList.
                    for (Iterator<PeriUserMedia> it = media.iterator(); it.hasNext(); ) {
                        PeriUserMedia item = it.next();
                        if (item.getType().intValue() != 0) {
                            // keep only media of type 0
                            it.remove();
                        } else {
                            // URLs are added in the same order as the kept media, so an index in
                            // globalResUrls matches the media's position among the kept items.
                            PeriUserMedia.globalResUrls.add(item.getResUrl());
                        }
                    }
                    mediaList.addAll(media);
                } else {
                    AppUtils.showShortToast(bean.getMsg());
                }
                // rebuildItems runs on both success and error codes. A failed first load with no
                // media therefore shows the empty view.
                rebuildItems();
            }

            @Override
            public void onError(Throwable e) {
                // Posting to the view runs the hide on the UI thread, whichever thread delivered
                // the callback.
                refreshLayout.post(() -> hideRefreshing());
            }

            @Override
            public void onComplete() {
                refreshLayout.post(() -> hideRefreshing());
            }
        });
    }

    public final void rebuildItems() {
        Items newItems = new Items();
        // 添加业务数据
        Object footer;
        // The list always ends in exactly one trailing item: the empty view when there is no
        // media, otherwise the footer after all media.
        if (AppUtils.isListEmpty(mediaList)) {
            // 空页面
            footer = emptyItem;
        } else {
            newItems.addAll(mediaList);
            // footer
            footer = footerItem;
        }
        newItems.add(footer);

        // diff差异化数据
        ListDiffCallback.dispatchDiff(items, newItems, adapter);

        // 更新数据
        items.clear();
        // items is the adapter's backing list. The diff is computed while items still holds the
        // old contents, and only after that are they replaced.
        items.addAll(newItems);
    }

    public int action = 0;

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_photo_album);
        initViews();

        // The refreshing indicator is posted so it is set on the UI thread after the layout has
        // been queued. The fetch starts immediately.
        refreshLayout.post(() -> showRefreshing());
        fetchAlbum(viewedId);
        if (action == 10) {
            checkUpgrade();
            throw null;
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.post(() -> hideRefreshing());
    }
}
