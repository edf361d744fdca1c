/*
 * Shows the diamond recharge screen: the user's balance, the diamond products for the current
 * country, and a popup for picking another country. onCreate fills the screen from cached data in
 * AppDataStore and CountryManager. onStart then refreshes the balance from the server each time
 * the screen becomes visible. The chosen country is kept in selectedCountry. The product list and
 * its binder are kept in fields, so that choosing a country in the popup can reset the selection
 * and redraw the list.
 */
package com.chat.pusa.peri.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.diy.PeriFeedBackView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriTitleBar;
import com.lorsalin.pusa.base.model.country.PeriCountryBean;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.lorsalin.pusa.message.activity.PeriAssistantChatAct;

import app.adapter.profile.DiamondChannelAdapter;
import g.k.a.a.api.PeriUserApi;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.CountryManager;
import app.dialog.CommonDialog;
import app.list.item.CountryAdapter;
import app.update.config.ConfigTask;
import app.update.task.NoOpCallback;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 *钻石充值中心
 */
@Route(path = "/DiamondCenterAct/ActivityUrl_DiamondCenterAct")
public class PeriDiamondCenterAct extends PeriBaseActivity{

    /**
     * Adapter for the product list; its backing list is productList itself.
     */
    public MultiTypeAdapter adapter;
    public TextView areaText;
    public List<PeriProductInfo> productList;
    /**
     * Current country; starts as CountryManager's current country and is replaced on each popup
     * selection.
     */
    public PeriCountryBean selectedCountry;
    /**
     * Binder for the product rows; it holds the selected country name and product id that
     * selectItem sets.
     */
    public DiamondChannelAdapter productBinder;

    public int state = 0;

    public static void start(){
        // The start uses the application context rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity to succeed.
        PeriApp.appContext.startActivity(new Intent(PeriApp.appContext, PeriDiamondCenterAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.peri_act_recharge_center);

        //标题栏
        PeriTitleBar title_bar = findViewById(R.id.title_bar);
        title_bar.setListener(this::onTitleBarAction);

        // selectedCountry must be non-null here, because getName and getLocalName are called on it
        // below without a check.
        selectedCountry = CountryManager.getInstance().getCurrentCountry();

        productList = AppDataStore.getInstance().getProductInfo().getDiamonds();
        adapter = new MultiTypeAdapter(productList);
        productBinder = new DiamondChannelAdapter();
        // Preselects the first product for the current country; the diamonds list must hold at
        // least one item, or get(0) throws.
        productBinder.selectItem(selectedCountry.getName(), productList.get(0).getProductId());
        adapter.register(PeriProductInfo.class, productBinder);

        RecyclerView rv_diamond_package = findViewById(R.id.rv_diamond_package);
        rv_diamond_package.setLayoutManager(new LinearLayoutManager(this));
        rv_diamond_package.setAdapter(adapter);

        //地区选择点击
        areaText = findViewById(R.id.tv_select_area);
        areaText.setText(selectedCountry.getLocalName());
        findViewById(R.id.ll_select_area).setOnClickListener(this::onSelectAreaClick);

        //反馈页面
        PeriFeedBackView iv_assistant = findViewById(R.id.iv_assistant);
        iv_assistant.setClickFilter(PeriAssistantChatAct::start);

        PeriUserInfo userInfo = AppDataStore.getInstance().getUserInfo();
        ((TextView)findViewById(R.id.tv_diamond_balance)).setText(String.valueOf(userInfo.getBalance()));

        if(state == 20) {
            initAnalytics();
        }
    }

    public final void initAnalytics() {
        setState(5);

        new NoOpCallback().onStart();

        new ConfigTask().run();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, not only on the first creation, so the balance is refreshed
        // whenever the screen comes back into view.
        loadBalance();
    }

    public final void loadBalance() {
        subscribeTask(PeriRetrofitUtil.getInstance().create(PeriUserApi.class).getUserInfo(),
                new DisposableObserver<PeriBaseBean<PeriUserInfo>>() {
                    @Override
                    public void onNext(PeriBaseBean<PeriUserInfo> response) {
                        // On success the user info is saved to AppDataStore before display, so
                        // later reads of the cache see the new balance. A null payload is ignored
                        // and leaves the old value on screen.
                        if (response.codeOk()) {
                            PeriUserInfo userInfo = response.getData();
                            if(userInfo == null) {
                                return;
                            }
                            AppDataStore.getInstance().setUserInfo(userInfo);
                            ((TextView) findViewById(R.id.tv_diamond_balance)).setText(String.valueOf(userInfo.getBalance()));
                        } else {
                            // An invalid token opens the relogin dialog; any other failure code
                            // shows the server's message as a toast.
                            if (response.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                CommonDialog.showReloginDialog(PeriDiamondCenterAct.this);
                            } else {
                                AppUtils.showShortToast(response.getMsg());
                            }
                        }
                    }

                    // Network errors are dropped and the cached balance stays visible.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void onTitleBarAction(View view, int action, String id) {
        // Action 2 is the back action; action 3 opens the diamond flow history screen.
        if(action == 2){
            onBackPressed();
        }

        if(action == 3){
            PeriDiamondDetailAct.start();
        }
    }

    private void onSelectAreaClick(View view) {
        showCountryPopup(areaText);
    }

    public final void showCountryPopup(View anchor) {
        CountryManager countryManager = CountryManager.getInstance();
        //弹出pop
        View popupView = LayoutInflater.from(this).inflate(R.layout.peri_lyt_dialog_select_country, null);
        // The 10dp offset is converted to pixels so the popup sits the same distance from the
        // anchor on every screen density.
        int padding = AppUtils.dpToPx(this, 10);

        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable takes input and closes when the user
        // touches outside it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shifted right by the padding and up by the same amount, so it slightly overlaps the area
        // label.
        popupWindow.showAsDropDown(anchor, padding, -padding);

        List<PeriCountryBean> countryBeanList = countryManager.getCountryList();

        Items items = new Items();
        items.addAll(countryBeanList);

        // A new local adapter is built for each popup; it shadows the product adapter field, which
        // stays untouched.
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        CountryAdapter countryAdapter = new CountryAdapter();
        countryAdapter.setOnCountrySelectedListener((position, countryBean) -> {
            onCountrySelected(popupWindow, position, countryBean);
        }, selectedCountry.getName());
        adapter.register(PeriCountryBean.class, countryAdapter);

        RecyclerView recycler_view = popupView.findViewById(R.id.recycler_view);
        recycler_view.setAdapter(adapter);
        // A flexbox manager lets the country items wrap into rows instead of one long column.
        recycler_view.setLayoutManager(createFlexboxManager(this));
        recycler_view.stopScroll();
    }

    private void onCountrySelected(PopupWindow popupWindow, int position, PeriCountryBean countryBean) {
        // The country is looked up again in CountryManager by name, so selectedCountry refers to
        // the manager's own instance and not the popup row's bean.
        selectedCountry = CountryManager.getInstance().findCountryByName(countryBean.getName());
        areaText.setText(selectedCountry.getLocalName());
        // A country change always resets the selected product to the first in the list.
        productBinder.selectItem(selectedCountry.getName(), productList.get(0).getProductId());
        // Only the binder's selection changed, not productList, so every row is rebound to redraw
        // its selected state.
        adapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    public final FlexboxLayoutManager createFlexboxManager(Context context) {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        // Items go left to right and wrap onto new lines, packed toward the start of each line.
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        return manager;
    }

    public void setState(int state) {
        this.state = state;
    }
}
