/*
 * Hosts the main screen: four tab fragments above a bottom navigation bar, plus handlers for
 * app-wide events. onCreate first checks for a stored user. It then creates the payment API,
 * builds the navigation and message badge, shows the home tab, opens the messaging,
 * call-signalling and billing connections, and subscribes to LiveEventBus channels. After that it
 * may start a ring timer and retries stored Google receipts. Event handlers refresh the unread
 * badge, re-report stored payment orders and receipts, refresh the user profile, or log out to the
 * splash route. Billing results come back through onPurchasesUpdated, and onDestroy releases what
 * onCreate started.
 */
package com.chat.pusa.peri.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.PeriMatchPreAct;
import com.chat.pusa.peri.diy.PeriFeedBackView;
import com.chat.pusa.peri.diy.PeriVideoNotifyView;
import com.chat.pusa.peri.service.PeriHeartService;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.http.PeriReceiptParams;
import com.lorsalin.pusa.base.model.paymsg.PeriGooglePaymentOrder;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.model.vcall.PeriVideoNotifyInfo;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.lorsalin.pusa.message.activity.PeriAssistantChatAct;

import g.k.a.a.api.PeriPaymentApi;
import g.k.a.a.api.PeriUserApi;
import app.payment.BillingManager;
import app.messaging.CallSignalManager;
import app.messaging.RtcEngineManager;
import app.storage.ObjectBoxManager;
import app.storage.Preferences;
import app.lib.base.core.tool.screen.PageTracker;
import app.dialog.CommonDialog;
import app.dialog.PolicyDialog;
import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.base.core.common.utils.CallRingPlayer;
import app.chat.message.RongMessageClient;
import app.common.SoundPlayer;
import app.ui.home.HomeTabFragment;
import app.update.config.UpdateManager;
import app.main.core.common.video.notify.VideoNotifyHolder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

@Route(path = "/Main/ActivityUrl_Main")
public class PeriMainActivity extends PeriBaseActivity implements PurchasesUpdatedListener {

    //退出 时间
    public long                                       lastBackTime = 0;
    /**
     * Read once when the activity is constructed; a null value makes onCreate show an error dialog
     * and skip all setup.
     */
    public final PeriUserInfo                         userInfo     = AppDataStore.getInstance().getUserInfo();
    public ImageView                                  matchAnimView;
    public BadgeDrawable                              messageBadge;
    public PeriFeedBackView                           assistantView;
    /**
     * Set only when startRingTimer does not ring at once, so it may stay null.
     */
    public Disposable                                    ringTimer;
    /**
     * Assigned by initApiService, which must run before any method that reports orders, receipts
     * or trade events.
     */
    public PeriPaymentApi                             apiService;
    public PeriVideoNotifyView                        videoNotifyView;
    /**
     * Each fragment stays null until its tab is first shown, which is why hideFragments checks
     * each one.
     */
    public HomeTabFragment                            homeFragment, messageFragment, followFragment, personalFragment;

    private void onGoogleOrderReported(Object eventVal) {
        consumeGoogleOrders();
    }

    /**
     * Lets the anonymous unread-count callback reach the badge of the given activity.
     */
    public static BadgeDrawable getMessageBadge(PeriMainActivity activity) {
        return activity.messageBadge;
    }

    /**
     * onCreate compares this with 10; forceMessageTab sets it to 3.
     */
    public int pendingAction = 0;

    public void setPendingAction(int action) {
        this.pendingAction = action;
    }

    public final void initApiService() {
        apiService = PeriRetrofitUtil.getInstance().create(PeriPaymentApi.class);
    }

