/*
 * Builds the profile screen from cached user data, then keeps it current. initView reads the
 * stored user info and fills nickname, ID, avatar, diamond count and VIP state; loadData creates
 * the API clients and fetches fresh info, and onAutoRefresh repeats that fetch on the base class's
 * interval. LiveEventBus events from other screens update the nickname, avatar and frame in place,
 * and a VIP event triggers a refetch. The do-not-disturb switch is driven through a tap handler
 * and a confirmation dialog, and each change is stored locally and sent to the server. vipOpen
 * records which VIP style is shown, so updateVipView restyles only on transitions.
 */
package app.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.PeriAboutUsAct;
import com.chat.pusa.peri.activity.personal.PeriDecorationActivity;
import com.chat.pusa.peri.activity.personal.PeriUserInfoAct;
import com.chat.pusa.peri.activity.product.PeriDiamondCenterAct;
import com.chat.pusa.peri.activity.product.PeriVipCenterAct;
import com.chat.pusa.peri.service.PeriHeartService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.model.enums.common.PeriPreferenceEnum;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.fendarel.demo.discover.activity.PeriDiscoverListAct;

import g.k.a.a.api.PeriCommonApi;
import g.k.a.a.api.PeriUserApi;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.entry.RouteNavigator;
import g.k.a.a.ui.BaseIntervalFragment;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import io.reactivex.observers.DisposableObserver;

public class ProfileFragment extends BaseIntervalFragment {
    /**
     * 头像
     */
    public PeriHeadImageView avatarView;
    /**
     * 头像框
     */
    public ImageView avatarFrameView;
    /**
     * 昵称
     */
    public TextView nicknameView;
    /**
     * 钻石
     */
    public TextView diamondView;
    public ConstraintLayout vipLayout;
    /**
     * 购买Vip
     */
    public TextView vipCenterView;
    /**
     * 开启Vip
     */
    public TextView vipTimeView, vipTimeHintView;
    public TextView noOpenView;
    public ImageView arrowView;
    /**
     * Disturb
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch disturbSwitch;

    /**
     * Working copy of the user shown on screen; event handlers and saveAvatar write into it, and
     * openAlbum reads uid and nickname from it.
     */
    public PeriUserInfo userInfo;
    /**
     * Which VIP look is currently applied; it starts false, so updateVipView treats the views as
     * being in the non-VIP styling at first.
     */
    public boolean vipOpen = false;
    public PeriUserApi userApi;
    public PeriCommonApi settingApi;

    @Override
    public int getLayoutId() {
        return R.layout.peri_frg_personal;
    }

    @Override
    public void loadData() {
        super.loadData();
        userApi = PeriRetrofitUtil.getInstance().create(PeriUserApi.class);
        settingApi = PeriRetrofitUtil.getInstance().create(PeriCommonApi.class);
        loadUserInfo();
    }

    @Override
    public void initView(View view) {
        // Views are filled from the cached user info, so the screen shows data without waiting for
        // the network fetch.
        userInfo = AppDataStore.getInstance().getUserInfo();

        vipCenterView = view.findViewById(R.id.tv_vip_center);
        vipLayout = view.findViewById(R.id.iv_vip);
        vipTimeView = view.findViewById(R.id.tv_vip_time);
        vipTimeHintView = view.findViewById(R.id.tv_vip_time_hint);
        noOpenView = view.findViewById(R.id.tv_no_open);
        arrowView = view.findViewById(R.id.iv_arrow_vip);
        nicknameView = view.findViewById(R.id.tv_nickname);
        nicknameView.setText(userInfo.getNickName());
        String userId = "ID：" + AppDataStore.getInstance().getUserInfo().getUid();
        TextView userIdView = view.findViewById(R.id.tv_user_id);
        userIdView.setText(userId);

        avatarView = view.findViewById(R.id.iv_avatar);
        // saveAvatar needs avatarView, so it runs only after that view is found.
        saveAvatar(userInfo.getAvatar(), userInfo.getAvatarFrameId());

        avatarFrameView = view.findViewById(R.id.iv_avatar_frame);

        PeriImageLoadUtil.loadImage(getActivity(), userInfo.getAvatar(), avatarFrameView);

        diamondView = view.findViewById(R.id.tv_diamond_count);
        showDiamondCount(userInfo.getBalance());

        // On first run vipOpen is false, so a VIP user gets the full open styling here and a
        // non-VIP user leaves the layout untouched.
        updateVipView(userInfo.getVipMember(), userInfo.getVipExpiredDate());

        // Listeners and observers are attached after every view field is set, since their handlers
        // write to those fields.
        initDisturb(view);
        initClicks(view);
        observeEvents();

        if (state == 10) {
            debugCrash();
            throw null;
        }
    }

