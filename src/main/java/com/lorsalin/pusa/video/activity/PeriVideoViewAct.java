/*
 * Runs a single video call screen, from joining the RTC channel to reporting the call's end.
 * onCreate reads the call parameters from the Intent, creates the call, relation and gift API
 * services, registers an RTC listener, binds views and joins the channel with the entry token.
 * When the peer joins, the listener starts the timer and fetches a token at once and every 60
 * seconds; each successful fetch renews the RTC token and lowers the stored balance. Peer-offline,
 * dropped-connection and token-request events, and a hang-up click while no result is handled, all
 * go through endCall, where endResultHandled lets only the first successful report open the finish
 * screen.
 */
package com.lorsalin.pusa.video.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriGiftSelectorLayout;
import com.lorsalin.pusa.base.model.enums.common.PeriFollowEnum;
import com.lorsalin.pusa.base.model.gift.PeriGiftResource;
import com.lorsalin.pusa.base.model.gift.PeriGiftSendBean;
import com.lorsalin.pusa.base.model.http.PeriGiftParams;
import com.lorsalin.pusa.base.model.vcall.PeriCallDetail;
import com.lorsalin.pusa.base.model.vcall.PeriCallToken;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.lorsalin.pusa.video.diy.PeriChronometer;

import g.k.a.a.api.PeriCallApi;
import g.k.a.a.api.PeriGiftApi;
import g.k.a.a.api.PeriUserShowApi;
import app.dialog.PurchaseDialog;
import app.dialog.ReportDialog;
import app.messaging.RtcEngineManager;
import app.lib.base.core.tool.screen.PageTracker;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.DialogManager;
import app.common2.EventRegistry;
import app.common2.JsonHelper;
import app.chat.message.ChatMessageHelper;
import com.chat.pusa.peri.R;
import app.modules.core.video.dialog.CallTipDialog;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 视频聊天页面 Activity。
 * <p>
 * 负责管理视频通话的全生命周期：
 * <ul>
 *   <li>通话建立：接收 Intent 参数，加入 RTC 频道</li>
 *   <li>通话进行中：渲染本地/远程视频、礼物发送、关注操作</li>
 *   <li>通话结束：离开频道、调用 API 上报通话结果、页面跳转</li>
 * </ul>
 * </p>
 *
 */
@Route(path = "/VideoChatAct/ActivityUrl_VideoChatAct")
public class PeriVideoViewAct extends PeriBaseActivity {

    // ==================== API 服务实例 ====================

    /** 通话相关接口 */
    public PeriCallApi callApi;

    /** 用户关系接口（关注/取关） */
    public PeriUserShowApi relationApi;

    /** 礼物相关接口 */
    public PeriGiftApi giftApi;

    // ==================== 数据成员 ====================

    /** 当前登录用户 UID */
    public final Long selfUid = AppDataStore.getInstance().getUserInfo().getUid();

    /** 远端视频容器，点击时切换面板显示 */
    public FrameLayout rootLayout;

    /** 挂断按钮 */
    public ImageView hangupButton;

    /** 顶部控制面板 */
    public ConstraintLayout topPanel;

    /** 底部控制面板 */
    public ConstraintLayout bottomPanel;

    /** 聊天礼物按钮 */
    public View giftButton;

    /** 关注按钮 */
    public TextView followButton;

    /** 礼物选择面板 */
    public PeriGiftSelectorLayout giftSelector;

    /** 是否为主叫方 */
    public boolean isCaller = false;

    /** 是否为匹配通话 */
    public boolean isMatch = false;

    /** 当前聊天是哪个频道下 */
    public Long channelId;

    /** 对方用户 ID */
    public Long viewedId;

    /** 对方头像 */
    public String avatarUrl;

    /** 对方昵称 */
    public String nickName;

    /** 头像框资源配置ID */
    public String avatarFrameId;

    /** 通话计时器（在通话建立后启动） */
    public PeriChronometer callTimer;

    /** 每 60s 刷新通话 Token 的定时任务 */
    public Disposable tokenRefreshDisposable;

