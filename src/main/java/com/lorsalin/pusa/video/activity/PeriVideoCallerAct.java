/*
 * Runs the outgoing side of a one-to-one call. It shows the callee's avatar and name, asks for
 * camera and microphone access, creates the call through the HTTP API, then sends a signalling
 * invitation that carries the returned channel id. onCreate sets up the API, the preview view, the
 * intent extras and the signalling listener before permissions are requested, because a granted
 * permission starts dialCallee at once. channelId is the shared state: while it is null there is
 * no server call, so cancelling or timing out only closes the screen; once it is set, cancelling
 * goes through the signalling layer and hangUp. Signalling callbacks are moved to the UI thread,
 * and reportStatus sends at most one status message per screen.
 */
package com.lorsalin.pusa.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.enums.user.PeriUserRoleEnum;
import com.lorsalin.pusa.base.model.http.PeriCallParams;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;
import com.lorsalin.pusa.base.model.vcall.PeriCallChannel;
import com.lorsalin.pusa.base.model.vcall.PeriCallInvitation;
import com.lorsalin.pusa.base.model.vcall.PeriCallTypeEnum;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriCallApi;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.core.common2.CallScreenHolder;
import app.common2.JsonHelper;
import app.chat.message.ChatMessageHelper;
import app.storage.ObjectBoxManager;
import app.lib.base.core.tool.screen.PageTracker;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.dialog.PurchaseDialog;
import app.entry.RouteNavigator;
import app.messaging.CallSignalManager;
import app.messaging.RtcEngineManager;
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
 * Reached through this ARouter path; the callee's id, avatar, nickname and frame arrive as intent
 * extras read in readIntentExtras.
 */
@Route(path = "/VideoCallerAct/ActivityUrl_VideoCallerAct")
public class PeriVideoCallerAct extends PeriBaseActivity {
    public String avatarFrameId;
    public String calleeAvatar;
    public Long calleeId;
    public String calleeNickName;
    /**
     * Null until createCall returns error code 0. The cancel button, the 30-second timeout and
     * handleCanceled read it to choose between closing at once and hanging up on the server. It is
     * volatile so a read on any thread sees the latest write.
     */
    public volatile Long channelId;
    public String callerToken;
    public PeriCallApi callerApi;
    public FrameLayout flFullScreenLayout;
    /**
     * Counts animation ticks without bound; showNextDots reduces it modulo the four frames.
     */
    public int dotsIndex = 0;
    public LoadingDialog tipDialog;
    public ImageView cancelCallButton;

    public final void initViews() {
        ((PeriHeadImageView) findViewById(R.id.circleImageView)).setAvatarAndFrame(this.calleeAvatar, this.avatarFrameId);
        ((TextView) findViewById(R.id.tv_nick_name)).setText(this.calleeNickName);
        this.cancelCallButton = findViewById(R.id.tv_call);
        // Stays disabled until the invitation is sent or the balance dialog is shown, so the user
        // cannot cancel while createCall is still pending.
        this.cancelCallButton.setEnabled(false);
        this.cancelCallButton.setOnClickListener(view -> onCallButtonClick(view));
    }

    private void onCallButtonClick(View view) {
        // No channel exists yet, so there is nothing to cancel on the server and the screen just
        // closes.
        if (this.channelId == null) {
            finishAfterDelay();
            return;
        }
        // The loading dialog is dismissed by PeriHangUpObserver when the cancelCall request
        // completes or fails.
        this.tipDialog = new LoadingDialog(this);
        this.tipDialog.show();
        // Only asks the signalling layer to withdraw the invitation. If it then reports
        // onCanceled, handleCanceled sees the channel and calls hangUp.
        CallSignalManager.getInstance().cancelLocalInvitation();
    }

    public final void initApi() {
        // Creating the API is idempotent, so a second call keeps the existing instance.
        if (this.callerApi != null) {
            return;
        }
        this.callerApi = PeriRetrofitUtil.getInstance().create(PeriCallApi.class);
    }

