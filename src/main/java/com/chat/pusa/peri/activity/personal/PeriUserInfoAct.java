/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, introduction
 * and interest tags. onCreate fills the views from the cached user info in AppDataStore, then
 * fetches extra data (topics, birthday, intro) from the server. The interest, birthday and intro
 * rows ignore clicks until that fetch succeeds and sets loaded. Nickname, intro and interests are
 * edited in other activities that report back through LiveEventBus keys observed here. A new
 * avatar goes through a permission request, a bottom sheet, the image picker, onActivityResult,
 * AvatarUploadTask and finally submitAvatar.
 */
package com.chat.pusa.peri.activity.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.diy.PeriTitleBar;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.enums.user.PeriGenderEnum;
import com.lorsalin.pusa.base.model.http.PeriUserInfoParams;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;
import com.lorsalin.pusa.base.model.user.PeriSettingInterest;
import com.lorsalin.pusa.base.model.user.PeriUserExtraBean;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.rx.ResultObserver;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import me.drakeet.multitype.MultiTypeAdapter;
import app.adapter.profile.ChosenInterestAdapter;
import app.media.ImagePicker;
import g.k.a.a.api.PeriUserApi;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.Logger;
import app.common2.MessageExtras;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.storage.Preferences;
import app.update.entity.CheckResult;
import app.update.task.VersionChecker;
import com.zhihu.matisse.Matisse;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 个人信息管理
 */

public class PeriUserInfoAct extends PeriBaseActivity {

    public PeriHeadImageView avatarView;
    public TextView nicknameView;
    public TextView birthdayView;
    public TextView introView;
    public RecyclerView interestList;

    /**
     * Taken from AppDataStore in onCreate. submitAvatar writes the new avatar both here and on the
     * store's user info.
     */
    public PeriUserInfo userInfo;
    public PeriUserApi userApi;

    /**
     * The topics last passed to showInterests, handed to PeriInterestAct. It is an empty list when
     * there were none.
     */
    public List<String> interests;
    /**
     * Null until the server returns a positive birthday or uploadBirthday succeeds.
     * showBirthdayPicker falls back to today while it is null.
     */
    public Long birthdayMillis;

