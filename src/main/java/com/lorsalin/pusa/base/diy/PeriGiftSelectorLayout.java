/*
 * Gift panel that splits the stored gift list into grid pages of eight inside a ViewPager2, with
 * dot indicators for the current page and a label for the user's diamond balance. Tapping a cell
 * records the selected gift, and the send button checks balance and past spending before passing
 * it to OnGiftSelectListener. On the event bus it redraws every page when an animation download
 * finishes and refreshes the balance on account updates, both tied to the host's lifecycle. show()
 * starts the animation download once, guarded by a static flag.
 */
package com.lorsalin.pusa.base.diy;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.model.gift.PeriGiftResource;

import com.chat.pusa.peri.R;
import app.dialog.CommonDialog;
import app.dialog.PurchaseDialog;
import app.entry.RouteNavigator;
import app.storage.ObjectBoxManager;
import app.gift.adapter.GiftGridAdapter;
import app.gift.adapter.PageListAdapter;
import app.common2.AppDataStore;
import app.common2.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged gift selection panel with balance display and page indicators.
 */

public class PeriGiftSelectorLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Set to null by release(). The recharge dialog and page building both use this context.
     */
    public Context context;
    public final LayoutInflater inflater;
    public ViewPager2 viewPager;
    public List<PeriGiftResource> gifts = new ArrayList<>();
    public int pageCount;
    public GiftGridAdapter[] adapters;
    public LinearLayout indicatorContainer;
    public OnCloseListener closeListener;
    public PeriGiftResource selectedGift;
    public int currentPage = 0;
    public OnGiftSelectListener giftSelectListener;
    /**
     * Static and shared by every instance. Once one show() sets it, later panels in the same
     * process skip starting the download.
     */
    public static boolean svgaDownloadStarted = false;
    public TextView balanceView;

    public PeriGiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    public void initView() {
        View view = inflater.inflate(R.layout.layout_diy_showgift, this, true);
        viewPager = view.findViewById(R.id.vp_gift);
        indicatorContainer = view.findViewById(R.id.ll_indicator);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        balanceView = view.findViewById(R.id.tv_balance);
        balanceView.setOnClickListener(this::onBalanceClick);
        view.findViewById(R.id.tv_send).setOnClickListener(this::onSendGiftClick);
        view.findViewById(R.id.iv_bottom_tip).setOnClickListener(this::onBottomTipClick);
        view.findViewById(R.id.iv_header_tip).setOnClickListener(this::onHeaderTipClick);

        // The cast needs the view to be created with a LifecycleOwner context, such as an
        // AppCompatActivity. Both observers are bound to that lifecycle.
        LiveEventBus.get("pr_svg_down_load_success").observe(((LifecycleOwner) getContext()), this::onGiftDataChanged);
        LiveEventBus.get("pr_after_update_user_account_info")
                .observe(((LifecycleOwner) getContext()), this::onUserInfoUpdated);

        // Pages and balance are each loaded once at construction. Later changes arrive through the
        // two event observers.
        loadGifts();
        refreshBalance();

    }

    private void onBalanceClick(View view) {
        showDiamondCenter();
    }

    private void onSendGiftClick(View view) {
        sendGift(selectedGift);
    }

    private void onBottomTipClick(View view) {
        showDiamondCenter();
    }

    private void onHeaderTipClick(View view) {
        showDiamondCenter();
    }

    /**
     * Only the existing pages are redrawn; the gift list is not reloaded, so the page count stays
     * the same.
     */
    private void onGiftDataChanged(Object o) {
        if (adapters != null) {
            for (int i = 0; i < adapters.length; i++) {
                adapters[i].notifyDataSetChanged();
            }
        }
    }

    private void onUserInfoUpdated(Object event) {
        refreshBalance();
    }

    public final void navigateToRecharge() {
        // The cast needs context to be an Activity, and it is null after release().
        PurchaseDialog.showSafely((Activity) context, R.string.recharge_dialog_title, null);
    }


    public void refreshBalance() {
        if (balanceView != null) {
            balanceView.setText(String.valueOf(ObjectBoxManager.getUserInfo().getBalance()));
        }
    }

    /**
     * The checks run in order. With no selection a hint toast is shown. If the balance is below
     * the gift's diamond price, recharge opens: a balance of 50 against a gift of 100 ends there.
     * A total spend of 0 shows a message instead of sending. Only after all three does the
     * listener receive the gift. Balance and total spend come from two different stores.
     */
    public final void sendGift(PeriGiftResource gift) {
        if (gift == null) {
            AppUtils.showShortToastRes(R.string.gift_none_hint);
            return;
        }
        long amount = ObjectBoxManager.getUserInfo().getBalance();
        if (amount < gift.getDiamond()) {
            navigateToRecharge();
            return;
        }
        if (AppDataStore.getInstance().getUserInfo().getTotalCost() == 0L) {
            CommonDialog.showMessage(getContext(), R.string.gift_first_check_rc_hint);
            return;
        }
        if (giftSelectListener != null)
            giftSelectListener.onGiftSelected(gift);
    }


    public final void showDiamondCenter() {
        RouteNavigator.INSTANCE.openDiamondCenter();
    }

    /**
     * Only the close icon is wired to this handler. A click hides the panel and then tells
     * closeListener.
     */
    @Override
    public void onClick(View v) {
        setVisibility(View.GONE);
        if (closeListener != null)
            closeListener.onClosed();
    }

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        this.giftSelectListener = listener;
    }

    /**
     * Drops the listeners and the context so the panel no longer calls out. Recharge and page
     * building need the context, so neither should run afterwards.
     */
    public void release() {
        giftSelectListener = null;
        closeListener = null;
        context = null;
    }

    /**
     * load gift data
     */
    public void loadGifts() {
        gifts = AppDataStore.getInstance().getGiftList();
        buildPages();
    }

    public final void buildPages() {
        if (viewPager == null)
            return;
        if (indicatorContainer == null)
            return;
        // eight gifts per page
        int pageSize = 8;
        // Example: 17 gifts at 8 per page gives ceil(2.125) = 3 pages. An empty list gives 0 pages
        // and an empty adapters array.
        pageCount = (int) (Math.ceil(gifts.size() * 1.0 / pageSize));
        adapters = new GiftGridAdapter[pageCount];
        List<View> pages = new ArrayList<>();
        try {
            for (int i = 0; i < pageCount; i++) {
                // Every adapter gets the whole gift list plus its page index.
                GiftGridAdapter adapter = new GiftGridAdapter(context, gifts, i);
                GridView gridView = (GridView) inflater.inflate(R.layout.layout_gift_grid, viewPager, false);
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                gridView.setLayoutParams(params);
                gridView.setAdapter(adapter);
                adapters[i] = adapter;
                adapter.setOnGiftClickListener(new GiftGridAdapter.OnGiftClickListener() {
                    @Override
                    public void onGiftClick(PeriGiftResource gift, int position) {
                        // selectedGift is one field shared by all pages, while the highlight is
                        // set only in the tapped page's adapter.
                        selectedGift = gift;
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                pages.add(gridView);
            }
            PageListAdapter pageAdapter = new PageListAdapter(pages);
            viewPager.setAdapter(pageAdapter);
            // Changing page clears the highlight on every page but keeps selectedGift, so send
            // still uses the last tapped gift.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    for (int i = 0; i < adapters.length; i++) {
                        adapters[i].setSelectedPosition(-1);
                        adapters[i].notifyDataSetChanged();
                    }
                }
            });
            initIndicators();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initIndicators() {
        // No gifts means no dots, and a single page hides the indicator row.
        if (pageCount == 0)
            return;
        if (pageCount == 1) {
            indicatorContainer.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            View view = inflater.inflate(R.layout.view_gift_indicator, null);
            indicatorContainer.addView(view);
        }
        // Page 0 starts highlighted, matching currentPage's starting value of 0.
        indicatorContainer.getChildAt(0).findViewById(R.id.view_indicator).setBackgroundResource(R.drawable.ic_indicator_blue);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Runs on every scroll callback. It turns the currentPage dot white and the dot at
                // position blue. Dots are indexed by page, so the row must hold one child per
                // page.
                indicatorContainer.getChildAt(currentPage).findViewById(R.id.view_indicator).setBackgroundResource(R.drawable.ic_indicator_white);
                indicatorContainer.getChildAt(position).findViewById(R.id.view_indicator).setBackgroundResource(R.drawable.ic_indicator_blue);
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    public void show(Activity activity) {
        if (this.getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (!svgaDownloadStarted) {
            AppUtils.startSvgaDownload(activity, null);
            svgaDownloadStarted = true;
        }
    }

    public void hide() {
        if (this.getVisibility() == View.GONE)
            return;
        setVisibility(View.GONE);
    }

    public interface OnGiftSelectListener {
        void onGiftSelected(PeriGiftResource gift);
    }

    public interface OnCloseListener {
        void onClosed();
    }
}
