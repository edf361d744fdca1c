/*
 * A list row shows a diamond amount and, on tap, opens or closes a panel of payment channels under
 * it. bind points the row at a country and product, derives the key shared by the channel cache
 * and the listener, and reopens the panel when the listener reports that key as expanded. Opening
 * tries the channels already held, then the process-wide cache, then a network request, and each
 * path ends in showChannels. showChannels stores the list, rebuilds the child views and reports
 * the open state. Tapping a channel starts a payment order, so the row's context must be an
 * Activity.
 */
package com.chat.pusa.peri.diy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.paymsg.PeriPaymentChannel;
import com.lorsalin.pusa.base.model.paymsg.PeriPaymentChannelVo;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import app.data.payment.PaymentChannelCache;
import app.common2.AppUtils;
import app.common2.AppDataStore;
import app.payment.PaymentOrderRequester;
import g.k.a.a.api.PeriCommonApi;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A diamond product row that expands into its payment channels. Channel lists are cached under
 * cacheKey, so a row bound again to the same country and product can reopen without a request.
 */
public class PeriDiamondCenterItem extends LinearLayout {
    public ImageView arrowIcon;
    public TextView diamondText;
    public View clickView;
    public ConstraintLayout itemView;
    public LinearLayout packageListView;
    public ChannelListener listener;
    /**
     * The list last shown; bind clears it in place, and showChannels replaces the reference with
     * the list it was given.
     */
    public List<PeriPaymentChannel> channels = new ArrayList<>();
    public String countryName = "";
    public String productId = "";
    /**
     * Empty until bind runs; fetchChannels compares it against the key it captured to tell whether
     * the row was rebound.
     */
    public String cacheKey = "";
    public PeriProductInfo productInfo;
    /**
     * Each row creates its own API proxy when it is constructed.
     */
    public final PeriCommonApi paymentApi = PeriRetrofitUtil.getInstance().create(PeriCommonApi.class);

