/*
 * Builds a bottom sheet that lists the payment channels for one product and passes the chosen
 * channel to the order requester. showForProduct inflates the views and requests the channels for
 * the current country. The sheet is shown only when that request returns a non-empty list; later
 * loads started from the country picker just refresh the list and the region label. Every request
 * goes through subscribe, which keeps it in disposables so that dismissal can clear it. Dismissal
 * nulls the views, product, region and activity, and resets the shared show time.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import g.k.a.a.api.PeriCommonApi;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.CountryManager;
import app.entry.DrawableRes;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.list.item.CountryAdapter;
import app.list.item.PaymentChannelAdapter;
import app.payment.PaymentOrderRequester;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.country.PeriCountryBean;
import com.lorsalin.pusa.base.model.paymsg.PeriPaymentChannel;
import com.lorsalin.pusa.base.model.paymsg.PeriPaymentChannelVo;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfoVo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * payment dialog
 */
public class PaymentSheet {
    /**
     * Holds each channel request made by subscribe; onDismiss clears it so that responses arriving
     * after the sheet closes are not delivered.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Position in CountryManager's country list that the picker marks as chosen; it is set from
     * the current country on show and updated on each pick.
     */
    public int selectedCountryIndex = 0;
    public Activity activity;

    public PeriProductInfo product;
    public Items channelList;
    public MultiTypeAdapter channelAdapter;

    public BottomSheetDialog dialog;
    public TextView titleView;
    public TextView regionView;
    public ImageView iconView;
    /**
     * Country name from the last successful channel load; it is passed with the payment request,
     * so it matches the list the user chose from.
     */
    public String regionCode;

    public boolean isVip;
    public RecyclerView channelRecycler;

    /**
     * Static, so the two-second guard in showForProduct covers all instances made by create;
     * onDismiss resets it to 0 so a new sheet can open right after one closes.
     */
    public static long lastShowTime;

    /**
     * Returns a fresh instance on each call.
     */
    public static synchronized PaymentSheet create() {
        return new PaymentSheet();
    }

    private void onRegionClick(View view) {
        showCountryPicker();
    }

    /**
     * payment callback
     */
    private void onChannelSelected(Activity activity, PeriProductInfo product, String channelId, String methodCode) {
        // pay must run before dismiss, because dismissing triggers onDismiss, which nulls the
        // regionCode that pay reads.
        pay(activity, product, channelId, methodCode);
        dialog.dismiss();
    }

    private void onDismiss(DialogInterface dialog) {
        // Drops the references to the views, product and activity once the sheet has closed.
        this.dialog = null;
        this.iconView = null;
        this.titleView = null;
        this.regionView = null;
        this.channelRecycler = null;

        this.product = null;
        this.regionCode = null;
        this.channelList = null;
        this.channelAdapter = null;
        this.activity = null;
        lastShowTime = 0L;

        if (disposables != null) {
            // clear disposes pending requests but leaves the container usable for a later showing.
            disposables.clear();
        }
    }

    private void onCountrySelected(PopupWindow popupWindow, int pos, PeriCountryBean countryBean) {
        //Show selected country icon and field.
        this.selectedCountryIndex = pos;
        // The picked entry is looked up again by name through CountryManager before loading;
        // regionCode and the label change only if that load succeeds.
        PeriCountryBean realCountry = CountryManager.getInstance().findCountryByName(countryBean.getName());
        loadChannels(realCountry);
        popupWindow.dismiss();
    }

    public final FlexboxLayoutManager createLayoutManager(Context context) {
        // Lays items out in rows that wrap onto new lines and are packed to the start; the country
        // picker list uses it.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return flexboxLayoutManager;
    }

    /**
     * Subscribes the consumer on the io thread, answered on the main thread, and keeps it in
     * disposables.
     */
    public final <T> void subscribe(Observable<T> observable, DisposableObserver<T> consumer) {
        // retry(2) resubscribes after an error up to twice, so a request gets at most three
        // attempts before onError runs; results arrive on the main thread, so observers can update
        // views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(consumer);
        disposables.add(consumer);
    }

    public final TextView regionView() {
        // Finds the label again if the cached reference is null; dialog must still be non-null.
        if (regionView == null) {
            regionView = dialog.findViewById(IdRes.tv_region);
        }
        return regionView;
    }

    /**
     * start showing, avoid multiple times.
     */
    public void showForProduct(Activity activity, PeriProductInfo product, boolean isVip) {
        // Skips a missing, destroyed or finishing activity; in that case the guard time is left
        // unchanged.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        //Mobile dialog won't show many times.
        long now = System.currentTimeMillis();
        // Ignores calls within 2000 ms of the last accepted one. For example, if the last call was
        // at 10000 and now is 11500, the difference is 1500, so the call returns.
        if (now - lastShowTime < 2000) {
            return;
        }
        lastShowTime = now;

        this.activity = activity;
        this.isVip = isVip;
        this.product = product;
        // The dialog is created but not shown here; loadChannels shows it once channels arrive.
        dialog = new PaymentSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(LayoutRes.dialog_payment, null);
        dialog.setContentView(view);

        iconView = dialog.findViewById(IdRes.iv_product);
        regionView = dialog.findViewById(IdRes.tv_region);
        titleView = dialog.findViewById(IdRes.tv_product_title);
        channelRecycler = dialog.findViewById(IdRes.recycler_view);

        PeriCountryBean currentCountry = CountryManager.getInstance().getCurrentCountry();
        // The picker first preselects the shown country.
        selectedCountryIndex = Math.max(0, CountryManager.getInstance().getCountryList().indexOf(currentCountry));
        regionView.setText(currentCountry.getLocalName());
        iconView.setImageResource(isVip ? DrawableRes.ic_vip : DrawableRes.ic_diamond);
        titleView.setText(product.getTitle());
        dialog.findViewById(IdRes.layout_region).setOnClickListener(this::onRegionClick);

        channelList = new Items();
        channelAdapter = new MultiTypeAdapter(channelList);

        PaymentChannelAdapter channelItemAdapter = new PaymentChannelAdapter();
        // Captures the method arguments rather than the fields, so a tap pays for the product this
        // sheet was opened with.
        channelItemAdapter.setOnChannelSelectedListener((channelId, methodCode) -> onChannelSelected(activity, product, channelId, methodCode));
        channelAdapter.register(PeriPaymentChannel.class, channelItemAdapter);
        channelRecycler.setHasFixedSize(true);
        channelRecycler.setAdapter(channelAdapter);
        channelRecycler.setLayoutManager(new LinearLayoutManager(activity));

        // Runs the cleanup however the sheet closes, including after a channel tap.
        dialog.setOnDismissListener(this::onDismiss);

        loadChannels(CountryManager.getInstance().getCurrentCountry());
    }

