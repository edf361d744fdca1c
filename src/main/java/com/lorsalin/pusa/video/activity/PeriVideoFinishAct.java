/*
 * Shows the summary screen after a video call with one user, plus a grid of recommended anchors.
 * onCreate creates the API, reads the launch extras, fills the views, then requests the
 * recommendations and the follow state. The callDetailBean extra decides the layout. When it is
 * present, the billing block and follow button show, the cached user balance is replaced with the
 * call's balance, a call-status message goes out if this side placed the call, and a rating dialog
 * may be scheduled. When it is absent, only the recommend title shows. start() writes the extras
 * that readIntentExtras reads, so their keys must stay identical.
 */
package com.lorsalin.pusa.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.model.enums.common.PeriFollowEnum;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;
import com.lorsalin.pusa.base.model.user.PeriRecomdAnchorVo;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.model.vcall.PeriCallDetail;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriUserShowApi;
import app.lib.base.core.tool.screen.PageTracker;
import app.storage.Preferences;
import app.dialog.RatingDialog;
import app.dialog.ReportDialog;
import app.list.item.UserGridAdapter;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.JsonHelper;
import app.common2.MessageExtras;
import app.chat.message.ChatMessageHelper;
import com.chat.pusa.peri.R;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 视频结束页
 */
public class PeriVideoFinishAct extends PeriBaseActivity {
    /**
     * Created by initApi and used by followAnchor and loadFollowStatus, so initApi must run before
     * either of them.
     */
    public PeriUserShowApi userApi;
    /** 主叫方 */
    public boolean isCaller = false;
    public String nickName;
    public String avatar;
    public String avatarFrameId;
    /**
     * Id of the other party in the call. It reads as 0 when the extra is missing, and it is sent
     * unchanged to the follow, check-follow and report calls.
     */
    public Long viewedId;
    /**
     * Null when the callDetailBean extra is null or empty, and initViews branches on this to pick
     * the layout.
     */
    public PeriCallDetail callDetail;
    public TextView followButton;
    public LinearLayout recommendContainer;
    public TextView recommendHeader;
    public RecyclerView anchorList;
    public TextView recommendTitle;