    public PeriDiamondCenterItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriDiamondCenterItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout directly into this view, so initViews, which runs next, can find the
        // children by id.
        LayoutInflater.from(getContext()).inflate(R.layout.peri_itm_diamond_center_first, this, true);
        initViews();
    }

    public final void initViews() {
        itemView = findViewById(R.id.item_view);
        clickView = findViewById(R.id.view_click);
        diamondText = findViewById(R.id.tv_diamond);
        arrowIcon = findViewById(R.id.iv_arrow);
        packageListView = findViewById(R.id.lv_recharge_package_list);

        clickView.setOnClickListener(this::onPackageListClick);
    }

    /**
     * Closing hides the panel and tells the listener. Opening picks the cheapest source: existing
     * child views are only made visible, held channels are rebuilt into views, and with no
     * channels held the cache or the network is tried.
     */
    private void onPackageListClick(View view) {
        if (packageListView.getVisibility() == View.VISIBLE) {
            updateExpandState(false);
            packageListView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onExpandChanged(cacheKey, false);
            }
        } else {
            // Channels are empty right after bind, and also after a reply that never arrived.
            if (AppUtils.isListEmpty(channels)) {
                loadCachedChannels();
            } else if (packageListView.getChildCount() > 0) {
                packageListView.setVisibility(View.VISIBLE);
                updateExpandState(true);
            } else {
                showChannels(channels);
            }
        }
    }

    /**
     * Looks up the cache under the current cacheKey; a missing or empty entry leads to a request,
     * so the panel stays as it is until that reply arrives.
     */
    public final void loadCachedChannels() {
        List<PeriPaymentChannel> list = PaymentChannelCache.getInstance().getChannels(cacheKey);
        if (AppUtils.isListEmpty(list)) {
            fetchChannels();
        } else {
            showChannels(list);
        }
    }

    /**
     * Requests channels for the bound country and product. The result is dropped when the code fails,
     * when the data is null, when the row was bound to another key meanwhile, or when the hosting
     * activity is finishing or destroyed.
     */
    public final void fetchChannels() {
        // Captured when the request starts, so onNext can compare it with the field and drop a
        // reply meant for the product the row showed before.
        String requestKey = cacheKey;
        subscribeTask(paymentApi.loadPaymentChannels(countryName, productId, 0), new DisposableObserver<PeriBaseBean<PeriPaymentChannelVo>>() {
            @Override
            public void onError(Throwable e) {
                // On failure the panel stays as it was and nothing is retried.
                dispose();
            }

            @Override
            public void onNext(PeriBaseBean<PeriPaymentChannelVo> value) {
                // Assumes the row sits in an Activity context; any other context type fails this
                // cast.
                Activity activity = (Activity) getContext();
                if (!value.codeOk() || value.getData() == null || !TextUtils.equals(requestKey, cacheKey)) {
                    return;
                }
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                List<PeriPaymentChannel> channels = value.getData().getChannels();
                String localPrice = null;
                // Takes the local price from the stored diamond list by product id; if no product
                // matches it stays null, and showChannels then uses the currency price instead.
                List<PeriProductInfo> products = AppDataStore.getInstance().getProductInfo().getDiamonds();
                for (PeriProductInfo info : products) {
                    if (TextUtils.equals(info.getProductId(), productId)) {
                        localPrice = info.getLocalPrice();
                        break;
                    }
                }
                // The product's local price is shown only on the google channel
                for (PeriPaymentChannel channel : channels) {
                    if (TextUtils.equals(channel.getChannelId(), "google")) {
                        channel.setLocalPrice(localPrice);
                        break;
                    }
                }
                showChannels(channels);
            }

            @Override
            public void onComplete() {
                dispose();
            }
        });
    }

    /**
     * listener must be non-null, because hasExpandedState is called on it here without a check,
     * unlike the other calls.
     */
    public void bind(PeriProductInfo info, ChannelListener listener, String countryName, String productId) {
        this.productInfo = info;
        this.listener = listener;
        this.countryName = countryName;
        this.productId = productId;
        // The same countryName_productId key serves the channel cache and the listener's expand state.
        this.cacheKey = AppUtils.joinWithUnderscore(countryName, productId);
        diamondText.setText(String.valueOf(info.getDiamond()));

        // Clearing both the held list and the child views makes a rebound row start empty, so the
        // previous product's channels cannot be reopened by a tap.
        channels.clear();
        packageListView.removeAllViews();

        // Builds the key with the same helper and arguments as cacheKey, so both give the same
        // value.
        if (listener.hasExpandedState(AppUtils.joinWithUnderscore(countryName, productId))) {
            loadCachedChannels();
        } else {
            updateExpandState(false);
            packageListView.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the arrow and the backgrounds; callers set the panel's visibility. The click
     * area's background is set only when expanding, so collapsing leaves it as it was last set.
     */
    public final void updateExpandState(boolean expanded) {
        arrowIcon.setBackgroundResource(expanded ? R.mipmap.peri_ic_diamond_center_open : R.mipmap.peri_ic_diamond_center_close);
        if (expanded) {
            itemView.setBackgroundResource(R.drawable.peri_shape_corner_diamond_center_item_choose);
            clickView.setBackgroundResource(R.drawable.peri_shape_corner_diamond_center_item_normal);
        } else {
            itemView.setBackgroundResource(R.drawable.peri_shape_corner_diamond_center_item_normal);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void showChannels(List<PeriPaymentChannel> channels) {
        // A null or empty list returns before anything changes, so an empty reply leaves the panel
        // closed and the listener is not told.
        if (AppUtils.isListEmpty(channels)) return;
        this.channels = channels;
        // Stores the list under the current key, which lets a later loadCachedChannels for the
        // same key skip the request.
        PaymentChannelCache.getInstance().putChannels(cacheKey, channels);
        // A second reply for the same row replaces the shown channels instead of adding to them.
        packageListView.removeAllViews();
        packageListView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onExpandChanged(cacheKey, true);
        }
        for (int i = 0, length = channels.size(); i < length; i++) {
            PeriPaymentChannel channel = channels.get(i);
            // Inflated with no parent, so the XML root's layout params are not applied, and
            // addView below gives each child default params.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.peri_itm_diamond_center_second, null);
            ImageView iconImg = itemView.findViewById(R.id.iv_channel);
            TextView nameText = itemView.findViewById(R.id.tv_channel);
            TextView giftText = itemView.findViewById(R.id.tv_gift);
            TextView payText = itemView.findViewById(R.id.tv_pay);
            PeriImageLoadUtil.loadImage(getContext(), channel.getIconUrl(), iconImg);
            nameText.setText(channel.getName());
            giftText.setText(getContext().getString(R.string.peri_str_gift_some_dimonds, String.valueOf(channel.getBonus())));
            // Joins the currency symbol and the formatted current price with one space; a
            // non-empty local price on the google channel replaces this whole string.
            String price = String.format("%s %s", AppUtils.getCurrencySymbol(channel.getCurrency()), AppUtils.formatBalance(channel.getCurrentPrice()));
            if (TextUtils.equals(channel.getChannelId(), "google") && !TextUtils.isEmpty(channel.getLocalPrice())) {
                price = channel.getLocalPrice();
            }
            payText.setText(price);
            // Long prices shrink: a string of 13 or more characters gets 12sp, and 12 characters
            // or fewer gets 15sp.
            payText.setTextSize(TypedValue.COMPLEX_UNIT_SP, price.length() > 12 ? 12 : 15);
            // Each lambda captures its own loop's channel, so each child orders its own channel.
            itemView.setOnClickListener(v -> onChannelClick(channel, v));
            packageListView.addView(itemView);
        }
        updateExpandState(true);
    }

    private void onChannelClick(PeriPaymentChannel channel, View view) {
        // Uses the productInfo set by bind together with the channel's id and method code.
        PaymentOrderRequester.newInstance()
                .requestPayment((Activity) getContext(), productInfo, channel.getChannelId(), channel.getMethodCode(), countryName);
    }

    /**
     * Runs the request on the IO scheduler and delivers the callbacks on the main thread, so
     * onNext can touch views directly.
     */
    public <T> void subscribeTask(Observable<T> observable, DisposableObserver<T> observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Lets the host keep each key's expand state across rebinds; bind asks for it, and every open
     * or close reports it.
     */
    public interface ChannelListener {
        boolean hasExpandedState(String key);

        /** @param expanded true=展开，false=折叠 */
        void onExpandChanged(String key, boolean expanded);
    }
}