    public final void startDotsAnimation() {
        this.dotsIndex = 0;
        final String[] dotFrames = {".", "..", "...", ""};
        final TextView dotsText = findViewById(R.id.tv_dots);
        // The first tick fires after 800 ms, then one follows every 800 ms. The text cycles ".",
        // "..", "...", "" and repeats.
        Disposable disposable = Observable.interval(800L, 800L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> showNextDots(dotFrames, dotsText, l));
        this.disposables.add(disposable);
    }

    // Cycles the "calling" dots shown next to the callee's name
    private void showNextDots(String[] dotFrames, TextView dotsText, Long l) throws Exception {
        // Reads the index and then increments it. Tick 0 shows frame 0 ("."), and tick 5 shows
        // frame 5 % 4 = 1 ("..").
        int shownIndex = this.dotsIndex;
        this.dotsIndex = shownIndex + 1;
        dotsText.setText(dotFrames[shownIndex % dotFrames.length]);
    }

    public final void startTimers() {
        // The ringing hint appears 20 seconds after the screen opens, and the connect timeout runs
        // 10 seconds later.
        Disposable ringingHintTask = Observable.timer(20L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> showRingingHint(l));
        this.disposables.add(ringingHintTask);
        Disposable connectTimeoutTask = Observable.timer(30L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> checkConnectTimeout(l));
        this.disposables.add(connectTimeoutTask);
    }

    public final void bindFullscreenToggle() {
        this.flFullScreenLayout = findViewById(R.id.fl_full_screen_layout);
        this.flFullScreenLayout.setOnClickListener(view -> toggleFullscreen(view));
    }

