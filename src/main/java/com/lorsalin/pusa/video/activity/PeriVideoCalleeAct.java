/*
 * Shows the incoming video call screen for the person being called. It reads the caller's details
 * from the launching intent, starts the ring tone, animates waiting dots and asks for camera and
 * microphone access. Granting access enables both buttons and starts the local camera preview.
 * Accept sends an invitation acceptance through CallSignalManager, and only the resulting
 * onAccepted event posts the server accept; on success the video chat screen opens. Reject posts
 * to the server first, then refuses the invitation. Remote cancel, accept results and reject
 * success all close the screen after a delay, and onDestroy stops the ring and detaches the signal
 * listener.
 */
package com.lorsalin.pusa.video.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriGenderAgeView;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.enums.user.PeriGenderEnum;
import com.lorsalin.pusa.base.model.vcall.PeriCallChannel;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriCallApi;
import app.messaging.CallSignalManager;
import app.messaging.RtcEngineManager;
import app.storage.ObjectBoxManager;
import app.lib.base.core.tool.screen.PageTracker;
import app.dialog.CommonDialog;
import app.dialog.PurchaseDialog;
import app.entry.RouteNavigator;
import app.common2.AppUtils;
import app.base.core.common.utils.CallRingPlayer;
import com.chat.pusa.peri.R;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Registered under this route path; launchers pass the caller data as the "pr_callee_*" extras
 * read in readIntentExtras.
 */
@Route(path = "/VideoCalleeAct/ActivityUrl_VideoCalleeAct")
public class PeriVideoCalleeAct extends PeriBaseActivity {