    /**
     * Only fragments already created are hidden; a null one was never added to the container.
     */
    public final void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction
                    .hide(homeFragment);
        }
        if (messageFragment != null) {
            fragmentTransaction
                    .hide(messageFragment);
        }
        if (followFragment != null) {
            fragmentTransaction
                    .hide(followFragment);
        }
        if (personalFragment != null) {
            fragmentTransaction
                    .hide(personalFragment);
        }
    }

    /**
     * Category 1 is home, 2 follow, 3 message and 4 personal, as mapped in onNavItemSelected. Each
     * fragment is added with a tag on its first visit and only shown afterwards, so it keeps its
     * state between switches. The match button appears only on home and the assistant button only
     * on personal. Any other category hides everything and shows nothing.
     */
    public final void showTab(
            int category
    ) {
        assistantView.setVisibility(View.GONE);
        matchAnimView.setVisibility(View.GONE);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        hideFragments(ft);
        switch (category) {
            case 1:
                if (homeFragment == null) {
                    homeFragment = new HomeTabFragment();
                    homeFragment.setCategory(category);
                    ft.add(R.id.container, homeFragment, "Fragment_01");
                } else {
                    ft.show(homeFragment);
                }
                matchAnimView.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (messageFragment == null) {
                    messageFragment = new HomeTabFragment();
                    messageFragment.setCategory(category);
                    ft.add(R.id.container, messageFragment, "Fragment_03");
                } else {
                    ft.show(messageFragment);
                }
                break;
            case 2:
                if (followFragment == null) {
                    followFragment = new HomeTabFragment();
                    followFragment.setCategory(category);
                    ft.add(R.id.container, followFragment, "Fragment_04");
                } else {
                    ft.show(followFragment);
                }
                break;
            case 4:
                if (personalFragment == null) {
                    personalFragment = new HomeTabFragment();
                    personalFragment.setCategory(category);
                    ft.add(R.id.container, personalFragment, "Fragment_05");
                } else {
                    ft.show(personalFragment);
                }
                assistantView.setVisibility(View.VISIBLE);
                break;
            default:
        }
        ft.commit();
    }

    public final void refreshUnreadCount() {
        RongMessageClient.getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                getMessageBadge(PeriMainActivity.this).setVisible(false);
            }

            @Override
            public void onSuccess(Integer unReadCount) {
                // Because initBottomNav caps the badge at three characters, a count of 150 is
                // shown as "99+".
                if (unReadCount > 0) {
                    getMessageBadge(PeriMainActivity.this).setVisible(true);
                    getMessageBadge(PeriMainActivity.this).setNumber(unReadCount);
                } else {
                    getMessageBadge(PeriMainActivity.this).setVisible(false);
                }
            }
        });
    }

    /**
     * If ringing is needed, it plays and disposes the timer so no later ticks run; otherwise it
     * stops any ring. The field is already assigned by the first tick, which comes about a second
     * after subscribe returns.
     */
    private void onRingTick(Long tickCount) throws Exception {
        if (CallRingPlayer.getInstance().shouldRing()) {
            //响铃，并关闭计时器
            CallRingPlayer.getInstance().play(this, R.raw.peri_sound_call_ring);
            ringTimer.dispose();
        } else {
            //停止响铃
            CallRingPlayer.getInstance().stop();
        }
    }

    private boolean onNavItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_tab_home:
                showTab(1);
                return true;
            case R.id.action_tab_follow:
                showTab(2);
                return true;
            case R.id.action_tab_message:
                showTab(3);
                return true;
            case R.id.action_tab_personal:
                showTab(4);
                return true;
            default:
                // Unknown ids also return true, so the item is still shown as selected.
                return true;
        }
    }

    public final void consumeGoogleOrders() {
        List<PeriGooglePaymentOrder> orders = ObjectBoxManager.getPaymentOrders();
        // With no stored orders, nothing is reported and the delayed event below is not posted.
        if (AppUtils.isListEmpty(orders)) return;
        // About 3 seconds later this event reaches onGoogleConsumeSuccess, which runs
        // reportReceipts; it is posted before any request finishes, whatever their outcome.
        LiveEventBus.get("pr_google_billing_consume_success").postDelay("pr report consume success", 3002L);
        for (PeriGooglePaymentOrder order : orders) {
            if (order.getReported() > 0) {
                // Orders already reported are never sent again. Those older than 1,200,000 ms (20
                // minutes) are passed to updatePaymentOrder, and younger ones are just skipped.
                if (System.currentTimeMillis() - order.getCreatedTime() > 1200000L) {
                    ObjectBoxManager.updatePaymentOrder(order);
                }
                continue;
            }
            subscribeTask(
                    apiService.reportGoogleOrder(order),
                    new DisposableObserver<PeriBaseBean<Boolean>>() {
                        @Override
                        public void onNext(PeriBaseBean<Boolean> paymentInfoPeriBaseBean) {
                            // Any response marks the order reported, whatever its code; an error
                            // leaves it unreported, so the next pass sends it again.
                            order.setReported(1);
                            ObjectBoxManager.savePaymentOrder(order);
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

    private void onUpdateUserInfo(Object o) {
        subscribeTask(PeriRetrofitUtil.getInstance().create(PeriUserApi.class).getUserInfo(),
                      new DisposableObserver<PeriBaseBean<PeriUserInfo>>() {

                          @Override
                          public void onNext(PeriBaseBean<PeriUserInfo> userInfoPeriBaseBean) {
                              // A success code with null data changes nothing; a failure code
                              // shows the server message. Network errors are ignored.
                              if (userInfoPeriBaseBean.codeOk()) {
                                  PeriUserInfo userInfo = userInfoPeriBaseBean.getData();
                                  if (userInfo == null) return;
                                  AppDataStore.getInstance().setUserInfo(userInfo);
                                  LiveEventBus.get("pr_update_user_vip_member").post("pr report payment successful");
                              } else {
                                  AppUtils.showShortToast(userInfoPeriBaseBean.getMsg());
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

    private void onAgoraLoginFailure(Boolean o) {
        // The dialog's listener finishes this activity.
        CommonDialog.showWithListener(this, R.string.peri_str_basic_data_error, this::finish);
    }

    private void onReLogin(Object o) {
        Preferences.clearAuthToken();
        // The splash route opens in a new task before the messaging link is closed and this screen
        // finishes.
        ARouter.getInstance().build("/Splash/ActivityUrl_Splash").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        RongMessageClient.disconnect();
        finish();
    }

    private void onVideoNotify(PeriVideoNotifyInfo info) {
        videoNotifyView.show(info);
    }

    private void onGooglePlayReconnect(Object o) {
        BillingManager.getInstance().startConnection(this, this);
    }

    private void onGoogleConsumeSuccess(Object o) {
        reportReceipts();
    }

    private void onRYunLoginSuccess(Object o) {
        refreshUnreadCount();
    }

    private void onMessageClearSuccess(Object o) {
        refreshUnreadCount();
    }

    private void onMessageReceive(Object o) {
        refreshUnreadCount();
        // The payload on this channel is cast to Message, so any other type would throw here.
        Message msg = (Message) o;
        boolean    fromAssistant = AppConfig.ASSISTANT_TAG.equals(RongMessageClient.getUserTag(msg.getTargetId()));
        if (!fromAssistant) return;

        // The assistant flag is only ever set true here; the pr_message_clear_assistant_msg
        // observer resets it.
        VideoNotifyHolder.Companion.getAssistantUnread().setValue(true);
    }

    private void onMessageInsertSuccess(Object o) {
        refreshUnreadCount();
    }

    public final void reportAfEvent(long now) {
        // Sends the timestamp carried by the event; the reply and any error are ignored.
        subscribeTask(apiService.reportTrade(now),
                      new DisposableObserver<PeriBaseBean<Boolean>>() {

                          @Override
                          public void onNext(PeriBaseBean<Boolean> userInfoPeriBaseBean) {
                          }

                          @Override
                          public void onError(Throwable e) {

                          }

                          @Override
                          public void onComplete() {

                          }
                      });
    }

    public final void reportReceipts() {
        List<PeriReceiptParams> receiptList = ObjectBoxManager.getReceiptParams();
        if (AppUtils.isListEmpty(receiptList)) return;
        for (PeriReceiptParams params : receiptList) {
            // Each stored receipt is sent in its own request. A success code passes it to
            // updateReceiptParams, a failure code shows the server message, and an error leaves it
            // as it is.
            subscribeTask(apiService.submitGoogleReceipt(params),
                          new DisposableObserver<PeriBaseBean<Boolean>>() {
                              @Override
                              public void onNext(PeriBaseBean<Boolean> booleanPeriBaseBean) {
                                  if (!booleanPeriBaseBean.codeOk()) {
                                      AppUtils.showShortToast(booleanPeriBaseBean.getMsg());
                                      return;
                                  }
                                  ObjectBoxManager.updateReceiptParams(params);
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

    @SuppressLint({"NonConstantResourceId", "WrongConstant"})
    public final void initBottomNav() {
        VideoNotifyHolder.bind(this);
        //init bottom navigation view
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        // A null tint list keeps each icon's own colors instead of a uniform tint.
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(item -> onNavItemSelected(item));
        //显示消息红点
        messageBadge = bottomNav.getOrCreateBadge(R.id.action_tab_message);
        messageBadge.setBadgeTextColor(getResources().getColor(R.color.periColorWhite));
        messageBadge.setBackgroundColor(getResources().getColor(R.color.periColorRed));
        messageBadge.setMaxCharacterCount(3);
        messageBadge.setVisible(false);

        // The assistant and match views are assigned before setSelectedItemId below, because a
        // selection that reaches onNavItemSelected calls showTab, which uses both.
        assistantView = this.findViewById(R.id.iv_assistant);
        assistantView.setVisibility(View.GONE);
        assistantView.setClickFilter(PeriAssistantChatAct::start);

        matchAnimView = this.findViewById(R.id.iv_match_animation);
        matchAnimView.setVisibility(View.GONE);
        PeriImageLoadUtil.loadImage(this, matchAnimView, R.mipmap.peri_ic_home_match_tips);
        matchAnimView.setOnClickListener(view -> PeriMatchPreAct.launchActivity());
        bottomNav.setSelectedItemId(R.id.action_tab_home);
        videoNotifyView = this.findViewById(R.id.view_video_notify);

    }

    public final void forceMessageTab() {
        setPendingAction(3);
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        // 此后的流程不会正常返回
        throw null;
    }

    @SuppressLint("WrongConstant")
    public final void observeEvents() {
        LiveEventBus.get("pr_google_play_reconnect_msg").observe(this, this::onGooglePlayReconnect);
        LiveEventBus.get("pr_google_billing_consume_success").observe(this, this::onGoogleConsumeSuccess);
        LiveEventBus.get("pr_r_yun_login_success").observe(this, this::onRYunLoginSuccess);
        LiveEventBus.get("pr_message_clear_status_success").observe(this, this::onMessageClearSuccess);
        LiveEventBus.get("pr_message_receive").observe(this, this::onMessageReceive);
        LiveEventBus.get("pr_message_insert_receive_success").observe(this, this::onMessageInsertSuccess);

        LiveEventBus.get("pr_message_clear_assistant_msg").observe(this,
                                                                   o -> VideoNotifyHolder
                                                                           .Companion.getAssistantUnread().setValue(false)
        );

        LiveEventBus
                .get("pr_af_fb_event_reported", Long.class)
                .observe(this,
                         this::reportAfEvent
                );
        LiveEventBus.get("pr_google_order_reported").observe(this, this::onGoogleOrderReported);
        LiveEventBus.get("pr_update_user_info_local").observe(this, this::onUpdateUserInfo);
        LiveEventBus.get("pr_agora_rtm_login_failure", Boolean.class).observe(
                this,
                this::onAgoraLoginFailure
        );
        LiveEventBus.get("pr_re_login_event").observe(this, this::onReLogin);
        VideoNotifyHolder.Companion.getVideoNotify().observe(this, this::onVideoNotify);
        // Needs videoNotifyView, which initBottomNav assigns, so this must run after it.
        videoNotifyView.scheduleCountdown(0);

    }

    public final void startRingTimer() {
        // If a ring is due, it plays at once and no timer is created.
        if (CallRingPlayer.getInstance().shouldRing()) {
            //响铃
            CallRingPlayer.getInstance().play(this, R.raw.peri_sound_call_ring);
            return;
        }
        // This polls up to three times: the first tick comes after 1008 ms and the next two 1009
        // ms apart (about 2017 and 3026 ms). The observable then completes unless onRingTick
        // disposes it earlier.
        ringTimer = Observable
                .interval(1008L, 1009L, TimeUnit.MILLISECONDS)
                .take(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    onRingTick(time);
                });
    }

    public final void initManagers() {
        RongMessageClient.connect();
        CallSignalManager.getInstance().login();
        // This activity is the PurchasesUpdatedListener, so billing results arrive in
        // onPurchasesUpdated.
        BillingManager.getInstance().startConnection(this, this);
    }

    @Override
    public void onBackPressed() {
        long backPressTime = System.currentTimeMillis();
        // A second press within 2222 ms exits. For example, a press at 10000 ms shows the toast
        // and stores 10000; a press at 11500 (1500 later) exits, but one at 13000 (3000 later)
        // shows the toast again. The first press always toasts, because lastBackTime starts at 0.
        if (backPressTime - lastBackTime < 2222L) {
            super.onBackPressed();
        } else {
            AppUtils.showShortToastRes(R.string.peri_str_double_click_exit);
            lastBackTime = backPressTime;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_main);

        // The secure flag keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (userInfo == null) {
            Preferences.clearAuthToken();
            CommonDialog.showWithListener(this, R.string.peri_str_basic_data_error, this::finish);
            // Returning here leaves apiService, the views and ringTimer unset, but onDestroy still
            // runs its release calls.
            return;
        }
        // The order matters: the API service comes before anything that reports, and initBottomNav
        // comes before showTab and observeEvents, which use the views it assigns.
        initApiService();
        //初始化 bottom tab
        initBottomNav();
        //显示tab
        showTab(1);
        //init managers
        initManagers();
        //subscribe LiveEventBus obs
        observeEvents();
        startRingTimer();
        //report receipts
        reportReceipts();
        PolicyDialog.showIfNeeded(this);
        AppUtils.checkUpdate(this, false);
        if (pendingAction == 10) {
            forceMessageTab();
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RongMessageClient.disconnect();
        RtcEngineManager.getInstance().destroyEngine();
        CallSignalManager.getInstance().release();
        // 停止响铃
        CallRingPlayer.getInstance().release();
        SoundPlayer.getInstance().release();
        BillingManager.getInstance().endConnection();
        this.stopService(new Intent(this, PeriHeartService.class));
        // ringTimer is null when the ring played at once or when onCreate returned early.
        if (ringTimer != null) {
            ringTimer.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
        BillingManager.getInstance().restorePurchases();
        PageTracker.trackResume(this);
        // The heart service starts only while the app is in the foreground, and onDestroy stops
        // it.
        if (AppUtils.isAppInForeground(this)) {
            Intent localIntent = new Intent(this, PeriHeartService.class);
            this.startService(localIntent);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only a result code of OK with a non-empty list is handled; each purchase goes to
        // handlePurchase, and all other results are ignored.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && !AppUtils.isListEmpty(purchases)) {
            for (Purchase purchase : purchases) {
                BillingManager.getInstance().handlePurchase(purchase);
            }
        }
    }
}
