/*
 * Shows the VIP membership screen: the user's avatar, nickname and membership state, a horizontal
 * list of purchasable packages and a vertical list of six privileges. onCreate binds the views and
 * fills them from the locally stored user and product data, and every onStart asks the server for
 * fresh user info, stores it and restyles the header through applyVipStatus. The view fields
 * assigned in initUserInfo must exist before that refresh arrives. Scrolling switches the title
 * bar between a transparent and an opaque style, and titleTransparent carries that state so
 * onResume can restore matching status bar icons.
 */
package com.chat.pusa.peri.activity.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.diy.PeriFeedBackView;
import com.chat.pusa.peri.diy.PeriNestedScrollView;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.diy.PeriTitleBar;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.other.PeriVipPrivilege;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfoVo;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.lorsalin.pusa.message.activity.PeriAssistantChatAct;

import g.k.a.a.api.PeriUserApi;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.dialog.CommonDialog;
import app.dialog.PaymentSheet;
import app.base.core.lib.ui.display.StatusBarUtil;
import app.adapter.profile.VipPrivilegeAdapter;
import app.adapter.profile.VipProductAdapter;
import app.peri.dialog.PurchaseVipTipsDialog;
import app.main.core.lib.launch.setup.DialogHolder;
import app.main.core.lib.launch.setup.SeparatorConfig;
import app.main.core.lib.launch.setup.SessionManager;
import app.update.task.BackgroundTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.observers.DisposableObserver;

@Route(path = "/VipCenterAct/ActivityUrl_VipCenterAct")
public class PeriVipCenterAct extends PeriBaseActivity {

    /**
     * True while the title bar shows its transparent style; onScrollChanged flips it only when the
     * scroll offset crosses the threshold, and onResume reads it to pick status bar icons.
     */
    public boolean titleTransparent = true;
    public PeriTitleBar titleBar;
    public TextView dateView, notOpenView, dateHintView;
    public ImageView backgroundImage;
    public TextView nicknameView;
    public TextView renewView;
    /**
     * Package that the renew button buys; initPackageList presets it to the first package, and a
     * tap on a package replaces it.
     */
    public PeriProductInfo selectedProduct;

    /**
     * Read once by initData during onCreate, where a value of 10 opens showDialog; showDialog
     * itself sets it to 2.
     */
    public int entryType = 0;