    private void toggleFullscreen(View view) {
        // FULLSCREEN hides the status bar and LAYOUT_FULLSCREEN lays out behind it. Tapping moves
        // VISIBLE or LAYOUT_FULLSCREEN to FULLSCREEN, and FULLSCREEN back to LAYOUT_FULLSCREEN.
        if (this.flFullScreenLayout.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN || this.flFullScreenLayout.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
            this.flFullScreenLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            this.flFullScreenLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public final void dialCallee(final Long dialedId) {
        // The local camera preview is started before the server call, so the caller sees
        // themselves while the call rings.
        RtcEngineManager.getInstance().configureVideo();
        RtcEngineManager.getInstance().setupLocalVideo(this, this.flFullScreenLayout);
        RtcEngineManager.getInstance().restartPreview();
        PeriCallParams periCallParams = new PeriCallParams();
        periCallParams.setCalleeId(dialedId);
        periCallParams.setCallerRole(PeriUserRoleEnum.COMMON.getValue());
        periCallParams.setCallType(this.callType);
        // Registers this screen as the current call screen; onDestroy detaches it.
        CallScreenHolder.getInstance().attach(this);
        subscribeTask(this.callerApi.createCall(periCallParams), new DisposableObserver<PeriBaseBean<PeriCallChannel>>() {
            @Override
            public void onNext(PeriBaseBean<PeriCallChannel> periBaseBean) {
                if (periBaseBean.codeOk()) {
                    PeriCallChannel data = periBaseBean.getData();
                    // An OK response with no channel counts as a failed call.
                    if (data == null) {
                        AppUtils.showShortToast(PeriVideoCallerAct.this.getString(R.string.call_failed_tips));
                        PeriVideoCallerAct.this.finishAfterDelay();
                        PeriVideoCallerAct.this.reportStatus(PeriVideoCallStatusMessage.Status.NOT_PICK_UP);
                        return;
                    } else if (data.getErrorCode() == 0) {
                        // The channel id and caller token are kept for openVideoChat on accept and
                        // for cancelCall in hangUp.
                        PeriVideoCallerAct.this.channelId = data.getChannelId();
                        PeriVideoCallerAct.this.callerToken = data.getCallerToken();
                        String avatar = AppDataStore.getInstance().getUserInfo().getAvatar();
                        int gender = AppDataStore.getInstance().getUserInfo().getGender();
                        int age = AppDataStore.getInstance().getUserInfo().getAge();
                        String nickName = AppDataStore.getInstance().getUserInfo().getNickName();
                        PeriCallInvitation periCallInvitation = new PeriCallInvitation();
                        periCallInvitation.setCalleeToken(data.getCalleeToken());
                        periCallInvitation.setAge(age);
                        periCallInvitation.setAvatar(avatar);
                        periCallInvitation.setGender(gender);
                        periCallInvitation.setNickName(nickName);
                        periCallInvitation.setAvatarFrameId(AppDataStore.getInstance().getUserInfo().getAvatarFrameId());
                        // The callee is addressed by their id as a string. The payload is the
                        // caller's own profile plus the callee token, serialised to JSON.
                        CallSignalManager.getInstance().sendInvitation(String.valueOf(dialedId), PeriVideoCallerAct.this.channelId, JsonHelper.getInstance().toJson(periCallInvitation));
                        PeriVideoCallerAct.this.cancelCallButton.setEnabled(true);
                        return;
                    } else {
                        // Busy, repeat-record and any unlisted error code all fall through to the
                        // NOT_PICK_UP report and the delayed finish below. A busy callee also gets
                        // the finish screen, and a repeat record also gets a toast.
                        if (data.getErrorCode() == PeriErrorCodeEnum.CALL_USER_BUSY_NOW.getCode()) {
                            PeriVideoFinishAct.start("", dialedId, PeriVideoCallerAct.this.calleeAvatar, PeriVideoCallerAct.this.calleeNickName, true, PeriVideoCallerAct.this.avatarFrameId);
                        } else if (data.getErrorCode() == PeriErrorCodeEnum.CALL_RECORD_REPEAT_ERROR.getCode()) {
                            AppUtils.showShortToast(PeriVideoCallerAct.this.getString(R.string.call_state_error));
                        } else if (data.getErrorCode() != PeriErrorCodeEnum.CALL_NOT_SUPPORT_COMMON_COMMON.getCode()) {
                            if (data.getErrorCode() == PeriErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode()) {
                                PeriVideoCallerAct.this.cancelCallButton.setEnabled(true);
                                // With too little balance no status is reported, and the screen
                                // closes only through the purchase dialog's callback.
                                PurchaseDialog.showSafely(PeriVideoCallerAct.this, R.string.balance_not_enough_title, () -> PeriVideoCallerAct.this.finishAfterDelay());
                                return;
                            }
                        } else {
                            AppUtils.showShortToast(PeriVideoCallerAct.this.getString(R.string.call_failed_tips));
                        }
                        PeriVideoCallerAct.this.reportStatus(PeriVideoCallStatusMessage.Status.NOT_PICK_UP);
                        PeriVideoCallerAct.this.finishAfterDelay();
                        return;
                    }
                } else if (periBaseBean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    // An invalid token shows only the re-login dialog. The screen stays open and
                    // no status is sent.
                    CommonDialog.showReloginDialog(PeriVideoCallerAct.this);
                } else {
                    AppUtils.showShortToast(periBaseBean.getMsg());
                    PeriVideoCallerAct.this.reportStatus(PeriVideoCallStatusMessage.Status.NOT_PICK_UP);
                    PeriVideoCallerAct.this.finishAfterDelay();
                }
            }

            @Override
            public void onError(Throwable th) {
                // A transport failure is treated like an unanswered call.
                AppUtils.showShortToast(PeriVideoCallerAct.this.getString(R.string.call_failed_tips));
                PeriVideoCallerAct.this.reportStatus(PeriVideoCallStatusMessage.Status.NOT_PICK_UP);
                PeriVideoCallerAct.this.finishAfterDelay();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void registerCallListener() {
        // Only one callback is held at a time; onDestroy clears it.
        CallSignalManager.getInstance().setCallback(new CallSignalManager.LocalCallback() {
            @Override
            public void onAccepted() {
                // Signalling callbacks are posted to the main thread before they touch views or
                // start activities.
                PeriVideoCallerAct.this.runOnUiThread(() -> handleAccepted());
            }

            private void handleAccepted() {
                // Marks that the call continues elsewhere, so onDestroy leaves the camera preview
                // running for the chat screen.
                PeriVideoCallerAct.this.navigatedAway = true;
                // The final flag is true whenever callType differs from VIDEO_NORMAL.
                RouteNavigator.INSTANCE.openVideoChat(PeriVideoCallerAct.this.channelId, PeriVideoCallerAct.this.callerToken, PeriVideoCallerAct.this.calleeId, PeriVideoCallerAct.this.calleeAvatar, PeriVideoCallerAct.this.calleeNickName, true, PeriVideoCallerAct.this.avatarFrameId, PeriVideoCallerAct.this.callType != PeriCallTypeEnum.VIDEO_NORMAL.getValue());
                PeriVideoCallerAct.this.finish();
            }

            @Override
            public void onRefused() {
                PeriVideoCallerAct.this.runOnUiThread(() -> handleRefused());
            }

            private void handleRefused() {
                AppUtils.showLongToast(PeriVideoCallerAct.this.getString(R.string.call_transfer_finish_tips));
                PeriVideoCallerAct.this.finishAfterDelay();
                // A refusal is reported as OTHER_HANG_UP, and the finish screen is opened for the
                // callee.
                PeriVideoCallerAct.this.reportStatus(PeriVideoCallStatusMessage.Status.OTHER_HANG_UP);
                PeriVideoFinishAct.start("", PeriVideoCallerAct.this.calleeId, PeriVideoCallerAct.this.calleeAvatar, PeriVideoCallerAct.this.calleeNickName, true, PeriVideoCallerAct.this.avatarFrameId);
            }

            @Override
            public void onCanceled() {
                PeriVideoCallerAct.this.runOnUiThread(() -> handleCanceled());
            }

            private void handleCanceled() {
                // With a channel, the server call must also be closed, so the hang-up path takes
                // over the toast and the finish.
                if (PeriVideoCallerAct.this.channelId != null) {
                    PeriVideoCallerAct.this.hangUp();
                    return;
                }
                AppUtils.showLongToast(PeriVideoCallerAct.this.getString(R.string.call_finished_tips));
                PeriVideoCallerAct.this.finishAfterDelay();
            }
        });
    }

    /**
     * Handles the cancelCall response. Success shows "call finished" and closes the screen. An
     * invalid token shows re-login and leaves the screen open. Any other code shows the server
     * message and closes the screen.
     */
    private class PeriHangUpObserver extends DisposableObserver<PeriBaseBean<Boolean>> {
        private PeriHangUpObserver() {
        }

        @Override
        public void onNext(PeriBaseBean<Boolean> periBaseBean) {
            if (periBaseBean.codeOk()) {
                AppUtils.showLongToast(PeriVideoCallerAct.this.getString(R.string.call_finished_tips));
            } else if (periBaseBean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                CommonDialog.showReloginDialog(PeriVideoCallerAct.this);
                return;
            } else {
                AppUtils.showShortToast(periBaseBean.getMsg());
            }
            PeriVideoCallerAct.this.finishAfterDelay();
        }

        @Override
        public void onError(Throwable th) {
            // On error only the loading dialog is removed; the screen stays open.
            AppUtils.dismissSafely(PeriVideoCallerAct.this.tipDialog);
        }

        @Override
        public void onComplete() {
            AppUtils.dismissSafely(PeriVideoCallerAct.this.tipDialog);
        }
    }

    public final void hangUp() {
        // The status is reported before the request is sent. If a status was already sent,
        // reportStatus ignores this one. Callers check that channelId is non-null first.
        reportStatus(PeriVideoCallStatusMessage.Status.MY_HANG_UP);
        subscribeTask(this.callerApi.cancelCall(this.channelId), new PeriHangUpObserver());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes back from openPermissionSettings. Permissions are checked again
        // whatever the result code is.
        if (requestCode == 1) {
            requestCallPermissions();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.peri_activity_caller);
        initApi();
        bindFullscreenToggle();
        // Extras must be read before initViews and dialCallee, which use the callee fields.
        readIntentExtras();
        // The listener is registered before dialing, so an early answer to the invitation has a
        // handler.
        registerCallListener();
        startDotsAnimation();
        startTimers();
        initViews();
        // Runs last: a grant calls dialCallee at once, which needs callerApi, flFullScreenLayout
        // and calleeId to be set.
        requestCallPermissions();
    }

    public final void requestCallPermissions() {
        // Both camera and microphone are required; onGranted fires only when all requested
        // permissions are granted.
        PermissionRequest permissionRequest = AndPermission.with(this).runtime().permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        permissionRequest.onGranted(list -> onPermissionGranted(list));
        permissionRequest.onDenied(list -> onPermissionDenied(list));
        permissionRequest.start();
    }

    private void onPermissionGranted(List list) {
        dialCallee(this.calleeId);
    }

    private void onPermissionDenied(List list) {
        // A permanent denial leads to the settings screen. Otherwise the request repeats at once,
        // until the user grants or permanently denies.
        if (AndPermission.hasAlwaysDeniedPermission(this, list)) {
            CommonDialog.showWithListener(this, R.string.call_permission_deny_tips, () -> openPermissionSettings());
        } else {
            requestCallPermissions();
        }
    }

    // Opens the permission settings screen; the result comes back with request code 1
    private void openPermissionSettings() {
        AndPermission.with(this).runtime().setting().start(1);
    }

    private void showRingingHint(Long l) throws Exception {
        AppUtils.showLongToast(getString(R.string.call_ringing_tips));
    }

    private void checkConnectTimeout(Long l) throws Exception {
        // After 30 seconds with no channel the screen closes. With a channel the invitation is
        // withdrawn, following the same path as the cancel button but without the loading dialog.
        if (this.channelId == null) {
            finishAfterDelay();
        } else {
            CallSignalManager.getInstance().cancelLocalInvitation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview is stopped only when the call did not move on to the video chat.
        if (!this.navigatedAway) {
            RtcEngineManager.getInstance().stopPreview();
        }
        CallScreenHolder.getInstance().detach();
        // Cleared so that signals arriving later do not act on a destroyed activity.
        CallSignalManager.getInstance().setCallback(null);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    /**
     * Synchronized with the flag so that concurrent callers send exactly one message. The first
     * status wins, and the duration is always "00:00".
     */
    public final synchronized void reportStatus(PeriVideoCallStatusMessage.Status status) {
        if (this.statusReported) {
            return;
        }
        this.statusReported = true;
        ChatMessageHelper.sendCallStatus(String.valueOf(this.calleeId), "00:00", status.getStatus());
    }

    /**
     * Set only in handleAccepted; read in onDestroy.
     */
    public boolean navigatedAway = false;
    /** VIDEO_NORMAL, or the match's type when the match's caller screen places the call. */
    public int callType = PeriCallTypeEnum.VIDEO_NORMAL.getValue();
    /**
     * Once true, it stays true for the life of the activity.
     */
    public boolean statusReported = false;

    public final void readIntentExtras() {
        // A missing id becomes 0; the screen still dials with it.
        this.calleeId = getIntent().getLongExtra("pr_caller_calleeId", 0L);
        this.calleeAvatar = getIntent().getStringExtra("pr_caller_calleeAvatar");
        this.calleeNickName = getIntent().getStringExtra("pr_caller_calleeNickName");
        this.avatarFrameId = getIntent().getStringExtra("pr_caller_avatarFrameId");
        // Caches the callee's nickname, avatar and frame locally under the id in string form.
        ObjectBoxManager.updateUserFields(String.valueOf(this.calleeId), this.calleeNickName, this.calleeAvatar, this.avatarFrameId);
    }
}