    public final void initClicks(View view) {
        // 基本信息
        view.findViewById(R.id.layout_update).setOnClickListener(v -> PeriUserInfoAct.launch());
        // Vip中心
        view.findViewById(R.id.iv_vip).setOnClickListener(v -> PeriVipCenterAct.start());
        // 关于我们
        view.findViewById(R.id.layout_about_us).setOnClickListener(v -> PeriAboutUsAct.start());
        // WhatsApp
        view.findViewById(R.id.layout_whatsApp).setOnClickListener(ProfileFragment.this::openWhatsApp);
        // 装扮中心
        view.findViewById(R.id.btn_dressed).setOnClickListener(v -> PeriDecorationActivity.launch());

        view.findViewById(R.id.layout_call_records).setOnClickListener(v -> RouteNavigator.INSTANCE.openCallHistory());

        // 相册
        view.findViewById(R.id.btn_album).setOnClickListener(ProfileFragment.this::openAlbum);
        // 钻石中心
        view.findViewById(R.id.btn_diamond).setOnClickListener(v -> PeriDiamondCenterAct.start());
        // 退出登录
        view.findViewById(R.id.layout_logout).setOnClickListener(ProfileFragment.this::confirmLogout);

    }

    public final void initDisturb(View view) {
        // An empty or null mode counts as closed; any other value, not just opened, turns the
        // switch on.
        String disturbMode = AppDataStore.getInstance().getBasicData().getDontDisturbMode();
        if (TextUtils.isEmpty(disturbMode)) disturbMode = "closed";

        // 请勿打扰
        disturbSwitch = view.findViewById(R.id.btn_dont_disturb);
        // The switch takes no direct touches; later changes come from onDisturbClick on the
        // click_disturb view and from enableDisturb.
        disturbSwitch.setEnabled(false);
        disturbSwitch.setChecked(!disturbMode.equals("closed"));
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not send it to the server again.
        disturbSwitch.setOnCheckedChangeListener(this::onDisturbChanged);
        view.findViewById(R.id.click_disturb).setOnClickListener(ProfileFragment.this::onDisturbClick);
    }

    public final void observeEvents() {
        // Each observer is tied to this fragment's lifecycle; the payloads are the new nickname,
        // frame id and avatar URL, while the payload of the VIP event is ignored.
        LiveEventBus.get("pr_setting_nick_name_success", String.class).observe(this, ProfileFragment.this::updateNickname);
        LiveEventBus.get("pr_update_user_vip_member").observe(this, ProfileFragment.this::onVipChanged);
        LiveEventBus.get("pr_setting_avatar_frame_success", String.class).observe(this, ProfileFragment.this::updateAvatarFrame);
        LiveEventBus.get("pr_setting_avatar_success", String.class).observe(this, ProfileFragment.this::updateAvatar);

    }

    @Override
    public int getRefreshInterval() {
        return 20;
    }

    @Override
    public void onAutoRefresh() {
        // The periodic refresh reuses the same fetch, so diamonds and VIP state follow server
        // changes.
        loadUserInfo();
    }

