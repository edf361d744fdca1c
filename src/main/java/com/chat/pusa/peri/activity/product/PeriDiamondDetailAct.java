/*
 * Shows the user's diamond flow history as a paged list of 20 records per request, with
 * pull-to-refresh. Each page's records are appended to flows. rebuildItems then turns flows into
 * displayItems, which the adapter shows: a top placeholder, the records, and a closing row that is
 * either a loading row or a footer. The id of the last loaded record is the cursor for the next
 * request. The loading row's binder is given loadNextPage, and the empty view's binder is given
 * onRefresh, so those rows drive paging and retry.
 */
package com.chat.pusa.peri.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.lorsalin.pusa.base.model.common.PeriLoadingBean;
import com.lorsalin.pusa.base.model.common.PeriPlaceholderBean;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.user.PeriDiamondFlow;
import com.lorsalin.pusa.base.model.user.PeriDiamondFlowResult;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import app.adapter.detail.LoadingAdapter;
import app.adapter.profile.DiamondFlowAdapter;
import g.k.a.a.api.PeriUserApi;
import app.common2.AppConfig;
import app.common2.AppUtils;
import app.common2.ListDiffCallback;
import app.dialog.CommonDialog;
import app.list.item.EmptyViewAdapter;
import app.list.item.FooterAdapter;
import app.list.item.PlaceholderAdapter;
import app.update.config.ConfigTask;
import app.update.task.NoOpCallback;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 钻石消耗的明细记录
 */