    /**
     * get payment methods
     */
    public final void loadChannels(PeriCountryBean countryBean) {
        // Requests channels for the country and product, passing 1 for a VIP product and 0
        // otherwise. An error or a failed response code dismisses the sheet. An empty channel list
        // changes nothing, so after a first load with no channels the sheet stays unshown.
        PeriCommonApi commonApi = PeriRetrofitUtil.getInstance().create(PeriCommonApi.class);
        String country = countryBean.getName();
        String productId = product.getProductId();

        subscribe(commonApi.loadPaymentChannels(country, productId, isVip ? 1 : 0),
                new DisposableObserver<PeriBaseBean<PeriPaymentChannelVo>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        //show payment methods unsuccessfully.
                        if (dialog != null) {
                            dialog.dismiss();
                            // Nulling dialog makes later responses return early in onNext.
                            dialog = null;
                        }
                    }

                    @Override
                    public void onNext(PeriBaseBean<PeriPaymentChannelVo> response) {
                        if (!response.codeOk()) {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            return;
                        }

                        PeriPaymentChannelVo vo = response.getData();
                        // dialog is null once the sheet has closed or an earlier load failed; the
                        // response is then dropped.
                        if (dialog == null || vo == null) {
                            return;
                        }

                        if (AppUtils.isListEmpty(vo.getChannels())) {
                            return;
                        }
                        // The region label and code change only here, after a usable response, so
                        // a country with no channels leaves the previous one in place.
                        regionCode = countryBean.getName();
                        regionView().setText(countryBean.getLocalName());

                        //Match the product and look up the commodity price,
                        //Display it on the Google payment button.
                        PeriProductInfoVo productInfoVo = AppDataStore.getInstance().getProductInfo();
                        // The price comes from the stored catalogue list for this product type. If
                        // no entry has the same product id, googlePrice stays null, and null is
                        // still set on the channel.
                        List<PeriProductInfo> products = isVip ?
                                productInfoVo.getVipMembers() : productInfoVo.getDiamonds();
                        String googlePrice = null;
                        for (PeriProductInfo info : products) {
                            if (TextUtils.equals(info.getProductId(), product.getProductId())) {
                                googlePrice = info.getLocalPrice();
                                break;
                            }
                        }

                        List<PeriPaymentChannel> localChannels = vo.getChannels();
                        for (PeriPaymentChannel channel : localChannels) {
                            // Only channels whose id is exactly "google" get the store price; the
                            // others are left as received.
                            if (TextUtils.equals(channel.getChannelId(), "google")) {
                                channel.setLocalPrice(googlePrice);
                            }
                        }
                        // Replaces the whole list, so channels from two countries are never mixed.
                        channelList.clear();
                        channelList.addAll(localChannels);
                        channelAdapter.notifyDataSetChanged();
                        // The first successful load shows the sheet and later loads only refresh
                        // it; the activity is checked again because the response arrives some time
                        // after the request.
                        if (!dialog.isShowing()
                                && !activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.show();
                        }

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Allows users to select any area.
     */
    public final void showCountryPicker() {
        // No picker is shown once the sheet has closed, since the activity and the region label
        // come from it.
        if (dialog == null) {
            return;
        }
        int pixels = AppUtils.dpToPx(activity, 10);

        //Country picker.
        View view = LayoutInflater.from(activity).inflate(LayoutRes.popup_country, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below the region label, offset 10 dp right and 10 dp up so that it overlaps the
        // label.
        popupWindow.showAsDropDown(regionView(), pixels, -pixels);

        Items list = new Items();
        List<PeriCountryBean> countries = CountryManager.getInstance().getCountryList();
        list.addAll(countries);

        MultiTypeAdapter adapter = new MultiTypeAdapter(list);

        CountryAdapter countryItemAdapter = new CountryAdapter();
        // The current pick is passed by name so the adapter can mark it; selectedCountryIndex must
        // be valid for the list, which the clamp in showForProduct ensures when the sheet is
        // shown.
        countryItemAdapter.setOnCountrySelectedListener(
                (pos, bean) -> onCountrySelected(popupWindow, pos, bean),
                countries.get(selectedCountryIndex).getName());
        adapter.register(PeriCountryBean.class, countryItemAdapter);

        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager(activity));
        recyclerView.stopScroll();
    }

    public void pay(Activity activity, PeriProductInfo product, String channelId, String methodCode) {
        // regionCode is the country of the last successful load, which after a pick can differ
        // from CountryManager's current country.
        PaymentOrderRequester.newInstance().requestPayment(activity, product, channelId, methodCode, regionCode);
    }

}