    public void setEntryType(int type) {
        entryType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_vip_center);
        titleBar = findViewById(R.id.title_bar);
        // @formatter:off
        titleBar.setListener((v, action, extra) -> onTitleBarClick(v, action, extra));
        ((PeriNestedScrollView) findViewById(R.id.scrollView)).setScrollListener((scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY));
        ((PeriFeedBackView) findViewById(R.id.iv_assistant)).setClickFilter(PeriAssistantChatAct::start);
        // Must be found before initData runs, because initPackageList attaches the renew click
        // listener to this view.
        renewView = findViewById(R.id.tv_renew);
        // @formatter:on
        initData();
    }

    public static void start() {
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        PeriApp.appContext.startActivity(new Intent(PeriApp.appContext, PeriVipCenterAct.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Light status bar icons suit the transparent title over the header image, dark ones the
        // opaque title that scrolling past the threshold shows.
        if (titleTransparent) {
            StatusBarUtil.setLightIcons(this);
        } else {
            StatusBarUtil.setDarkIcons(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just on creation, so the VIP state is refreshed each time the
        // screen becomes visible again, for example after returning from a purchase.
        loadUserInfo();
    }

    /**
     * Static forwarder to applyVipStatus; loadUserInfo's observer calls it with the outer activity
     * instance.
     */
    public static void updateVipState(PeriVipCenterAct act, boolean isVip, Date date) {
        act.applyVipStatus(isVip, date);
    }

    private void onTitleBarClick(View v, int action, String extra) {
        // action 2: left (back) button
        if (action == 2) {
            onBackPressed();
        }
    }

    private void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The threshold is 90 dp in pixels, so on a screen with density 3 the title stays
        // transparent up to a scroll offset of 270 px.
        double alphaScrollHeight = AppUtils.dpToPx(this, 90);
        if (scrollY <= alphaScrollHeight) { // 小于透明高度，保持透明状态
            if (titleTransparent) {
                // The early returns mean the title bar is only restyled when the offset crosses
                // the threshold, not on every scroll event.
                return;
            }
            StatusBarUtil.setLightIcons(this);
            titleTransparent = true;
            titleBar.getTitle_bar_left_img().setImageResource(R.mipmap.peri_ic_vip_center_left_back);
            // A fully transparent colour (alpha 00), so the header image shows through the title
            // bar.
            titleBar.setBackgroundColor(Color.parseColor("#00000000"));
            titleBar.getTitle_bar_center_text().setTextColor(getResources().getColor(R.color.periColorWhite));
        } else { // 大于透明高度，保持不透明状态
            if (!titleTransparent) {
                return;
            }
            StatusBarUtil.setDarkIcons(this);
            titleTransparent = false;
            titleBar.setBackground(ContextCompat.getDrawable(this, R.drawable.peri_shape_vip_center_title_bg));
            titleBar.getTitle_bar_left_img().setImageResource(R.mipmap.peri_ic_toolbar_back_black_bg);
            titleBar.getTitle_bar_center_text().setTextColor(getResources().getColor(R.color.periColorTv333333));
        }
    }

    private void onProductSelected(VipProductAdapter adapter, MultiTypeAdapter listAdapter, PeriProductInfo productInfo, int position) {
        // The listener passes the tapped item and its position; the position is stored on the row
        // adapter so it can draw the highlight.
        selectedProduct = productInfo;
        adapter.setSelectedPosition(position);
        // Rebinds every row so the previously selected package loses its highlight as well as the
        // new one gaining it.
        listAdapter.notifyDataSetChanged();
    }

    private void onRenewClick(View v) {
        // Reads the cached user info, which loadUserInfo overwrites after each successful refresh;
        // existing members get a tips dialog instead of a new purchase.
        Boolean vipMember = AppDataStore.getInstance().getUserInfo().getVipMember();
        if (vipMember.booleanValue()) {
            PurchaseVipTipsDialog.showDialog(PeriVipCenterAct.this);
            return;
        }

        purchaseProduct(selectedProduct);
    }

    public final void showDialog() {
        // Sets entryType to 2 before the helper calls, which differs from the value 10 that made
        // initData call this method.
        setEntryType(2);
        SeparatorConfig.setSeparator("|");
        SessionManager.getInstance().init();
        DialogHolder.attach(new Dialog(this));
        new BackgroundTask().run();
    }

    /**
     * Builds the six fixed privilege entries, numbered 01 to 06, in display order, each with an
     * icon, a title and a subtitle taken from resources.
     */
    public final List<PeriVipPrivilege> buildPrivileges() {
        PeriVipPrivilege privilege1 = new PeriVipPrivilege();
        privilege1.setResourceId(R.mipmap.peri_ic_vip_privilege_01);
        privilege1.setTitle(getString(R.string.peri_str_personal_vip_privilege_title_01));
        privilege1.setSubtitle(getString(R.string.peri_str_personal_vip_privilege_subtitle_01));
        PeriVipPrivilege privilege2 = new PeriVipPrivilege();
        privilege2.setResourceId(R.mipmap.peri_ic_vip_privilege_02);
        privilege2.setTitle(getString(R.string.peri_str_personal_vip_privilege_title_02));
        privilege2.setSubtitle(getString(R.string.peri_str_personal_vip_privilege_subtitle_02));
        PeriVipPrivilege privilege3 = new PeriVipPrivilege();
        privilege3.setResourceId(R.mipmap.peri_ic_vip_privilege_03);
        privilege3.setTitle(getString(R.string.peri_str_personal_vip_privilege_title_03));
        privilege3.setSubtitle(getString(R.string.peri_str_personal_vip_privilege_subtitle_03));
        PeriVipPrivilege privilege4 = new PeriVipPrivilege();
        privilege4.setResourceId(R.mipmap.peri_ic_vip_privilege_04);
        privilege4.setTitle(getString(R.string.peri_str_personal_vip_privilege_title_04));
        privilege4.setSubtitle(getString(R.string.peri_str_personal_vip_privilege_subtitle_04));
        PeriVipPrivilege privilege5 = new PeriVipPrivilege();
        privilege5.setResourceId(R.mipmap.peri_ic_vip_privilege_05);
        privilege5.setTitle(getString(R.string.peri_str_personal_vip_privilege_title_05));
        privilege5.setSubtitle(getString(R.string.peri_str_personal_vip_privilege_subtitle_05));
        PeriVipPrivilege privilege6 = new PeriVipPrivilege();
        privilege6.setResourceId(R.mipmap.peri_ic_vip_privilege_06);
        privilege6.setTitle(getString(R.string.peri_str_personal_vip_privilege_title_06));
        privilege6.setSubtitle(getString(R.string.peri_str_personal_vip_privilege_subtitle_06));

        List<PeriVipPrivilege> items = new ArrayList<>();
        items.add(privilege1);
        items.add(privilege2);
        items.add(privilege3);
        items.add(privilege4);
        items.add(privilege5);
        items.add(privilege6);
        return items;
    }

    @SuppressLint("SetTextI18n")
    public final void applyVipStatus(boolean isVip, Date date) {
        if (isVip) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            dateView.setText(getString(R.string.peri_str_space) + sdf.format(date) + getString(R.string.peri_str_space));
            dateView.setVisibility(View.VISIBLE);
            dateHintView.setVisibility(View.VISIBLE);
            notOpenView.setVisibility(View.INVISIBLE);
            backgroundImage.setBackgroundResource(R.mipmap.peri_ic_vip_center_status_opened);
            nicknameView.setTextColor(getResources().getColor(R.color.peri_color_vip_open_t));
        } else {
            dateView.setVisibility(View.INVISIBLE);
            dateHintView.setVisibility(View.INVISIBLE);
            notOpenView.setVisibility(View.VISIBLE);
            backgroundImage.setBackgroundResource(R.mipmap.peri_ic_vip_center_status_normal);
            nicknameView.setTextColor(getResources().getColor(R.color.periColorWhite));
        }
    }

    public final void loadUserInfo() {
        DisposableObserver<PeriBaseBean<PeriUserInfo>> callBack = new DisposableObserver<PeriBaseBean<PeriUserInfo>>() {
            // Network failures are ignored, so the screen keeps whatever state it already shows.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PeriBaseBean<PeriUserInfo> o) {
                // On success with data, the cache is updated first so that later reads such as
                // onRenewClick see the new VIP flag, and then the header is restyled.
                if (o.codeOk()) {
                    PeriUserInfo userInfo = o.getData();
                    if (userInfo == null) {
                        return;
                    }
                    AppDataStore.getInstance().setUserInfo(userInfo);
                    updateVipState(PeriVipCenterAct.this, userInfo.getVipMember(), userInfo.getVipExpiredDate());
                } else {
                    // An invalid token opens the re-login dialog; any other error code only shows
                    // the server message as a toast.
                    if (o.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        CommonDialog.showReloginDialog(PeriVipCenterAct.this);
                        return;
                    } else {
                        AppUtils.showShortToast(o.getMsg());
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // The user-info request and this observer are handed to the base class's subscribeTask.
        subscribeTask(PeriRetrofitUtil.getInstance().create(PeriUserApi.class).getUserInfo(), callBack);
    }

    public void purchaseProduct(PeriProductInfo product) {
        // Opens the payment sheet for the chosen package; selectedProduct is what onRenewClick
        // passes here.
        PaymentSheet.create().showForProduct(PeriVipCenterAct.this, product, true);
    }

    public final void initPrivilegeList() {
        MultiTypeAdapter privilegeAdapter = new MultiTypeAdapter(buildPrivileges());
        privilegeAdapter.register(PeriVipPrivilege.class, new VipPrivilegeAdapter());

        RecyclerView privilegeList = findViewById(R.id.rv_vip_privilege);
        // Disabling nested scrolling lets the enclosing scroll view scroll the whole page, so the
        // fixed-size list scrolls with it instead of on its own.
        privilegeList.setNestedScrollingEnabled(false);
        LinearLayoutManager privilegeLayoutManager = new LinearLayoutManager(this);
        privilegeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        privilegeList.setLayoutManager(privilegeLayoutManager);
        privilegeList.setAdapter(privilegeAdapter);
    }

    public final void initPackageList() {
        PeriProductInfoVo productInfoVo = AppDataStore.getInstance().getProductInfo();
        // The package list comes from the product info cached in AppDataStore, not from a request
        // made here.
        final MultiTypeAdapter adapter = new MultiTypeAdapter(productInfoVo.getVipMembers());
        // The first package is preselected, so the cached package list must not be empty, because
        // get(0) would throw otherwise.
        selectedProduct = productInfoVo.getVipMembers().get(0);
        VipProductAdapter productAdapter = new VipProductAdapter();
        // The lambda captures both adapters so that onProductSelected can move the highlight and
        // refresh the list.
        productAdapter.setListener((productInfo, position) -> onProductSelected(productAdapter, adapter, productInfo, position));
        adapter.register(PeriProductInfo.class, productAdapter);

        RecyclerView packageList = findViewById(R.id.rv_vip_package);
        packageList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        packageList.setLayoutManager(layoutManager);
        packageList.setAdapter(adapter);

        renewView.setOnClickListener(v -> onRenewClick(v));
    }

    public final void initData() {
        // Order matters: initUserInfo binds the header views that applyVipStatus later uses, and
        // initPackageList sets selectedProduct before the renew button can be tapped.
        initUserInfo();
        initPackageList();
        initPrivilegeList();
        if (entryType == 10) {
            showDialog();
        }
    }

    /**
     * Binds the header views to fields and fills them from the cached user info. The VIP branch
     * repeats the same rules as applyVipStatus, so a change to one should be mirrored in the
     * other.
     */
    public final void initUserInfo() {
        PeriUserInfo userInfo = AppDataStore.getInstance().getUserInfo();
        nicknameView = findViewById(R.id.tv_nickname);
        nicknameView.setText(userInfo.getNickName());
        PeriHeadImageView headIv = findViewById(R.id.iv_avatar);
        headIv.setAvatarAndFrame(userInfo.getAvatar(), userInfo.getAvatarFrameId());
        dateView = findViewById(R.id.tv_date);
        backgroundImage = findViewById(R.id.iv_bg);
        notOpenView = findViewById(R.id.tv_no_open);
        dateHintView = findViewById(R.id.tv_date_hint);

        // getVipMember returns a Boolean that is unboxed here, so the cached user info must carry
        // a value for it.
        boolean isVip = userInfo.getVipMember();
        if (isVip) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            dateView.setText(getString(R.string.peri_str_space) + sdf.format(userInfo.getVipExpiredDate()) + getString(R.string.peri_str_space));
            dateView.setVisibility(View.VISIBLE);
            dateHintView.setVisibility(View.VISIBLE);
            notOpenView.setVisibility(View.INVISIBLE);
            backgroundImage.setBackgroundResource(R.mipmap.peri_ic_vip_center_status_opened);
            nicknameView.setTextColor(getResources().getColor(R.color.peri_color_vip_open_t));
        } else {
            dateView.setVisibility(View.INVISIBLE);
            dateHintView.setVisibility(View.INVISIBLE);
            notOpenView.setVisibility(View.VISIBLE);
            backgroundImage.setBackgroundResource(R.mipmap.peri_ic_vip_center_status_normal);
            nicknameView.setTextColor(getResources().getColor(R.color.periColorWhite));
        }
    }

}