    /**
     * 通话结束结果是否已处理。
     * 为 true 时，挂断按钮直接关闭页面，后续的结束结果不再处理。
     */
    public volatile boolean endResultHandled = false;

    /**
     * 加载当前用户是否已关注对方。
     * <p>决定是否显示关注按钮</p>
     */
    public final void loadFollowState() {
        // Only a success code changes the button's visibility; a failure code shows the server
        // message, and onError does nothing, so on a network error the button keeps its layout
        // visibility.
        subscribeTask(relationApi.checkFollow(viewedId), new DisposableObserver<PeriBaseBean<Integer>>() {
            @Override
            public void onNext(PeriBaseBean<Integer> followCheck) {
                if (followCheck.codeOk()) {
                    applyFollowState(followCheck.getData());
                } else {
                    AppUtils.showShortToast(followCheck.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置窗口特性：禁止截屏 + 屏幕常亮。
     */
    public final void setupWindowFlags() {
        // FLAG_SECURE keeps the call window out of screenshots and non-secure displays, and
        // FLAG_KEEP_SCREEN_ON stops the screen dimming during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventRegistry.getInstance().register();
    }

    public final void vibrateDevice() {
        // The repeat index of -1 plays the pattern once; the first array element is the delay
        // before the first vibration.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 自定义时间为：先停200 -> 振200 -> 停200 -> 振200
        vibrator.vibrate(new long[]{200, 200, 200, 200}, -1);
    }

    public final void fetchCallToken() {
        // Called once when the peer joins, on every 60-second refresh tick, and 25 seconds after
        // each onTokenExpiring event.
        subscribeTask(callApi.renewToken(channelId), new DisposableObserver<PeriBaseBean<PeriCallToken>>() {
            @Override
            public void onNext(PeriBaseBean<PeriCallToken> tokenBean) {
                if (tokenBean.codeOk()) {
                    PeriCallToken callToken = tokenBean.getData();
                    if (callToken != null) {
                        // A low expiry value only adds a recharge prompt; the token is still
                        // renewed and the balance still deducted, e.g. an expiry of 20 shows the
                        // dialog and then applies the token.
                        if (callToken.getExpireTs() <= 30) {
                            PurchaseDialog.showSafely(PeriVideoViewAct.this, R.string.peri_recharge_tip, null);
                        }

                        RtcEngineManager.getInstance().renewToken(callToken.getToken());
                        // Each successful fetch deducts 50 for a match call and 60 otherwise, so a
                        // match call with the initial fetch plus two 60-second ticks deducts 150
                        // from the stored balance.
                        AppDataStore.getInstance().deductBalance(isMatch ?
                            50L : 60L);
                        giftSelector.refreshBalance();
                    } else {
                        // A success code with no token data is treated like an empty balance: the
                        // recharge prompt is shown, with no token renewal and no deduction.
                        PurchaseDialog.showSafely(PeriVideoViewAct.this, R.string.peri_recharge_tip, null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void scheduleTokenFetch() {
        // Kept in disposables, not tokenRefreshDisposable, so stopTokenRefresh does not cancel this
        // 25-second task.
        Disposable tokenFetchTask =
            Observable.timer(25L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(val -> {
                // observeOn puts this on the main thread; each onTokenExpiring event schedules its
                // own separate fetch.
                fetchCallToken();
            });
        disposables.add(tokenFetchTask);
    }

    public final void sendGiftToUser(PeriGiftResource gift, String viewedUserId) {
        // A null gift or empty receiver ID sends nothing and gives no feedback.
        if (gift != null && !TextUtils.isEmpty(viewedUserId)) {
            PeriGiftParams giftParams = new PeriGiftParams();
            giftParams.setChannelId(channelId);
            giftParams.setGiftId(gift.getGiftId());
            // The only caller passes String.valueOf(viewedId), which is a boxed getLongExtra value
            // and so always parses as a number.
            giftParams.setRecvId(Long.parseLong(viewedUserId));
            // The signature is an MD5 of receiver ID, a fixed salt and gift ID joined in that
            // order, so changing either ID or the order changes it.
            String sign = AppUtils.md5(viewedUserId + "*SIGN_SALT*" + gift.getGiftId());
            giftParams.setSign(sign);
            subscribeTask(giftApi.sendGift(giftParams), new DisposableObserver<PeriBaseBean<PeriGiftSendBean>>() {
                @Override
                public void onNext(PeriBaseBean<PeriGiftSendBean> periBaseBean) {
                    if (periBaseBean.codeOk()) {
                        PeriGiftSendBean giftSendBean = periBaseBean.getData();

                        // The gift's diamond price is deducted from the stored balance only after
                        // the server accepts the gift, and the selector then re-reads the balance.
                        AppDataStore.getInstance().deductBalance(gift.getDiamond().intValue());
                        giftSelector.refreshBalance();

                        DialogManager.getInstance().show(PeriVideoViewAct.this, gift.getName());

                        // 发送礼物消息
                        ChatMessageHelper.sendGiftMessage(String.valueOf(viewedId),
                            giftSendBean.getGiftId(), gift.getIconUrl(), giftSendBean.getAnchorIncome(),
                            gift.getName());

                        // The selector is hidden only on success, so after a failure toast it
                        // stays open for another try.
                        giftSelector.hide();
                    } else {
                        AppUtils.showShortToast(periBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Not calling super means the back key never closes the call screen.
     */
    @Override
    public void onBackPressed() {
        // 禁止返回键
    }

    // ==================== 生命周期方法 ====================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_activity_video_view);

        // The order matters: extras must be read before bindViews sets the nickname and before
        // joinChannel uses channelId, the listener is set before joining so early RTC events are
        // caught, and services and views exist before loadFollowState runs.
        setupWindowFlags();
        readIntentExtras();
        initServices();
        registerCallListener();
        bindViews();
        bindListeners();
        initEffectView();

        // 从 Intent 中获取入场token
        String token = getIntent().getStringExtra("pr_chat_token");
        joinChannel(token);
        loadFollowState();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the listener keeps later RTC callbacks from reaching this destroyed activity
        // and its views.
        super.onDestroy();

        stopTokenRefresh();
        giftSelector.release();
        RtcEngineManager.getInstance().stopPreview();
        RtcEngineManager.getInstance().setListener(null);
    }

    // ==================== 视图交互 ====================

    /**
     * 切换顶部/底部面板的显示与隐藏。
     * <p>
     * 点击画面区域时触发；同时切换沉浸式全屏状态。
     * </p>
     */
    public final void togglePanels() {
        // The gift selector is hidden on every tap so it never stays open over the full-screen
        // video.
        giftSelector.hide();
        // isShown is true only when the top panel and all its ancestors are visible; both panels
        // share one Animation instance so they move together.
        if (topPanel.isShown()) {
            // 隐藏面板 -> 进入沉浸式全屏
            Animation anim = AnimationUtils.loadAnimation(PeriVideoViewAct.this, R.anim.peri_view_bottom_out);
            topPanel.setAnimation(anim);
            bottomPanel.setAnimation(anim);
            topPanel.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.INVISIBLE);
            // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar; the show branch switches to
            // LAYOUT_FULLSCREEN, which brings the status bar back while the layout stays under it.
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            // 显示面板 -> 退出全屏
            Animation anim = AnimationUtils.loadAnimation(PeriVideoViewAct.this, R.anim.peri_view_top_in);
            topPanel.setAnimation(anim);
            bottomPanel.setAnimation(anim);
            topPanel.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 统一的通话结束入口。
     * <p>
     * 停止计时器、显示提示、离开频道、释放 Token 刷新任务，并上报通话结束。
     * 标记 {@code endResultHandled} 用于防止重复处理结束结果。
     * </p>
     */
    public final void endCall(String message, Long hangUpId) {
        // endCall can run more than once, e.g. a hang-up followed by a peer-offline event; each
        // run reports completion again, and only the response that first finds endResultHandled
        // false and a success code acts.
        callTimer.stopTimer();
        // 显示结束原因
        AppUtils.showLongToast(message);

        // 离开频道 + 释放定时任务
        RtcEngineManager.getInstance().leaveChannel();
        stopTokenRefresh();

        // hangUpId is selfUid for a local hang-up, a token request or a dropped connection, and
        // viewedId when the peer goes offline.
        subscribeTask(callApi.completeCall(channelId, hangUpId), new DisposableObserver<PeriBaseBean<PeriCallDetail>>() {
            @Override
            public void onNext(PeriBaseBean<PeriCallDetail> response) {
                // Example: two completion reports both succeed; the first sets the flag and opens
                // the finish screen, and the second returns here without a second screen or toast.
                if (endResultHandled) {
                    return;
                }

                if (response.codeOk()) {
                    endResultHandled = true;
                    PeriCallDetail periCall = response.getData();
                    if (periCall != null) {
                        // The finish screen gets the call detail as JSON plus the peer's ID,
                        // avatar, nickname, frame ID and caller role read from the Intent.
                        PeriVideoFinishAct.start(JsonHelper.getInstance().toJson(periCall),
                            viewedId, avatarUrl, nickName, isCaller, avatarFrameId);

                        finish();
                    } else {
                        // A success code with no detail leaves endResultHandled false, so a later
                        // hang-up click calls endCall again instead of closing.
                        AppUtils.showShortToast(getString(R.string.peri_call_detail_empty));
                    }
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // Re-enabling the button after completion or error undoes the disable in
                // onHangupClick, so a failed report can be retried with another click.
                hangupButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                hangupButton.setEnabled(true);
            }
        });
    }

    public final void initServices() {
        // All three services come from the shared PeriRetrofitUtil instance and must exist before
        // loadFollowState and the listener callbacks use them.
        callApi = PeriRetrofitUtil.getInstance().create(PeriCallApi.class);
        relationApi = PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class);
        giftApi = PeriRetrofitUtil.getInstance().create(PeriGiftApi.class);
    }

    /**
     * 取消 Token 刷新定时任务，防止内存泄漏。
     */
    public final void stopTokenRefresh() {
        // The null check and reset make repeated calls harmless, since both endCall and onDestroy
        // call this.
        if (tokenRefreshDisposable != null) {
            tokenRefreshDisposable.dispose();
            tokenRefreshDisposable = null;
        }
    }

    /**
     * 从 Intent 读取本次视频聊天需要的参数。
     */
    public final void readIntentExtras() {
        avatarUrl = getIntent().getStringExtra("pr_chat_avatar");
        nickName = getIntent().getStringExtra("pr_chat_nickName");
        isCaller = getIntent().getBooleanExtra("pr_chat_isCaller", false);
        // Missing extras default to 0 and false; a 0 channel or peer ID is passed unchanged to
        // joinChannel and the API calls.
        channelId = getIntent().getLongExtra("pr_chat_channelId", 0L);
        viewedId = getIntent().getLongExtra("pr_chat_viewedId", 0L);
        avatarFrameId = getIntent().getStringExtra("pr_chat_avatarFrameId");
        isMatch = getIntent().getBooleanExtra("pr_chat_isMatch", false);
    }

    // ==================== 关注/取关 ====================

    /**
     * 根据关注状态切换 UI。
     *
     * @param followState 关注状态:UNFOLLOW/FOLLOW
     */
    public final void applyFollowState(Integer followState) {
        // followState must be non-null, since it is unboxed here; only a value equal to FOLLOW
        // makes the button visible, and any other value hides it.
        if (followState.intValue() == PeriFollowEnum.FOLLOW.getValue()) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * 调用后台接口切换关注状态。成功后更新 UI。
     */
    public final void toggleFollow() {
        // The request always sends the FOLLOW value regardless of current state; on success
        // applyFollowState gets UNFOLLOW, which hides the button.
        subscribeTask(relationApi.followUser(viewedId, PeriFollowEnum.FOLLOW.getValue()),
            new DisposableObserver<PeriBaseBean<Boolean>>() {
                @Override
                public void onNext(PeriBaseBean<Boolean> followResult) {
                    // The toast defaults to the success text and is replaced by the server message
                    // on a failure code; network errors show no toast.
                    String message = getString(R.string.peri_follow_success);
                    if (followResult.codeOk()) {
                        applyFollowState(PeriFollowEnum.UNFOLLOW.getValue());
                    } else {
                        message = followResult.getMsg();
                    }
                    AppUtils.showShortToast(message);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    // ==================== 监听器绑定 ====================

    /**
     * 为所有交互控件绑定事件监听。
     */
    public final void bindListeners() {
        //关闭按钮
        hangupButton.setOnClickListener(this::onHangupClick);

        // 切换界面面板显示
        rootLayout.setOnClickListener(this::onPanelToggleClick);

        //跳转到充值界面
        findViewById(R.id.deposit).setOnClickListener(this::onRechargeClick);

        // 翻转摄像头
        findViewById(R.id.flip).setOnClickListener(view -> {
            RtcEngineManager.getInstance().switchCamera();
        });

        // 关注/取关
        followButton.setOnClickListener(this::onFollowClick);
        // 跳转举报界面
        findViewById(R.id.report).setOnClickListener(this::onReportClick);
        // 展示礼物选择框
        giftButton.setOnClickListener(this::onGiftClick);
        // Null selections are ignored; every gift goes to the current peer, viewedId.
        giftSelector.setOnGiftSelectListener(new PeriGiftSelectorLayout.OnGiftSelectListener() {
            @Override
            public void onGiftSelected(PeriGiftResource periGiftResource) {
                if (periGiftResource != null) {
                    sendGiftToUser(periGiftResource, String.valueOf(viewedId));
                }
            }
        });
    }

    /**
     * 页面关闭事件
     */
    private void onHangupClick(View view) {
        // Disabling the button blocks duplicate end requests until endCall's observer completes or
        // fails; once a result is handled, clicks take the delayed-finish branch.
        if (!endResultHandled) {
            hangupButton.setEnabled(false);
            endCall(getString(R.string.peri_call_hangup), selfUid);
        } else {
            finishAfterDelay();
        }
    }

    /**
     * 切换聊天面板事件
     */
    private void onPanelToggleClick(View view) {
        togglePanels();
    }

    /** 跳转到充值界面 */
    private void onRechargeClick(View view) {
        PurchaseDialog.showSafely(PeriVideoViewAct.this, R.string.peri_recharge_tip, null);
    }

    /**
     * 关注主播事件
     */
    private void onFollowClick(View view) {
        toggleFollow();
    }

    /**
     * 跳转到举报界面事件
     */
    private void onReportClick(View view) {
        // The report dialog receives this activity's local class name as its source, along with
        // the peer's ID.
        new ReportDialog(PeriVideoViewAct.this, PeriVideoViewAct.this.getLocalClassName(), viewedId).show();
    }

    /**
     * 点击赠送礼物事件
     */
    private void onGiftClick(View view) {
        giftSelector.show(PeriVideoViewAct.this);
    }

    // ==================== RTC 事件监听器 ====================

    /**
     * 注册 {@link RtcEngineManager} 的事件回调。
     * <p>
     * 处理远程用户上线、下线、通话中断等 RTC 事件。
     * 涉及界面的事件通过 {@code runOnUiThread()} 切换到主线程。
     * </p>
     */
    public final void registerCallListener() {
        // The listener is set on the shared RtcEngineManager instance, replacing any earlier one,
        // and is cleared in onDestroy.
        RtcEngineManager.getInstance().setListener(new RtcEngineManager.RtcEventListener() {
            @Override
            public void onJoinSuccess() {

            }

            @Override
            public void onTokenRequested() {
                // A token request from the engine ends the call as a local hang-up with selfUid.
                runOnUiThread(() -> endOnTokenRequest());
            }

            private void endOnTokenRequest() {
                endCall(getString(R.string.peri_call_hangup), selfUid);
            }

            @Override
            public void onRemoteUserVideo(int uid) {
                // 远程用户发布视频流：渲染远端画面
                runOnUiThread(() -> setupRemoteView(uid));
            }

            private void setupRemoteView(int uid) {
                // The child-count check means only the first remote stream is rendered; a later
                // onRemoteUserVideo, even for another uid, returns because the container already
                // has a view.
                synchronized (PeriVideoViewAct.this) {
                    if (rootLayout.getChildCount() > 0) {
                        return;
                    }

                    // The int uid is widened to long for setupRemoteVideo.
                    RtcEngineManager.getInstance().setupRemoteVideo(PeriVideoViewAct.this, rootLayout, (long) uid);
                }
            }

            @Override
            public void onPeerOffline() {
                // 远程用户下线
                runOnUiThread(() -> endOnPeerOffline());
            }

            private void endOnPeerOffline() {
                vibrateDevice();
                // Peer going offline is the only end path that vibrates, uses the timeout message
                // and reports viewedId as the hang-up side.
                endCall(getString(R.string.peri_call_timeout), viewedId);
            }

            @Override
            public void onConnectionDropped() {
                runOnUiThread(() -> endOnConnectionDropped());
            }

            private void endOnConnectionDropped() {
                // A dropped connection is reported with the rejected message and selfUid as the
                // hang-up side.
                endCall(getString(R.string.peri_call_rejected), selfUid);
            }

            @Override
            public void onPeerJoined() {
                runOnUiThread(() -> onCallStarted());
            }

            private void onCallStarted() {
                // On peer join the immediate fetch makes the first deduction, the refresh timer's
                // first tick comes 60 seconds later, then a 3-second tip dialog shows and the call
                // timer starts.
                vibrateDevice();

                // 第一次请求 Token
                fetchCallToken();
                startTokenRefreshTimer();

                showCallDialog(3);

                // 通话建立成功，启动计时器
                callTimer.startTimer();
            }

            @Override
            public void onTokenExpiring() {
                // Unlike the other callbacks this is not posted to the UI thread;
                // scheduleTokenFetch's observeOn moves the fetch itself onto the main thread.
                scheduleTokenFetch();
            }
        });
    }

    public final void showCallDialog(int tipSeconds) {
        // tipSeconds is passed straight to the CallTipDialog constructor along with the dialog
        // layout.
        CallTipDialog callTipDialog = new CallTipDialog(this, R.layout.peri_dialog_call_tip, tipSeconds);
        callTipDialog.show();
    }

    public final void startTokenRefreshTimer() {
        // With a 60-second initial delay and period, ticks come at 60, 120 and 180 seconds, so
        // with the immediate fetch tokens are fetched at 0, 60, 120 seconds and so on.
        Observable.interval(60L, 60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onNext(Long aLong) {
                fetchCallToken();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Storing the handle here is what lets stopTokenRefresh stop the 60-second refresh
                // in endCall and onDestroy.
                tokenRefreshDisposable = d;
            }
        });
    }

    // ==================== 视图绑定 ====================

    /**
     * 绑定布局中的 View 组件。
     */
    public final void bindViews() {
        // bindViews must follow readIntentExtras, since it sets the nickname text from the Intent
        // value.
        callTimer = findViewById(R.id.time);
        // This container receives the remote video view and is also the tap target that toggles
        // the panels.
        rootLayout = findViewById(R.id.view_bj);

        // 顶部面板
        topPanel = findViewById(R.id.panel_top);
        hangupButton = findViewById(R.id.audio_hangup);

        followButton = findViewById(R.id.follow);

        // 底部面板
        bottomPanel = findViewById(R.id.panel_bottom);
        giftButton = findViewById(R.id.gift);

        // 礼物选择框
        giftSelector = findViewById(R.id.gift_selector);

        // 显示用户昵称
        ((TextView) findViewById(R.id.user_name)).setText(nickName);
    }

    /**
     * 加入 RTC 频道。
     *
     * @param token RTC 鉴权 Token
     */
    public final void joinChannel(String token) {
        // selfUid is read from AppDataStore when the activity is constructed and channelId comes
        // from the Intent.
        RtcEngineManager.getInstance().joinChannel(token, channelId, selfUid);
    }

    /**
     * 初始化效果展示视图。
     * <p>
     * 将本地视频预览 View 设置到 RTC 引擎。
     * </p>
     */
    public final void initEffectView() {
        // The local camera preview is placed in its own container, separate from the remote video
        // in rootLayout.
        FrameLayout localVideoContainer = findViewById(R.id.call_micro_view);
        RtcEngineManager.getInstance().setupLocalVideo(this, localVideoContainer);
    }
}