public class PeriDiamondDetailAct extends PeriBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public MultiTypeAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Cursor sent with the last request; 0 asks for the first page.
     */
    public long lastPageId = 0;
    /**
     * True while the last page came back full, which decides whether the list ends with the
     * loading row or the footer.
     */
    public boolean hasMore = true;
    public PeriEmptyViewBean emptyView = new PeriEmptyViewBean();
    public PeriLoadingBean loadingView = new PeriLoadingBean();
    public PeriPlaceholderBean placeholder = new PeriPlaceholderBean(5);
    public PeriFooterTips footerTips = new PeriFooterTips();
    /**
     * The adapter's backing list; it is only changed through rebuildItems so the diff and the data
     * stay in step.
     */
    public final Items displayItems = new Items();
    /**
     * All records loaded since the last refresh, in server order.
     */
    public final List<PeriDiamondFlow> flows = new ArrayList<>();

    public static void start(){
        PeriApp.appContext.startActivity(new Intent(PeriApp.appContext, PeriDiamondDetailAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
    public int state = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_diamond_detail);

        PeriTitleBar title_bar = findViewById(R.id.title_bar);
        title_bar.setListener(this::onTitleBarAction);

        // Fills the shared static category map before any rows are bound.
        loadCategoryMap();

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(AppConfig.getRefreshColors());
        // refreshLayout must be assigned before postShowRefreshing below, which posts through it.
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(displayItems);
        adapter.register(PeriPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(PeriDiamondFlow.class, new DiamondFlowAdapter());
        adapter.register(PeriFooterTips.class, new FooterAdapter());
        // Every item class that rebuildItems can add has a binder registered here. The empty view
        // retries by calling onRefresh, and the loading row fetches more through loadNextPage.
        adapter.register(PeriEmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));
        adapter.register(PeriLoadingBean.class, new LoadingAdapter(this::loadNextPage));

        RecyclerView recyclerView = findViewById(R.id.rv_flow);
        recyclerView.setLayoutManager(createGridLayoutManager());
        recyclerView.setAdapter(adapter);

        // Shows the spinner for the first load; later swipe refreshes show it through
        // SwipeRefreshLayout itself.
        postShowRefreshing();
        loadFlows(lastPageId);

        if(state == 15) {
            initAnalytics();
        }
    }

    public final void initAnalytics() {
        setState(4);

        new NoOpCallback().onStart();

        new ConfigTask().run();
    }

    private void onTitleBarAction(View view, int action, String id) {
        if(action == 2){
            onBackPressed();
        }
    }

    public final void loadCategoryMap() {
        // The map is static and shared by every instance, so it is built at most once per process.
        if(PeriDiamondFlow.cateMap != null) {
            return;
        }

        Map<String, String> cateMap = new HashMap<>();
        String[] cateStrings = getResources().getStringArray(R.array.peri_str_diamond_flow_category);
        for(String cateString : cateStrings) {
            // Each resource entry has the form key#label. An entry "k#v" maps k to v, text after a
            // second '#' is dropped, and a later duplicate key overwrites an earlier one. An entry
            // without '#' throws on keyAndLabel[1].
            String[] keyAndLabel = cateString.split("#");
            cateMap.put(keyAndLabel[0], keyAndLabel[1]);
        }

        PeriDiamondFlow.cateMap = cateMap;
    }

    // 以最后一条流水的 pageId 继续加载下一页
    private void loadNextPage() {
        long pageId;
        // With no records loaded the cursor falls back to 0, which reloads from the first page.
        if (AppUtils.isListEmpty(flows)) {
            pageId = 0L;
        } else {
            pageId = flows.get(flows.size() - 1).getPageId();
        }
        lastPageId = pageId;
        loadFlows(pageId);
    }

    public final GridLayoutManager createGridLayoutManager() {
        // A single column where each item spans that one column, so the grid lays out like a plain
        // vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        return manager;
    }

    public final void loadFlows(long pageId) {
        // Requests up to 20 records after pageId; the same 20 is used below to judge whether more
        // pages exist.
        subscribeTask(PeriRetrofitUtil.getInstance().create(PeriUserApi.class).getDiamondFlow(pageId, 20),
                new DisposableObserver<PeriBaseBean<PeriDiamondFlowResult>>() {
                    @Override
                    public void onNext(PeriBaseBean<PeriDiamondFlowResult> response) {
                        if (response.codeOk()) {
                            // This local list shadows the field; the field is reached through the
                            // outer instance when appending.
                            List<PeriDiamondFlow> flows = response.getData().getFlows();

                            if (AppUtils.isListEmpty(flows)) {
                                hasMore = false;
                            } else {
                                // A full page means more may follow. For example, 20 records keep
                                // hasMore true, while 13 records set it false and switch the last
                                // row to the footer.
                                hasMore = flows.size() >= 20;
                                PeriDiamondDetailAct.this.flows.addAll(flows);
                            }

                            // The list is rebuilt even for an empty page, so a refresh with no
                            // records shows the empty view.
                            rebuildItems();
                        } else {
                            // Error codes show a relogin dialog or a toast and leave the current
                            // rows unchanged.
                            if (response.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                CommonDialog.showReloginDialog(PeriDiamondDetailAct.this);
                            } else {
                                AppUtils.showShortToast(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is hidden on both error and completion, so it never stays on
                        // after a request ends.
                        postHideRefreshing();
                    }

                    @Override
                    public void onComplete() {
                        postHideRefreshing();
                    }
                });
    }

    public final void rebuildItems() {
        Items newItems = new Items();
        // With no records the list is only the empty view. Otherwise it is placeholder, records,
        // then the loading row or the footer, depending on hasMore.
        if (AppUtils.isListEmpty(flows)) {
            newItems.add(emptyView);
        } else {
            newItems.add(placeholder);
            newItems.addAll(flows);
            newItems.add(hasMore ? loadingView : footerTips);
        }

        // The diff is dispatched against the old contents first, and displayItems is refilled only
        // afterwards, so the adapter keeps the same list instance.
        ListDiffCallback.dispatchDiff(displayItems, newItems, adapter);

        displayItems.clear();
        displayItems.addAll(newItems);
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onRefresh() {
        lastPageId = 0;
        // The old records are cleared now, but the rows on screen stay until the response arrives
        // and rebuildItems runs.
        flows.clear();
        loadFlows(lastPageId);
    }

    public final void postHideRefreshing() {
        // Posting through the view runs the change on the UI thread, in order after earlier posts
        // such as the initial show.
        refreshLayout.post(this::hideRefreshing);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public final void postShowRefreshing() {
        // Deferred through the view's queue so the spinner is set after the layout has been
        // attached and laid out.
        refreshLayout.post(this::showRefreshing);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }
}