    public final void loadUserInfo() {
        subscribe(userApi.getUserInfo(), new DisposableObserver<PeriBaseBean<PeriUserInfo>>() {
            // Network errors are dropped; the screen keeps its last values until a later fetch
            // succeeds.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PeriBaseBean<PeriUserInfo> bean) {
                // On success the store is updated first, then the balance and VIP views, and then
                // other screens are told through pr_after_update_user_account_info. Nickname and
                // avatar are not refreshed from this response; they change through initView and
                // events.
                if (bean.codeOk()) {
                    PeriUserInfo info = bean.getData();
                    if (info == null) return;
                    AppDataStore.getInstance().setUserInfo(info);
                    showDiamondCount(info.getBalance());
                    updateVipView(info.getVipMember(), info.getVipExpiredDate());
                    LiveEventBus.get("pr_after_update_user_account_info").post("");
                } else {
                    AppUtils.showShortToast(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void showDiamondCount(long balance) {
        diamondView.setText(String.valueOf(balance));
    }

    /**
     * Updates both the userInfo field and avatarView so the two agree; avatarView must already be
     * found.
     */
    public final void saveAvatar(String avatarUrl, String frameId) {
        userInfo.setAvatar(avatarUrl);
        userInfo.setAvatarFrameId(frameId);
        avatarView.setAvatarAndFrame(avatarUrl, frameId);
    }

    private void enableDisturb() {
        // Checking the switch fires onDisturbChanged, which stores opened and sends it.
        disturbSwitch.setChecked(true);
    }

    private void onDisturbClick(View view) {
        // Turning off needs no confirmation: unchecking fires onDisturbChanged at once. Turning on
        // goes through a dialog and happens only if the primary button is pressed; cancel leaves
        // the switch off.
        boolean isOpen = disturbSwitch.isChecked();
        if (isOpen) {
            disturbSwitch.setChecked(false);
            return;
        }

        CommonDialog dialog = CommonDialog.createAndShow(getActivity());
        dialog.setTitleRes(R.string.peri_str_dont_disturb_title);
        dialog.setContentRes(R.string.peri_str_dont_disturb_content);
        dialog.setSecondaryRes(R.string.peri_str_btn_cancel);
        dialog.setPrimaryRes(R.string.peri_str_sure_to_open);
        dialog.setPrimaryListener(this::enableDisturb);
    }

    private void onDisturbChanged(CompoundButton btn, boolean isChecked) {
        // Maps the switch to the stored strings opened or closed, the same values initDisturb
        // reads back.
        String value = "opened";
        if (!isChecked) {
            value = "closed";
            // isAdded guards getActivity, which can be null when the fragment is detached; the
            // heart service is started only when the mode is turned off.
            if (isAdded()) {
                Intent intent = new Intent(getActivity(), PeriHeartService.class);
                getActivity().startService(intent);
            }
        }

        // The local store holds the new value as soon as the switch changes, whatever the result
        // of the request.
        AppDataStore.getInstance().getBasicData().setDontDisturbMode(value);
        saveDisturbMode(value);
    }

    public final void saveDisturbMode(String value) {
        // A loading dialog covers the request; it is dismissed on both error and completion, and a
        // non-OK code shows the server message instead of the success toast.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        subscribe(settingApi.savePref(PeriPreferenceEnum.DONT_DISTURB.getName(), value), new DisposableObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onNext(PeriBaseBean<Boolean> baseBean) {
                if (baseBean.codeOk()) {
                    AppUtils.showShortToastRes(R.string.peri_str_operate_success_tips);
                } else {
                    AppUtils.showShortToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissSafely(loadingDialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissSafely(loadingDialog);
            }
        });
    }

    private void onVipChanged(Object o) {
        // The event payload is not read; a fresh fetch supplies the new VIP flag and expiry date.
        loadUserInfo();
    }

    public final void updateVipView(boolean vipMember, Date expiredDate) {
        // Example: going from non-VIP to VIP restyles and sets the date; VIP again only rewrites
        // the date; VIP to non-VIP restores the normal look; non-VIP while already closed returns
        // at once.
        if (vipMember) {
            if (vipOpen) {
                // Dates are formatted with Locale.US so the digits stay ASCII whatever the device
                // language.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                //更新时间
                vipTimeView.setText(format.format(expiredDate));
                return;
            }
            vipOpen = true;
            vipLayout.setBackgroundResource(R.mipmap.peri_ic_personal_top_small_opend);
            vipCenterView.setTextColor(getResources().getColor(R.color.peri_color_vip_open_t));

            // 时间显示
            vipTimeView.setVisibility(View.VISIBLE);
            vipTimeHintView.setVisibility(View.VISIBLE);

            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            vipTimeView.setText(format.format(expiredDate));
            noOpenView.setVisibility(View.GONE);
            arrowView.setImageResource(R.mipmap.peri_ic_personal_arrow_small);
        } else {
            if (!vipOpen) return;
            vipOpen = false;
            vipLayout.setBackgroundResource(R.mipmap.peri_ic_personal_top_small_normal);
            vipCenterView.setTextColor(ProfileFragment.this.getResources().getColor(R.color.periColorWhite));

            // INVISIBLE, not GONE, keeps the space of the date rows so the layout does not shift.
            vipTimeView.setVisibility(View.INVISIBLE);
            vipTimeHintView.setVisibility(View.INVISIBLE);
            noOpenView.setVisibility(View.VISIBLE);
            noOpenView.setText(R.string.peri_str_btn_buying);
            noOpenView.setTextColor(getResources().getColor(R.color.periColorWhite));
            arrowView.setImageResource(R.mipmap.peri_ic_personal_arrow_white_small);
        }
    }

    private void openAlbum(View view) {
        // The album opens only when checkVipOrPay returns true.
        if (!AppUtils.checkVipOrPay(getActivity())) return;
        PeriDiscoverListAct.launch(userInfo.getUid(), userInfo.getNickName());
    }

    private void openWhatsApp(View view) {
        AppUtils.shareAppInfo(getActivity());
    }

    private void confirmLogout(View view) {
        showLogoutDialog();
    }

    public final void showLogoutDialog() {
        CommonDialog dialog = CommonDialog.createAndShow(getActivity());
        dialog.setTitleRes(R.string.peri_str_logout_title);
        dialog.setContentRes(R.string.peri_str_logout_content);
        dialog.setSecondaryRes(R.string.peri_str_btn_cancel);
        dialog.setPrimaryRes(R.string.peri_str_sure_to_logout);
        dialog.setPrimaryListener(() -> {
            // This fragment only posts pr_re_login_event and shows a toast; the sign-out itself is
            // left to observers of that event.
            LiveEventBus.get("pr_re_login_event").post("relogin");
            AppUtils.showShortToastRes(R.string.peri_str_operate_success_tips);
        });
    }

    private void updateNickname(String nickName) {
        // Keeps the userInfo field in sync so openAlbum passes the new nickname.
        userInfo.setNickName(nickName);
        nicknameView.setText(nickName);
    }

    private void updateAvatarFrame(String avatarFrameId) {
        avatarView.setFrame(avatarFrameId);
    }

    private void updateAvatar(String avatarUrl) {
        avatarView.setAvatarUrl(avatarUrl);
        PeriImageLoadUtil.loadImage(getActivity(), avatarUrl, avatarFrameView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public int state = 0;

    public void setState(int state) {
        this.state = state;
    }

    public final void debugCrash() {
        setState(5);
        UpdateManager.newInstance().getCallback().onStart();
        new BackgroundTask().run();
        UpdateManager.getInstance().getCallback().onStart();
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }
}