    private String callerNickName;
    private int callerGender;
    private int callerAge;
    private String callerAvatar;
    /**
     * Not used on this screen except as an argument to openVideoChat once the server confirms the
     * accept.
     */
    private String calleeToken;
    /**
     * Running tick count for the waiting animation; it only grows and is reduced modulo the
     * pattern length when read.
     */
    private int dotIndex = 0;
    private ImageView rejectButton;
    private ImageView acceptButton;
    private PeriCallApi apiService;
    /**
     * Boxed ids filled from the intent, 0 when the extra is absent; channelId keys both server
     * requests.
     */
    private Long channelId;
    private Long callerId;
    /**
     * Set only after the server confirms the accept; onDestroy reads it to decide whether to stop
     * the camera preview.
     */
    private boolean callAccepted = false;
    private String avatarFrameId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pr_video_calleract);

        // Order matters: initApi creates apiService before any request can fire, readIntentExtras
        // fills the fields that initViews displays, and initViews assigns the two buttons that the
        // permission grant callback enables.
        initApi();
        readIntentExtras();
        setupFullscreenToggle();
        registerCallListener();
        startDotAnimation();
        initViews();
        requestCallPermissions();
    }

    // ---- 来电/通话事件监听 ----
    private void registerCallListener() {
        // Only one listener is held at a time; onDestroy replaces it with null. Each callback hops
        // to the UI thread because its handler shows toasts, starts requests and finishes the
        // activity.
        CallSignalManager.getInstance().setStateListener(new CallSignalManager.RemoteCallback() {
            @Override
            public void onAccepted() {
                runOnUiThread(() -> handleRemoteAccepted());
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> handleRemoteCanceled());
            }
        });
    }

    private void handleRemoteAccepted() {
        // The server accept request is sent only from this signalling event, never directly from
        // the accept button.
        acceptCall(callerId);
    }

    private void handleRemoteCanceled() {
        AppUtils.showLongToast(getString(R.string.RM0215));
        finishAfterDelay();
    }

    // ---- 沉浸式（全屏）切换 ----
    private void setupFullscreenToggle() {
        final View contentView = findViewById(R.id.videoRoot);
        contentView.setOnClickListener(v -> {
            // 非 LAYOUT_FULLSCREEN / VISIBLE 状态时切回 LAYOUT_FULLSCREEN，否则切到 FULLSCREEN
            if (contentView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    && contentView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE) {
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

    // ---- 动画（省略号动态显示） ----
    private void startDotAnimation() {
        dotIndex = 0;
        final String[] dots = new String[]{".", "..", "...", ""};
        final TextView waitingText = findViewById(R.id.waitingHint);
        // First tick fires after 880 ms, then every 880 ms on the main thread; the subscription
        // goes into the inherited disposables container.
        Disposable dotTicker = Observable.interval(880L, 880L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> showNextDot(dots, waitingText, aLong));
        disposables.add(dotTicker);
    }

    private void showNextDot(String[] dots, TextView waitingText, Long aLong) throws Exception {
        // With four entries, ticks show ".", "..", "...", "" and then wrap back to "." on the
        // fifth tick (dotIndex 4 % 4 = 0).
        waitingText.setText(dots[(dotIndex++) % dots.length]);
    }

    // ---- UI初始化 ----
    private void initViews() {

        // 1. 头像 + 昵称
        PeriHeadImageView headImageView = findViewById(R.id.calleeAvatar);
        headImageView.setAvatarAndFrame(callerAvatar, avatarFrameId);
        TextView nickNameView = findViewById(R.id.calleeNickName);
        nickNameView.setText(callerNickName);

        // 2. 性别 + 年龄
        PeriGenderAgeView genderAgeView = findViewById(R.id.calleeGenderAge);
        genderAgeView.setGenderAndAge(callerGender, callerAge);

        // 3. 拒绝按钮
        rejectButton = findViewById(R.id.btnReject);
        // Both buttons stay disabled until onPermissionsGranted, so no call action can start
        // before camera and microphone access is settled.
        rejectButton.setEnabled(false);
        rejectButton.setOnClickListener(this::onRejectClicked);

        // 4. 接听按钮
        acceptButton = findViewById(R.id.btnAccept);
        acceptButton.setEnabled(false);
        acceptButton.setOnClickListener(this::onAcceptClicked);

    }

    private void onRejectClicked(View v) {
        // Disabled to block repeat taps while the request runs; rejectCall re-enables it on server
        // failure, error or completion.
        rejectButton.setEnabled(false);
        rejectCall();
    }

    private void onAcceptClicked(View v) {
        long balance = ObjectBoxManager.getUserInfo().getBalance();
        // A stored balance below 60 blocks the accept: the purchase dialog opens and the button
        // stays enabled for another try.
        if (balance < 60L) {
            PurchaseDialog.showSafely(this, R.string.RM0203, null);
            return;
        }
        // Not re-enabled anywhere on this screen; every accept outcome except an invalid token
        // ends by closing it.
        acceptButton.setEnabled(false);
        CallSignalManager.getInstance().acceptInvitation(callerId, channelId);
    }

    // ---- 权限系统 ----

    private void requestCallPermissions() {
        // Camera and microphone are requested together in a single runtime request.
        PermissionRequest permissionRequest = AndPermission.with(this).runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        permissionRequest.onGranted(this::onPermissionsGranted);
        permissionRequest.onDenied(this::onPermissionsDenied);
        permissionRequest.start();
    }

    private void onPermissionsGranted(List<String> permissions) {
        rejectButton.setEnabled(true);
        acceptButton.setEnabled(true);

        FrameLayout videoEncryptContainer = findViewById(R.id.videoEncryptContainer);
        RtcEngineManager.getInstance().configureVideo();
        // The local preview is rendered into videoEncryptContainer after the engine's video
        // settings are applied.
        RtcEngineManager.getInstance().setupLocalVideo(this, videoEncryptContainer);
        RtcEngineManager.getInstance().restartPreview();
    }

    private void onPermissionsDenied(List<String> permissions) {
        // A permanently refused permission leads to the settings dialog; any other refusal asks
        // again at once, so the prompt repeats until access is granted or refused for good.
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            CommonDialog.showWithListener(this, R.string.PI0184,
                    this::openAppSettings
            );
        } else {
            requestCallPermissions();
        }
    }

    private void openAppSettings() {
        AndPermission.with(this).runtime().setting()
                .start(1);
    }

    private void readIntentExtras() {
        // Missing ids default to 0. A missing gender becomes FEMALE, and a missing age comes from
        // randomFallbackAge.
        channelId = getIntent().getLongExtra("pr_callee_channelId", 0L);
        callerId = getIntent().getLongExtra("pr_callee_callerId", 0L);
        callerAvatar = getIntent().getStringExtra("pr_callee_callerAvatar");
        callerNickName = getIntent().getStringExtra("pr_callee_callerNickName");
        callerGender = getIntent().getIntExtra("pr_callee_callerGender", PeriGenderEnum.FEMALE.getValue());
        callerAge = getIntent().getIntExtra("pr_callee_callerAge", AppUtils.randomFallbackAge());
        avatarFrameId = getIntent().getStringExtra("pr_callee_avatarFrameId");
        calleeToken = getIntent().getStringExtra("pr_callee_calleeToken");

        // Caches the caller's name, avatar and frame locally under the caller id as a string, for
        // example "0" when the extra was missing.
        ObjectBoxManager.updateUserFields(String.valueOf(callerId), callerNickName, callerAvatar, avatarFrameId);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings page opened by openAppSettings re-runs the permission
        // request, which again enables the buttons when access is now granted.
        if (requestCode == 1) {
            requestCallPermissions();
        }
    }

    /**
     * The screen can only close through a remote cancel, an accept outcome or a successful reject.
     */
    @Override
    public void onBackPressed() {
        // disable back button
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a confirmed accept the preview is left running; otherwise it is stopped. Clearing
        // the listener keeps later signalling events from reaching this destroyed activity.
        if (!callAccepted) RtcEngineManager.getInstance().stopPreview();
        CallRingPlayer.getInstance().stop();
        CallSignalManager.getInstance().setStateListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    private void acceptCall(Long callerId) {
        // The request is keyed by the channelId field; the callerId parameter is only forwarded to
        // the video chat screen.
        subscribeTask(apiService.acceptCall(channelId),
                new DisposableObserver<PeriBaseBean<Boolean>>() {
                    @Override
                    public void onNext(PeriBaseBean<Boolean> baseObjectBean) {
                        if (baseObjectBean.codeOk()) {
                            // A success code with null or false data is still treated as a failed
                            // accept; the screen then closes like any other outcome.
                            if (!Boolean.TRUE.equals(baseObjectBean.getData())) {
                                AppUtils.showLongToast("Accept failed");
                            } else {
                                // Marked before navigating so that onDestroy, triggered by
                                // finishAfterDelay, leaves the preview running.
                                callAccepted = true;
                                RouteNavigator.INSTANCE.openVideoChat(
                                        channelId,
                                        calleeToken, callerId,
                                        callerAvatar,
                                        callerNickName,
                                        false,
                                        avatarFrameId, false
                                );
                            }
                        } else {
                            if (baseObjectBean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                // An invalid token returns before finishAfterDelay, so the screen
                                // stays open under the relogin dialog.
                                CommonDialog.showReloginDialog(PeriVideoCalleeAct.this);
                                return;
                            }
                            AppUtils.showShortToast(baseObjectBean.getMsg());
                        }

                        // Reached after success, after a refused accept and after any non-token
                        // server error, so each closes the screen.
                        finishAfterDelay();
                    }

                    @Override
                    public void onComplete() {
                    }

                    // A failed request closes the screen like a refused accept.
                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showLongToast("Accept failed");
                        finishAfterDelay();
                    }
                });
    }


    private void rejectCall() {
        subscribeTask(apiService.rejectCall(channelId),
                new DisposableObserver<PeriBaseBean<PeriCallChannel>>() {
                    @Override
                    public void onNext(PeriBaseBean<PeriCallChannel> channelBean) {
                        if (channelBean.codeOk()) {
                            // The invitation is refused on the signalling side only after the
                            // server has confirmed the rejection.
                            CallSignalManager.getInstance().refuseInvitation();
                            AppUtils.showLongToast(getString(R.string.RM0216));
                            finishAfterDelay();
                        } else {
                            if (channelBean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                CommonDialog.showReloginDialog(PeriVideoCalleeAct.this);
                                return;
                            }
                            // A server error other than an invalid token re-enables reject so the
                            // user can try again.
                            rejectButton.setEnabled(true);
                            AppUtils.showShortToast(channelBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        rejectButton.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        // Also runs after a successful reject, but by then the screen is already
                        // closing.
                        rejectButton.setEnabled(true);
                    }
                });
    }


    private void initApi() {
        apiService = PeriRetrofitUtil.getInstance().create(PeriCallApi.class);
        // The ring starts as soon as the screen is created and keeps playing until onDestroy stops
        // it.
        CallRingPlayer.getInstance().start(this);
    }

}
