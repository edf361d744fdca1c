/*
 * Shows a paged, pull-to-refresh grid of user cards for a selectable region, with an optional
 * banner on top and either a loading row or a footer at the bottom. initView connects
 * MatchViewModel LiveData to observers. Search calls from loadData, refreshFirstPage and
 * requestNextPage come back through UsersObserver, which fills userShows and calls rebuildItems to
 * diff into the shared items list that both the adapter and the span lookup read. currentPage and
 * hasMore coordinate paging between the scroll listener and that observer. A randomized RxJava
 * timer also raises the view model's mock-call flag, whose observer may route to a simulated
 * incoming call from a random online user.
 */
package app.home.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.pusa.peri.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.PeriBasicData;
import com.lorsalin.pusa.base.model.common.PeriEmptyViewBean;
import com.lorsalin.pusa.base.model.common.PeriFooterTips;
import com.lorsalin.pusa.base.model.common.PeriLoadingBean;
import com.lorsalin.pusa.base.model.country.PeriCountryInfoVo;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.model.enums.country.PeriCountryEnum;
import com.lorsalin.pusa.base.model.enums.user.PeriGenderEnum;
import com.lorsalin.pusa.base.model.home.PeriBannersJson;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;

import app.list.item.BannerAdapter;
import app.list.item.EmptyViewAdapter;
import app.list.item.FooterAdapter;
import app.list.item.LoadingAdapter;
import app.list.item.UserGridAdapter;