    public final void initApi() {
        userApi = PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class);
    }

    /**
     * Copies the launch extras into fields, so it must run before initViews. Missing string extras
     * stay null, viewedId falls back to 0 and isCaller falls back to false.
     */
    public final void readIntentExtras() {
        nickName = getIntent()
            .getStringExtra("nickName");
        avatar = getIntent()
            .getStringExtra("avatar");
        viewedId = getIntent().getLongExtra("viewedId",
            0);
        isCaller = getIntent().getBooleanExtra("isCaller",
            false
        );
        avatarFrameId = getIntent()
            .getStringExtra("avatarFrameId");
        if (TextUtils.isEmpty(getIntent()
            .getStringExtra("callDetailBean"))) {
            callDetail = null;
        } else {
            callDetail = JsonHelper.getInstance()
                .fromJson(
                    getIntent()
                        .getStringExtra("callDetailBean"),
                    PeriCallDetail.class);
            // Precondition: AppDataStore must already hold a user profile, because its balance is
            // overwritten with the one from the call detail and then stored back.
            PeriUserInfo userInfo = AppDataStore.getInstance()
                .getUserInfo();
            userInfo.setBalance(
                callDetail
                    .getBalance());
            AppDataStore.getInstance()
                .setUserInfo(userInfo);
        }
    }

    /**
     * Sends a follow request for viewedId. On a success code it updates the follow button through
     * setFollowButtonVisible and shows the oktofollow string. On a failure code it toasts the
     * server message. A thrown error reaches only the empty onError, so no toast appears.
     */
    public final void followAnchor() {
        subscribeTask(
            userApi.followUser(viewedId, PeriFollowEnum.FOLLOW.getValue()),
            new DisposableObserver<PeriBaseBean<Boolean>>() {
                @Override
                public void onNext(PeriBaseBean<Boolean> response) {
                    String msg;
                    if (!response.codeOk()) {
                        msg = response.getMsg();
                    } else {
                        setFollowButtonVisible(
                            PeriFollowEnum.UNFOLLOW.getValue());
                        msg = getString(R.string.oktofollow);
                    }
                    AppUtils.showShortToast(msg);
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
     * Shows the button only when the value is exactly 0 and hides it for any other value. For
     * example, a check result of 0 shows it and 1 hides it. A null argument throws when it is
     * unboxed.
     */
    public final void setFollowButtonVisible(Integer isFollow) {
        followButton.setVisibility(isFollow.intValue() == 0
            ? View.VISIBLE : View.GONE);
    }

    /**
     * Relies on readIntentExtras having run first, since it reads avatar, nickName, viewedId,
     * isCaller and callDetail.
     */
    public final void initViews() {

        followButton = findViewById(R.id.btn_follow);
        recommendContainer = findViewById(R.id.container_recommend);
        recommendHeader = findViewById(R.id.recommend_title);
        anchorList = findViewById(R.id.anchor_list);
        recommendTitle = findViewById(R.id.tv_recommend_title);

        PeriHeadImageView headImage = findViewById(R.id.head_image);
        headImage.setAvatarAndFrame
            (avatar,avatarFrameId);
        PeriImageLoadUtil.loadImage(this, avatar,
            (ImageView) findViewById(R.id.img_anchor_avatar));

        TextView idText = findViewById(R.id.tv_anchor_id);
        // viewedId comes from getLongExtra, so with no extra the text reads "ID：0".
        idText.setText("ID："+ viewedId);

        TextView nickText = findViewById(R.id.tv_anchor_name);
        nickText.setText(nickName);

        ConstraintLayout billingGroup = findViewById(R.id.container_billing);
        // Without call details there is nothing to bill, so only the recommendation title is
        // shown. The follow button starts hidden here, but loadFollowStatus can still show it
        // later.
        if (callDetail == null) {
            billingGroup.setVisibility(View.GONE);
            recommendTitle.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        } else {
            billingGroup.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            recommendTitle.setVisibility(View.GONE);
            TextView giftDiamond = findViewById(R.id.tv_gift_diamond);
            giftDiamond.setText(String.valueOf(callDetail.getGiftDiamond()));

            TextView callDiamond = findViewById(R.id.tv_call_diamond);
            callDiamond.setText(String.valueOf(callDetail.getCallDiamond()));

            TextView duration = findViewById(R.id.tv_call_duration);
            // The same formatted duration is reused in the status message below, so the screen and
            // the message show the same text.
            duration.setText(AppUtils.formatDuration(callDetail.getDuration()));

            TextView balance = findViewById(R.id.tv_my_balance);
            balance.setText(String.valueOf(callDetail.getBalance()));
            // Only the side that placed the call sends the PICK_UP status, addressed to viewedId.
            if (isCaller) {
                ChatMessageHelper.sendCallStatus(
                    String.valueOf(viewedId),
                    AppUtils.formatDuration(callDetail.getDuration()),
                    PeriVideoCallStatusMessage.Status.PICK_UP.getStatus()
                );
            }

            // The call duration is passed on unchanged. Whether a dialog appears is decided in
            // showRatingDialogIfNeeded and RatingDialog.
            showRatingDialogIfNeeded(callDetail.getDuration());
        }

        followButton.setOnClickListener(this::onFollowClick);
        findViewById(R.id.close_all).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_report).setOnClickListener(this::onReportClick);
    }

    /**
     * Asks the server whether viewedId is followed and passes the returned integer to
     * setFollowButtonVisible. onCreate calls it after initViews, so its answer overrides the
     * visibility initViews chose. On a failure code the server message is toasted.
     */
    public final void loadFollowStatus() {
        subscribeTask(
            userApi.checkFollow(viewedId),
            new DisposableObserver<PeriBaseBean<Integer>>() {
                @Override
                public void onNext(PeriBaseBean<Integer> response) {
                    if (response.codeOk()) {
                        setFollowButtonVisible(response.getData());
                    } else {
                        AppUtils.showShortToast(response.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }
        );
    }

    /**
     * Hides the recommendation block until data arrives and uses its own API instance instead of
     * userApi. Null data leaves the block hidden and the title unchanged. An empty anchor list
     * leaves the block hidden and sets the title to thereisnothing. Otherwise it builds a
     * two-column grid.
     */
    public final void loadRecommendAnchors() {
        recommendContainer.setVisibility(View.GONE);
        subscribeTask(PeriRetrofitUtil.getInstance().create(PeriUserShowApi.class)
                .getRecommendAnchors(),
            new DisposableObserver<PeriBaseBean<PeriRecomdAnchorVo>>() {
                @Override
                public void onNext(PeriBaseBean<PeriRecomdAnchorVo> response) {
                    PeriRecomdAnchorVo vo = response.getData();
                    if (vo != null) {
                        if (AppUtils.isListEmpty(vo.getAnchors())) {
                            recommendContainer.setVisibility(View.GONE);
                            recommendTitle.setText(R.string.thereisnothing);
                        } else {
                            recommendContainer.setVisibility(View.VISIBLE);
                            recommendTitle.setText(R.string.recommendforyou);
                            recommendHeader.setText(R.string.pleasetryfollowing);
                            me.drakeet.multitype.MultiTypeAdapter adapter = new me.drakeet.multitype.MultiTypeAdapter(
                                    vo.getAnchors());
                            GridLayoutManager glm = new GridLayoutManager(
                                    PeriVideoFinishAct.this, 2);
                            UserGridAdapter gridAdapter = new UserGridAdapter(
                                    PeriVideoFinishAct.this, 20);
                            // A click on a grid item finishes this activity through the listener
                            // passed in here.
                            gridAdapter.setClickListener(PeriVideoFinishAct.this::finish);
                            // Registering the binder must come before binding; otherwise
                            // MultiTypeAdapter finds no binder for PeriUserShow items.
                            adapter.register(PeriUserShow.class, gridAdapter);
                            anchorList.setAdapter(adapter);
                            anchorList.setLayoutManager(glm);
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

    /**
     * Schedules the rating dialog unless the stored count is positive or the last popup time falls
     * on today. The dialog is posted on the main thread 1.5 s later. The subscription is kept in
     * disposables alongside the other tasks.
     */
    public final void showRatingDialogIfNeeded(long duration) {
        int count = Preferences.getInt(
                PeriVideoFinishAct.this,
                "peri_rating_dialog_count"
        );
        // Any count above 0 means this screen never schedules the dialog again.
        if (count > 0) return;

        long lastPopup = Preferences.getLong(
                PeriVideoFinishAct.this,
                "peri_rating_dialog_pop_today"
        );
        if (MessageExtras.isToday(lastPopup)) return;

        Disposable task = Observable
                .timer(1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> showRatingDialog(duration, tick));
        disposables.add(task);
    }

    /**
     * Passes the call duration in seconds to RatingDialog.showIfEligible, which makes the final
     * decision about showing the dialog.
     */
    private void showRatingDialog(long seconds, Long tick) throws Exception {
        RatingDialog.showIfEligible(
                PeriVideoFinishAct.this,
                seconds
        );
    }

    /**
     * The order matters: the API must exist before the follow check, the extras must be read
     * before the views are filled, and the views must be found before the network callbacks touch
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_videpfinish);
        initApi();
        readIntentExtras();
        initViews();
        loadRecommendAnchors();
        loadFollowStatus();
    }

    private void onFollowClick(View view) {
        followAnchor();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onReportClick(View view) {
        new ReportDialog(
                PeriVideoFinishAct.this,
                getLocalClassName(),
                viewedId
        ).show();
    }

    /**
     * callDetailBean is the JSON form of PeriCallDetail. Passing null or empty gives the summary
     * without billing. A null or empty avatarFrameId is stored as "". The launch goes through the
     * application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(
            String callDetailBean, Long anchorId,
            String anchorAvatar, String anchorName,
            boolean isCaller, String avatarFrameId) {

        String frameId = TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId;
        Intent intent = new Intent(
                PeriApp.appContext, PeriVideoFinishAct.class
        ).putExtra("callDetailBean", callDetailBean)
                .putExtra("viewedId", anchorId)
                .putExtra("avatar", anchorAvatar)
                .putExtra("nickName", anchorName)
                .putExtra("isCaller", isCaller)
                .putExtra("avatarFrameId", frameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PeriApp.appContext.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view on every resume, including a return from the report dialog or from
        // the background.
        PageTracker.trackPageView(this);
    }
}