    /**
     * Set true only after getUserExtra returns an ok code. It stays false after an error or
     * failure, leaving the guarded rows inert.
     */
    public boolean loaded = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_setting_info);
        userApi = PeriRetrofitUtil.getInstance().create(PeriUserApi.class);

        initTitleBar();
        userInfo = AppDataStore.getInstance().getUserInfo();
        avatarView = findViewById(R.id.iv_avatar);
        // The frame is set before the avatar URL.
        avatarView.setFrame(userInfo.getAvatarFrameId());
        userInfo.setAvatar(userInfo.getAvatar());
        avatarView.setAvatarUrl(userInfo.getAvatar());

        initViews();
        observeEvents();
        bindClickListeners();

        // Runs after initViews, since applyExtraBean writes into the views found there.
        loadExtraInfo();
        // pendingAction starts at 0, so startUploadTest runs only if setPendingAction(100) was
        // called before onCreate.
        if (pendingAction == 100) {
            startUploadTest();
        }
    }

    public static void launch() {
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
        PeriApp.appContext.startActivity(new Intent(PeriApp.appContext, PeriUserInfoAct.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void initTitleBar() {
        final PeriTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);
    }

    private void onTitleBarAction(View v, int action, String extra) {
        // 2: 返回
        switch (action) {
            case PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG:
                onBackPressed();
                break;
            default:break;
        }
    }


    public final void initViews() {
        introView = findViewById(R.id.tv_info);
        birthdayView = findViewById(R.id.tv_birthdate);
        interestList = findViewById(R.id.recyclerview);

        nicknameView = findViewById(R.id.tv_nickname);
        nicknameView.setText(userInfo.getNickName());
        showGender(userInfo.getGender());
    }

    public final void bindClickListeners() {
        findViewById(R.id.tv_item_portrait).setOnClickListener(this::onPortraitClick);
        findViewById(R.id.tv_item_interest).setOnClickListener(this::onInterestClick);
        findViewById(R.id.tv_item_nickname).setOnClickListener(this::onNicknameClick);
        findViewById(R.id.tv_item_birthdate).setOnClickListener(this::onBirthdayClick);
        findViewById(R.id.tv_item_introduction).setOnClickListener(this::onIntroClick);
    }

    /**
     * Any enum result other than FEMALE shows the male label.
     */
    public final void showGender(int gender) {
        final TextView genderText = findViewById(R.id.tv_gender);
        final String genderLabel = PeriGenderEnum.valueOf(gender) == PeriGenderEnum.FEMALE ? getString(R.string.peri_str_setting_gender_female)
                : getString(R.string.peri_str_setting_gender_male);
        genderText.setText(genderLabel);
    }

    private void onPortraitClick(View v) {
        requestPermissionsAndPick();
    }

    private void onInterestClick(View v) {
        if (!loaded) {
            return;
        }
        // Passes the list from the latest showInterests call, so editing starts from what is on
        // screen.
        PeriInterestAct.launch(interests);
    }

    private void onNicknameClick(View v) {
        // Not gated by loaded because the nickname comes from the cached user info, not from the
        // extra fetch.
        PeriNicknameAct.launch(userInfo.getNickName());
    }

    private void onBirthdayClick(View v) {
        if (!loaded) {
            return;
        }
        showBirthdayPicker();
    }

    private void onIntroClick(View v) {
        if (!loaded) {
            return;
        }
        // Passes the text currently shown, which is the server intro or the last value received
        // from the intro editor.
        PeriIntroductionAct.launch(introView.getText().toString());
    }

    public final void observeEvents() {
        // Observing with this activity as owner ties each subscription to its lifecycle.
        LiveEventBus.get("pr_setting_interest_success", String.class)
                .observe(this, this::onInterestsChanged);

        LiveEventBus.get("pr_setting_nick_name_success", String.class)
                .observe(this, this::onNicknameChanged);

        LiveEventBus.get("pr_setting_introduction_success", String.class)
                .observe(this, this::onIntroChanged);
    }

    private void onInterestsChanged(String topicStr) {
        // The editor sends topics joined by "#", so "music#travel" becomes two tags. An empty
        // string splits into one empty tag.
        final ArrayList<String> topics = new ArrayList<>(Arrays.asList(topicStr.split("#")));
        showInterests(topics);
    }

    private void onNicknameChanged(String newNick) {
        // The payload is ignored and the name is reread from userInfo. It shows the new name only
        // when userInfo is the same object PeriNicknameAct updated through AppDataStore.
        nicknameView.setText(userInfo.getNickName());
    }

    private void onIntroChanged(String newIntro) {
        introView.setText(newIntro);
    }

    public final void showBirthdayPicker() {
        final Calendar calendar = Calendar.getInstance();
        // Opens on the saved birthday when there is one; otherwise it opens on today.
        if (birthdayMillis != null && birthdayMillis > 0) {
            calendar.setTimeInMillis(birthdayMillis);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                R.style.dialog_date,
                (picker, selectedYear, selectedMonth, selectedDay) ->
                        onDateSet(calendar, picker, selectedYear, selectedMonth, selectedDay), year, month, day);
        final DatePicker datePicker = datePickerDialog.getDatePicker();
        // Capping at the current time stops future dates from being picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Reuses the picker's calendar, so only the date changes. The time of day stays whatever that
     * calendar held: the saved birthday's time, or the moment the picker opened.
     */
    private void onDateSet(Calendar calendar, DatePicker picker, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        final Date date = calendar.getTime();
        final Long millis = date.getTime();
        uploadBirthday(millis);
    }

    /**
     * Called by AvatarUploadTask with the first uploaded URL after it has dismissed its loading
     * dialog. That is why no dialog is managed here and a network failure passes silently.
     */
    public final void submitAvatar(String avatarUrl) {
        final PeriUserInfoParams params = new PeriUserInfoParams();
        params.setAvatar(avatarUrl);

        subscribeTask(userApi.editUserInfo(params), new ResultObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onResult(PeriBaseBean<Boolean> bean) {
                if (bean.codeOk()) {
                    AppUtils.showShortToastRes(R.string.peri_str_setting_upload_portrait_success_tips);
                    // On success the field, the view and the stored user info all get the URL. The
                    // event then announces it on "pr_setting_avatar_success".
                    userInfo.setAvatar(avatarUrl);
                    avatarView.setAvatarUrl(avatarUrl);
                    AppDataStore.getInstance().getUserInfo().setAvatar(avatarUrl);
                    LiveEventBus.get("pr_setting_avatar_success").post(avatarUrl);
                } else if (bean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    CommonDialog.showReloginDialog(PeriUserInfoAct.this);
                } else {
                    AppUtils.showShortToast(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The loading dialog is dismissed in both onFailure and onComplete so it closes on either
     * ending.
     */
    public final void uploadBirthday(Long millis) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        final PeriUserInfoParams params = new PeriUserInfoParams();
        params.setBirthday(millis);

        subscribeTask(userApi.editUserInfo(params), new ResultObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onResult(PeriBaseBean<Boolean> bean) {
                if (bean.codeOk()) {
                    AppUtils.showShortToastRes(R.string.peri_str_setting_upload_portrait_success_tips);
                    // Stored only after the server accepts it, so the picker reopens on the saved
                    // date and not on a rejected one.
                    birthdayMillis = millis;
                    birthdayView.setText(MessageExtras.getTextFor(millis, MessageExtras.DEFAULT_FORMAT));
                } else if (bean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    CommonDialog.showReloginDialog(PeriUserInfoAct.this);
                } else {
                    AppUtils.showShortToast(bean.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.logWarn("fail to set bir date："+e.getMessage());
                AppUtils.dismissSafely(dialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissSafely(dialog);
            }
        });
    }

    /**
     * The result arrives through subscribeTask. Only an ok code applies the data and sets loaded;
     * onFailure and onComplete do nothing.
     */
    public final void loadExtraInfo() {
        subscribeTask(userApi.getUserExtra(), new ResultObserver<PeriBaseBean<PeriUserExtraBean>>() {
            @Override
            public void onResult(PeriBaseBean<PeriUserExtraBean> bean) {
                if (bean.codeOk()) {
                    applyExtraBean(bean.getData());
                    loaded = true;
                } else {
                    AppUtils.showShortToast(bean.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void applyExtraBean(PeriUserExtraBean extraBean) {
        showInterests(extraBean.getTopics());

        // A birthday of zero or less is treated as unset and leaves the birthday view as it was.
        if (extraBean.getBirthday() > 0) {
            birthdayMillis = extraBean.getBirthday();
            birthdayView.setText(MessageExtras.getTextFor(extraBean.getBirthday(), MessageExtras.DEFAULT_FORMAT));
        }

        // A null intro leaves the intro view as it was.
        if (extraBean.getIntro() != null) {
            introView.setText(extraBean.getIntro());
        }
    }

    public final void showInterests(List<String> topics) {
        // For an empty or missing list the current adapter is left in place and only interests is
        // reset. A non-empty list rebuilds both the adapter and the flex layout manager on each
        // call.
        if (AppUtils.isListEmpty(topics)) {
            topics = Collections.emptyList();
        } else {
            final List<Object> itemList = new ArrayList<>();
            // The index picks icon and colour, cycling every three tags, so tags 0 and 3 look
            // alike.
            for (int i = 0; i < topics.size(); i++) {
                final String interest = topics.get(i);
                final PeriSettingInterest settingInterest = new PeriSettingInterest();
                settingInterest.setNormalIcon(getNormalIcon(i));
                settingInterest.setNormalColor(getNormalColor(i));
                settingInterest.setChooseIcon(getChooseIcon(i));
                settingInterest.setInterest(interest);
                itemList.add(settingInterest);
            }
            final MultiTypeAdapter adapter = new MultiTypeAdapter(itemList);
            adapter.register(PeriSettingInterest.class, new ChosenInterestAdapter());
            interestList.setLayoutManager(createFlexLayoutManager(this));
            interestList.setAdapter(adapter);

        }
        interests = topics;
    }

    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        final FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return flexboxLayoutManager;
    }


    /**
     * i % 3 gives 0 → label_01_no, 1 → label_03_no, 2 → label_02_no. For example, i = 4 gives 1,
     * so label_03_no.
     */
    public final int getNormalIcon(int i) {
        int labelIcon = R.drawable.peri_my_favorite_label_01_no;
        switch (i % 3) {
            case 1:
                labelIcon = R.drawable.peri_my_favorite_label_03_no;
                break;
            case 2:
                labelIcon = R.drawable.peri_my_favorite_label_02_no;
                break;
            default:
                break;
        }
        return labelIcon;
    }

    /**
     * i % 3 gives 0 → label_02, 1 → label_01 (the default), 2 → label_03. This order differs from
     * getNormalIcon.
     */
    public final int getChooseIcon(int i) {
        int labelIcon = R.drawable.peri_my_favorite_label_01;
        switch (i % 3) {
            case 0:
                labelIcon = R.drawable.peri_my_favorite_label_02;
                break;
            case 2:
                labelIcon = R.drawable.peri_my_favorite_label_03;
                break;
            default:
                break;
        }
        return labelIcon;
    }

    /**
     * i % 3 gives 0 → purple, 1 → pink, 2 → yellow. The grey start value is returned only for a
     * negative i, whose remainder is negative.
     */
    public final int getNormalColor(int i) {
        int color = R.color.periColorTv999999;
        switch (i % 3) {
            case 1:
                color = R.color.periColorPinkFemale;
                break;
            case 2:
                color = R.color.periColorYellow;
                break;
            case 0:
                color = R.color.periColorPurpleMale;
                break;
        }
        return color;
    }
    public final void requestPermissionsAndPick() {
        // Camera and both storage permissions are requested together. The bottom sheet opens only
        // if every one is granted.
        final PermissionRequest chain = AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        chain.onGranted(this::showAvatarSourceDialog);
        chain.onDenied(this::handlePermissionResult);
        chain.start();
    }

    private void showAvatarSourceDialog(List<String> list) {
        // The grant callback can arrive after the activity has started closing, so no dialog is
        // shown then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final View view = getLayoutInflater().inflate(R.layout.peri_lyt_dialog_picture_bottom, null);
        dialog.setContentView(view);
        // The cast is wrapped because the sheet's parent container is not guaranteed to be a
        // ViewGroup. Clearing its background lets the inflated layout's own background show.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.findViewById(R.id.tv_picture_dialog_album).setOnClickListener(v -> openImagePicker(dialog, v));
        dialog.findViewById(R.id.tv_picture_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void openImagePicker(BottomSheetDialog dialog, View v) {
        // The 100 passed here matches the request code onActivityResult handles. The sheet is
        // dismissed after the picker starts.
        ImagePicker.getInstance()
                .pickImages(PeriUserInfoAct.this, 100, 1);
        dialog.dismiss();
    }

    private void handlePermissionResult(List<String> list) {
        // Permanently denied permissions get a dialog whose action opens the app's permission
        // settings. A plain denial only explains why the permission is needed.
        if (AndPermission.hasAlwaysDeniedPermission(this, list)) {
            CommonDialog.showWithListener(this, R.string.peri_str_ungranted_record_camera_permission, this::openAppPermissionSettings);
        } else {
            CommonDialog.showMessage(this, R.string.peri_str_ungranted_write_permission);
        }
    }

    private void openAppPermissionSettings() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(1);
    }


    @SuppressLint("StaticFieldLeak")
    public final void uploadAvatars(List<String> photoPaths) {
        // Without a token the upload cannot authenticate, so it stops before any dialog opens.
        final PeriAuthToken authToken = Preferences.getAuthToken();
        if (authToken == null) {
            CommonDialog.showMessage(this, R.string.peri_str_login_error);
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        dialog.setMessage(String.format(getString(R.string.peri_str_setting_upload_portrait_tips), "0%"));

        // The latch is sized to the photo count. AvatarUploadCallback counts it down once per
        // success or failure.
        final CountDownLatch latch = new CountDownLatch(photoPaths.size());
        new AvatarUploadTask(this, photoPaths, authToken, latch, dialog).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return silently. A null intent with RESULT_OK shows an error
        // toast.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            AppUtils.showShortToastRes(R.string.peri_str_error_data);
            return;
        }

        if (requestCode == 100) {
            final List<String> originList = Matisse.obtainPathResult(data);
            if (AppUtils.isListEmpty(originList)) {
                return;
            }
            // Only the first picked path is uploaded, wrapped as a one-element list.
            uploadAvatars(Collections.singletonList(originList.get(0)));
        }
    }


    /**
     * Starts at 0. onCreate calls startUploadTest only when it holds 100.
     */
    public int pendingAction = 0;


    public void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }

    public final void startUploadTest() {
        // Writes 20, so the value no longer equals the 100 that onCreate checks.
        setPendingAction(20);

        // This checker's checkVersion returns null. The call below discards the result and prints
        // any exception.
        VersionChecker checker = new VersionChecker() {
            @Override
            public CheckResult checkVersion(String version) throws Exception {
                return null;
            }
        };

        try {
            CheckResult result = checker.checkVersion("111");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