import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.CountryManager;
import app.common2.ListDiffCallback;
import app.chat.message.ToastKt;
import g.k.a.a.ui.BaseIntervalFragment;
import g.k.a.a.ui.LoadMoreListener;
import app.common.viewmodel.BaseViewModel;
import app.entry.AppInitializer;
import app.peri.region.RegionAdapter;
import app.update.entity.CheckEntity;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class HomeFragment extends BaseIntervalFragment {

    /**
     * Emptied by clearCache when the view is destroyed.
     */
    public HashMap viewCache;

    /**
     * Starts at 0 and changes only through setState; initView checks it after all wiring is done.
     */
    public Integer state = 0;

    public MatchViewModel viewModel;

    /**
     * Built by AdapterFactory on the first getAdapter call, so binder registration, setItems and
     * the RecyclerView all use this one instance.
     */
    public final Lazy adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);

    public TextView countryText;

    public LinearLayout countryLayout;

    /**
     * Taken from CountryManager in the constructor and applied through selectRegion in initView
     * when a content view exists.
     */
    public String defaultRegion;

    /**
     * Region codes offered in the popup, in display order; each needs an entry in regionNames,
     * because labels are looked up there.
     */
    public final List<String> regionCodes = CollectionsKt.listOf(new String[]{
            "ar", "in", "idi", "idm", "tr", "all"
    });


    /**
     * Labels shown in countryText for each code; a code with no entry here sets the text to null.
     */
    public final HashMap<String,String> regionNames = MapsKt.hashMapOf(
            TuplesKt.to("ar","العربية"),
            TuplesKt.to("in","हिंदी"),
            TuplesKt.to("idi","Indonesia"),
            TuplesKt.to("idm","Malaysia"),
            TuplesKt.to("tr","Türkçe"),
            TuplesKt.to("all","English")
    );


    /**
     * Building the binder lazily defers getActivity until it is first requested during initView,
     * after the fragment is attached; at construction time getActivity would return null.
     */
    public final Lazy userShowBinderLazy = LazyKt.lazy(new UserShowBinderFactory());

    // Creates the user card binder on first use.
    private final class UserShowBinderFactory extends Lambda<UserGridAdapter> implements Function0<UserGridAdapter> {
        UserShowBinderFactory() {
            super(0);
        }

        @Override
        public final UserGridAdapter invoke() {
            return new UserGridAdapter(getActivity(), 20);
        }
    }

    /**
     * The adapter and UserSpanSizeLookup keep a reference to this one instance, so rebuildItems
     * changes its contents in place instead of assigning a new list.
     */
    public me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();

    /**
     * Cards accumulated across all loaded pages; cleared when page one arrives or on a no-data
     * signal.
     */
    public ArrayList<PeriUserShow> userShows = new ArrayList();

    public RecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Handle for the mock-call timer, disposed in onDestroy.
     */
    public Disposable timerDisposable;

    /**
     * Reused as the last row while more pages may exist; footerItem takes its place otherwise.
     */
    public final PeriLoadingBean loadingItem =
            new PeriLoadingBean();

    public final PeriFooterTips footerItem =
            new PeriFooterTips();

    /**
     * Read once in the constructor; when it is null, rebuildItems adds no banner row.
     */
    public final PeriBannersJson bannerItem;

    /**
     * Set by rebuildItems and cleared by the load-more listener as soon as a next page is
     * requested, so repeated scroll events send only one request per page.
     */
    public boolean hasMore;
    public final int firstPage = 1;
    /**
     * Page for the next search; UsersObserver compares it with firstPage to decide between
     * replacing the cards and appending to them.
     */
    public int currentPage = firstPage;
    /**
     * Starts empty, so the inequality check in selectRegion passes when the default region is
     * applied the first time.
     */
    public String regionCode = "";

    /**
     * Searches the current region and page, then starts the mock-call timer; the result arrives
     * later through the users LiveData.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (this.viewModel != null) {
            this.viewModel.search(this.regionCode, this.currentPage);
        }

        this.startRandomTrigger();
    }


    /**
     * Lays the region chips out left-aligned in rows that wrap onto the next line, for the region
     * popup.
     */
    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return flexboxLayoutManager;
    }

    /**
     * The column count is PeriUserShow.GRID_NUM, and the lookup gets the same items list, so
     * full-width rows are chosen from the list's current contents.
     */
    public final GridLayoutManager createGridLayoutManager(me.drakeet.multitype.Items items, View view) {

        int GRID_SPAN_SIZE = PeriUserShow.GRID_NUM;
        GridLayoutManager manager = new GridLayoutManager(view.getContext(), GRID_SPAN_SIZE);
        manager.setSpanSizeLookup(new UserSpanSizeLookup(items, GRID_SPAN_SIZE));
        return manager;
    }

    public final MultiTypeAdapter getAdapter() {
        return (MultiTypeAdapter)this.adapterLazy.getValue();
    }

    public final UserGridAdapter getUserShowBinder() {

        return (UserGridAdapter)this.userShowBinderLazy.getValue();
    }

    /**
     * Returns a new list in input order that holds only users whose online value equals
     * PeriOnlineEnum.ONLINE; users with a null online value are skipped, and an input that
     * AppUtils.isListEmpty reports as empty gives an empty result.
     */
    public final ArrayList<PeriUserShow> filterOnlineUsers(ArrayList<PeriUserShow> userShows) {
        ArrayList<PeriUserShow> onLineAnchors = new ArrayList<>();
        if (!AppUtils.isListEmpty(userShows)) {
            Iterator<PeriUserShow> iterator = userShows.iterator();

            while(iterator.hasNext()) {
                PeriUserShow user = iterator.next();
                // A null element in the list throws here.
                Intrinsics.checkNotNullExpressionValue(user, "user");
                Integer online = user.getOnline();
                int ONLINE = PeriOnlineEnum.ONLINE.getValue();
                if (online != null && online == ONLINE) {
                    onLineAnchors.add(user);
                }
            }
        }

        return onLineAnchors;
    }

    public final void initUpConfig() {
        this.setState(5);
        UpdateManager config = UpdateManager.newInstance();
        Intrinsics.checkNotNullExpressionValue(config, "PeriUpConfig.createConfig()");
        config.getCallback().onStart();
        (new BackgroundTask()).run();
        config = UpdateManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(config, "PeriUpConfig.getConfig()");
        config.getCallback().onStart();
        config = UpdateManager.newInstance();
        Intrinsics.checkNotNullExpressionValue(config, "PeriUpConfig.createConfig()");
        CheckEntity checkEntity = config.getValidCheckEntity();
        Intrinsics.checkNotNullExpressionValue(checkEntity, "checkEntity");
        checkEntity.getVersion();
        throw null;
    }

    /**
     * Schedules at most six mock-call signals. Both offsets are drawn once per call: the first
     * signal comes after 56 to 75 seconds, then one every 116 to 150 seconds. Example: random
     * values 0.5 and 0.2 give 55 + 11 = 66 seconds first, then 115 + 8 = 123 seconds between
     * signals.
     */
    public final void startRandomTrigger() {
        int intervalSeconds = (int)(Math.random() * (double) 20) + 1;
        int durationSeconds = (int)(Math.random() * (double) 35) + 1;

        this.timerDisposable = Observable.interval((long)(55 + intervalSeconds), (long)(115 + durationSeconds), TimeUnit.SECONDS)
                .take(6L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public final void accept(Long it) {
                        MatchViewModel model = HomeFragment.this.viewModel;
                        if (model != null) {
                            MutableLiveData<Boolean> flag = model.getMockCallTrigger();
                            if (flag != null) {
                                flag.setValue(true);
                            }
                        }

                    }
                });
    }

    /**
     * Advances the page before searching, so UsersObserver sees currentPage above firstPage and
     * appends instead of replacing.
     */
    public final void requestNextPage() {
        ++this.currentPage;
        if (this.viewModel != null) {
            this.viewModel.search(this.regionCode, this.currentPage);
        }

    }

    /**
     * Builds the full row list as the banner (if any), then every card, then one loading or footer
     * row. Example: a banner, 40 cards and hasMore true give 42 rows, the last being loadingItem.
     */
    public final void rebuildItems(boolean hasMore) {
        me.drakeet.multitype.Items newItems = new me.drakeet.multitype.Items();
        if (this.bannerItem != null) {
            newItems.add(this.bannerItem);
        }

        newItems.addAll(this.userShows);
        newItems.add(hasMore ? this.loadingItem : this.footerItem);
        // The diff compares the old rows with the new ones, so it must run while items still holds
        // the old content, before the clear below.
        ListDiffCallback.dispatchDiff(this.items, newItems, this.getAdapter());
        this.items.clear();
        this.items.addAll(newItems);
        this.hasMore = hasMore;
    }

    /**
     * Shows the spinner, resets to firstPage and searches. The reset makes UsersObserver clear
     * userShows instead of appending, and that observer or the loadEnd observer hides the spinner
     * again.
     */
    public final void refreshFirstPage() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(true);
        }

        this.currentPage = this.firstPage;
        if (this.viewModel != null) {
            this.viewModel.search(this.regionCode, this.currentPage);
        }

    }

    public final void setState(int state) {
        this.state = state;
    }

    /**
     * Inflates the region list into a focusable, full-width drop-down below anchorView. Choosing a
     * region applies it and reloads page one. Every selection callback dismisses the popup.
     */
    @SuppressLint({"InflateParams"})
    public final void showRegionPopup(View anchorView) {
        View layout = LayoutInflater.from(this.getContext()).inflate(R.layout.peri_lyt_dialog_select_region, null);
        PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(anchorView, 0, 0);
        MultiTypeAdapter adapter = new MultiTypeAdapter(this.regionCodes);
        RegionAdapter regionBinder = new RegionAdapter();
        regionBinder.bindData(this.regionCode, this.regionNames, new RegionAdapter.RegionSelectListener() {
            @Override
            public final void onRegionSelected(String region) {
                // A null region only closes the popup and leaves the current search as it is.
                if (region != null) {
                    HomeFragment.this.selectRegion(region);
                    HomeFragment.this.refreshFirstPage();
                }

                popup.dismiss();
            }
        });
        adapter.register(String.class, regionBinder);

        RecyclerView regionRecycler = (RecyclerView)layout.findViewById(R.id.recycler_view);
        regionRecycler.setAdapter(adapter);
        Context context = getContext();
        // With no context the list gets no layout manager, and a RecyclerView without one lays out
        // no rows.
        regionRecycler.setLayoutManager(context != null ? createFlexLayoutManager(context) : null);
        regionRecycler.stopScroll();

    }

    /**
     * Does nothing when the code equals the current one. The plain "id" code is narrowed using the
     * stored country: "idm" when it matches the code of PeriCountryEnum.Malaysia, otherwise "idi".
     * It only updates the code and label; callers must search afterwards, as the popup does with
     * refreshFirstPage.
     */
    public final void selectRegion(String newRegion) {
        if (!Intrinsics.areEqual(this.regionCode, newRegion)) {
            String resolvedRegion;
            if (Intrinsics.areEqual(newRegion, "id")) {
                String malaysiaCode = PeriCountryEnum.Malaysia.getCode();
                PeriCountryInfoVo countryInfoVo = AppDataStore.getInstance().getCountryInfo();
                Intrinsics.checkNotNullExpressionValue(countryInfoVo, "PeriGlobalDataUtil.getInstance().countryInfoVoPr");
                if (Intrinsics.areEqual(malaysiaCode, countryInfoVo.getCountry())) {
                    resolvedRegion = "idm";
                } else {
                    resolvedRegion = "idi";
                }

                newRegion = resolvedRegion;
            }

            regionCode = newRegion;
            TextView textView = this.countryText;
            if (textView != null) {
                textView.setText(this.regionNames.get(newRegion));
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.peri_frg_home;
    }

    @Override
    public void initView( View contentView) {
        Context context = getContext();
        if (context != null) {
            AppInitializer.init(context);
        }

        AppConfig.setup(getContext());

        // Every observer below is bound to the view lifecycle owner, so it is removed when the
        // view is destroyed and added again on the next initView.
        this.viewModel = (MatchViewModel) this.getViewModel(MatchViewModel.class);
        LiveData liveData;

        MatchViewModel model = this.viewModel;
        if (model != null) {
            // Integer and string messages from the view model are shown as toasts; a null value
            // throws at the null check.
            liveData = model.getIntLiveData();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), new Observer<Integer>() {

                    @Override
                    public final void onChanged(Integer it) {
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        ToastKt.showToast(HomeFragment.this, it);
                    }
                });
            }
        }

        BaseViewModel baseModel = this.viewModel;
        if (baseModel != null) {
            liveData = baseModel.getStringLiveData();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), new Observer<String>() {

                    @Override
                    public final void onChanged(String it) {
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        ToastKt.showToast(HomeFragment.this, it);
                    }
                });
            }
        }

        model = this.viewModel;
        if (model != null) {
            // The loadEnd value is ignored; any emission only stops the refresh spinner.
            liveData = model.getLoadEnd();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public final void onChanged(Integer integer) {
                        if (HomeFragment.this.refreshLayout != null) {
                            HomeFragment.this.refreshLayout.setRefreshing(false);
                        }

                    }
                });
            }
        }

		//当前是MainActivity 没有配置勿打扰 余额不足60 推荐美女再报出来
        model = this.viewModel;
        if (model != null) {
            liveData = model.getMockCallTrigger();
            if (liveData != null) {
                liveData.observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {

                    @Override
                    public final void onChanged( Boolean flag) {
                        String activityName = PeriApp.currentActivityName;
                        Intrinsics.checkNotNullExpressionValue(activityName, "PeriApp.pActivityName");
                        // The match is a case-sensitive substring test, so any activity whose name
                        // contains this text qualifies.
                        if (StringsKt.contains(activityName, "MainActivity", false)) {
                            AppDataStore dataStore = AppDataStore.getInstance();
                            Intrinsics.checkNotNullExpressionValue(dataStore,
                                    "PeriGlobalDataUtil.getInstance()");
                            PeriBasicData periBasicData = dataStore.getBasicData();
                            Intrinsics.checkNotNullExpressionValue(periBasicData, "PeriGlobalDataUtil.getInstance().basicDataPr");
                            if (!TextUtils.equals(periBasicData.getDontDisturbMode(), "opened")) {
                                AppDataStore userDataStore = AppDataStore.getInstance();
                                Intrinsics.checkNotNullExpressionValue(userDataStore, "PeriGlobalDataUtil.getInstance()");
                                PeriUserInfo userInfo = userDataStore.getUserInfo();
                                Intrinsics.checkNotNullExpressionValue(userInfo, "PeriGlobalDataUtil.getInstance().userInfoPr");
                                if (userInfo.getBalance() < 60) {
                                    ArrayList<PeriUserShow> onLineAnchors = HomeFragment.this.filterOnlineUsers(HomeFragment.this.userShows);
                                    if (!AppUtils.isListEmpty(onLineAnchors)) {
                                        // Math.random() is below 1, so the index stays between 0
                                        // and size minus 1. Example: with 3 online users, 0.7
                                        // gives index 2.
                                        int anchorIndex = (int)(Math.random() * (double)onLineAnchors.size());
                                        PeriUserShow anchorInfo = (PeriUserShow)onLineAnchors.get(anchorIndex);
                                        Intrinsics.checkNotNullExpressionValue(anchorInfo, "onLineAnchors[anchorIndex]");
                                        Postcard postcard = ARouter.getInstance().build("/VideoMockAct/ActivityUrl_VideoMockAct").withLong("pr_mock_callerId", anchorInfo.getUid()).withString("pr_mock_callerAvatar", anchorInfo.getAvatar()).withString("pr_mock_callerNickName", anchorInfo.getNickName());
                                        // A card without an age gets AppUtils.randomFallbackAge
                                        // instead; the gender is always sent as female, whatever
                                        // the card holds.
                                        Integer age = anchorInfo.getAge() == null ? AppUtils.randomFallbackAge() : anchorInfo.getAge();
                                        Intrinsics.checkNotNullExpressionValue(age, "if (anchorInfo.age == nu…Age() else anchorInfo.age");
                                        postcard.withInt("pr_mock_callerAge", (int)age).withInt("pr_mock_callerGender", PeriGenderEnum.FEMALE.getValue()).withString("pr_mock_avatarFrameId", anchorInfo.getAvatarFrameId()).addFlags(268435456).navigation();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        baseModel = this.viewModel;
        if (baseModel != null) {
            liveData = baseModel.getBoolLiveData();
            if (liveData != null) {
                // Any emission, whatever its value, clears all cards and rebuilds the list with
                // the footer row.
                liveData.observe(this.getViewLifecycleOwner(), new HomeFragment.NoDataObserver<Boolean>(this));
            }
        }

        model = this.viewModel;
        if (model != null) {
            liveData = model.getUsers();
            if (liveData != null) {
                // Pages of cards are merged into userShows here; see UsersObserver for how page
                // one differs from later pages.
                liveData.observe(this.getViewLifecycleOwner(), new HomeFragment.UsersObserver<List<? extends PeriUserShow>>(this));
            }
        }

        // Each row class maps to one binder; every class that rebuildItems places in items must be
        // registered before rows are bound.
        MultiTypeAdapter adapter = this.getAdapter();
        adapter.register(PeriUserShow.class, this.getUserShowBinder());
        adapter.register(PeriEmptyViewBean.class, new EmptyViewAdapter(new EmptyViewAdapter.OnRetryListener() {
            @Override
            public final void onRetry(){
                HomeFragment.this.refreshFirstPage();
            }
        })
        );
        adapter.register(PeriLoadingBean.class, new LoadingAdapter());
        adapter.register(PeriFooterTips.class, new FooterAdapter());
        adapter.register(PeriBannersJson.class, new BannerAdapter());
        // Passes the same list object that the span lookup receives below.
        adapter.setItems(this.items);

		if (contentView != null) {
            this.refreshLayout = (SwipeRefreshLayout)contentView.findViewById(R.id.refresh_layout);
            if (this.refreshLayout != null) {
                this.refreshLayout.setColorSchemeColors(AppConfig.getThemeColor());
            }

            this.recyclerView = (RecyclerView)contentView.findViewById(R.id.rv_list);
            this.countryText = (TextView)contentView.findViewById(R.id.tv_country);
            this.countryLayout = (LinearLayout)contentView.findViewById(R.id.lv_country);
            if (this.countryLayout != null) {
                this.countryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        LinearLayout anchor = HomeFragment.this.countryLayout;
                        Intrinsics.checkNotNull(anchor);
						HomeFragment.this.showRegionPopup(anchor);
                    }
                });
            }

			// Applies the constructor's default region and its label; a null default region throws
			// at the check.
			String region = HomeFragment.this.defaultRegion;
            Intrinsics.checkNotNullExpressionValue(region, "typeIdNormal");
			HomeFragment.this.selectRegion(region);
        }

        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(this.createGridLayoutManager(this.items, this.recyclerView));
            this.recyclerView.setAdapter(this.getAdapter());
            this.recyclerView.scrollToPosition(0);
            // hasMore is cleared right after the request. Only rebuildItems sets it again, when a
            // page of 20 or more cards arrives, so each loaded page allows one more request.
            this.recyclerView.addOnScrollListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (HomeFragment.this.hasMore) {
                        HomeFragment.this.requestNextPage();
                        HomeFragment.this.hasMore = false;
                    }
                }
            });
        }

        if (this.refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    HomeFragment.this.refreshFirstPage();
                }
            });
        }

        Integer currentState = this.state;
        if (currentState != null && currentState == 10) {
            this.initUpConfig();
            throw null;
        }

    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public int getRefreshInterval() {
        return -1;
    }

    /**
     * Stops the mock-call timer only when the fragment itself is destroyed; the LiveData observers
     * already end with the view lifecycle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.timerDisposable != null) {
            this.timerDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    /**
     * The default region and the banner are read once here; because bannerItem is final, a later
     * change to the stored banner only shows in a new fragment.
     */
    public HomeFragment() {
        CountryManager countryManager = CountryManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(countryManager, "PeriCountryAndFlagUtil.getInstance()");
        this.defaultRegion = countryManager.getRegion();

        this.bannerItem = AppDataStore.getInstance().getBannersJson();
    }

    /**
     * Ignores the flag's value; every change empties the cards and shows the footer.
     */
    static final class NoDataObserver<T> implements Observer<Boolean> {

        final  HomeFragment fragment;

        NoDataObserver(HomeFragment fragment) {
            this.fragment = fragment;
        }

         @Override
         public final void onChanged(Boolean flag) {
            this.fragment.userShows.clear();
            this.fragment.rebuildItems(false);
        }
    }

    /**
     * On page one it replaces the cards, caches that list in AppDataStore and scrolls the grid
     * back to the top; later pages are appended. More pages are assumed while a page holds at
     * least 20 cards, the page size the repository asks for. Example: 20 cards show the loading
     * row, 13 show the footer.
     */
    static final class UsersObserver<T> implements Observer<List<? extends PeriUserShow>> {
        final  HomeFragment fragment;

        UsersObserver(HomeFragment fragment) {
            this.fragment = fragment;
        }

         @Override
         public final void onChanged( List<? extends PeriUserShow> list) {
            if (this.fragment.currentPage == this.fragment.firstPage) {
                this.fragment.userShows.clear();
                AppDataStore dataStore = AppDataStore.getInstance();
                Intrinsics.checkNotNullExpressionValue(dataStore, "PeriGlobalDataUtil.getInstance()");
                dataStore.cacheUserShows((List) list);
                RecyclerView recycler = this.fragment.recyclerView;
                if (recycler != null) {
                    recycler.scrollToPosition(0);
                }
            }

            SwipeRefreshLayout swipe = this.fragment.refreshLayout;
            if (swipe != null) {
                swipe.setRefreshing(false);
            }

            this.fragment.userShows.addAll(list);
            this.fragment.rebuildItems(list.size() >= 20);
        }
    }
}
