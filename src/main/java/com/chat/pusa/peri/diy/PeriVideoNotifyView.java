/*
 * A floating card plays a short clip of a recommended user, offers a call or profile action, and
 * comes back on a timer. scheduleCountdown waits, onCountdownTick clears pending work and requests
 * a recommendation, and a good reply is posted to the notify info of VideoNotifyHolder. show fills
 * in the card and starts playback after a short delay. hide is reached from the close button and
 * from the player's completion or error; it stops playback, increments notifyCount and schedules
 * the next wait, which gets longer on each round. One CompositeDisposable holds the timer and the
 * request; it is cleared on each tick and disposed on detach.
 */
package com.chat.pusa.peri.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.chat.pusa.peri.R;
import com.chat.pusa.peri.jzplayer.PeriJZMediaExo;
import com.chat.pusa.peri.jzplayer.PeriJzStdAssert;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.model.vcall.PeriVideoNotifyInfo;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import cn.jzvd.JZDataSource;

import app.entry.RouteNavigator;
import app.common.SoundPlayer;
import app.common2.AppDataStore;
import app.main.core.common.video.notify.VideoNotifyHolder;
import g.k.a.a.api.PeriCallApi;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PeriVideoNotifyView extends ConstraintLayout {

    public ImageView loadingView;
    public PeriJzStdAssert videoPlayer;
    public TextView tipsText;
    public ImageView callButton;
    public ImageView closeButton;
    public TextView nicknameText;
    public TextView ageText;

    public PeriCallApi videoApi;

    /**
     * Counts hides; its value before each increment picks the next wait stage, and its parity
     * picks the tip text.
     */
    public int notifyCount = 0;

    public PeriVideoNotifyInfo notifyInfo;

    /**
     * Once disposed on detach, the CompositeDisposable disposes at once anything added to it
     * later, so no new timer or request can run.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** The delayed start of playback that show posts and hide takes back. */
    private final Runnable playbackStart = this::startPlayback;

    public PeriVideoNotifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriVideoNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.peri_lyt_video_notify, this, true);
        // Initializes the shared sound player once, only if it is not ready, but loads it on every
        // construction.
        initSoundPlayer();
        initViews();
    }

    private void onCloseClick(View view) {
        hide();
    }

    private void onCallClick(View view) {
        if (notifyInfo == null) {
            return;
        }
        RouteNavigator.INSTANCE.openVideoCaller(getContext(), PeriOnlineEnum.ONLINE.getValue(), notifyInfo.getUid(), notifyInfo.getAvatar(), notifyInfo.getNickName(), notifyInfo.getAvatarFrameId());
    }

    private void onMainClick(View view) {
        if (notifyInfo == null) {
            return;
        }
        String myCountryCode = AppDataStore.getInstance().getCountryCode();
        RouteNavigator.INSTANCE.openUserSelf(notifyInfo.getUid(), PeriOnlineEnum.ONLINE.getValue(), notifyInfo.getAvatar(), notifyInfo.getNickName(), myCountryCode, notifyInfo.getAvatarFrameId());
    }

    private void startPlayback() {
        videoPlayer.startVideo();
    }

    /**
     * clear disposes the timer that just fired and any request still pending, so at most one
     * request is in flight.
     */
    private void onCountdownTick(Long t) throws Exception {
        disposables.clear();
        fetchNotifyInfo();
    }

    public final void initViews() {
        videoApi = PeriRetrofitUtil.getInstance().create(PeriCallApi.class);
        videoPlayer = findViewById(R.id.jzvd);
        tipsText = findViewById(R.id.tv_tips);
        callButton = findViewById(R.id.btn_call);
        closeButton = findViewById(R.id.btn_close);
        nicknameText = findViewById(R.id.tv_nickname);
        ageText = findViewById(R.id.tv_user_age);
        loadingView = findViewById(R.id.animation);
        PeriImageLoadUtil.loadImage(getContext(), loadingView, R.mipmap.peri_ic_home_rv_video_loading);
        PeriImageLoadUtil.loadImage(getContext(), callButton, R.mipmap.peri_ic_video_chat);
        closeButton.setOnClickListener(this::onCloseClick);
        callButton.setOnClickListener(this::onCallClick);
        findViewById(R.id.v_main).setOnClickListener(this::onMainClick);
    }

    public final void initSoundPlayer() {
        if (!SoundPlayer.getInstance().isReady()) {
            SoundPlayer.getInstance().init();
        }
        SoundPlayer.getInstance().load(getContext());
    }

    public final void fetchNotifyInfo() {
        // retry(1) subscribes again once after an error, so onError fires only after two failed
        // attempts.
        Disposable observer = videoApi.recommendVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(new DisposableObserver<PeriBaseBean<PeriVideoNotifyInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Stage -1 matches no case, so a failure waits the full 60s before trying
                        // again.
                        scheduleCountdown(-1);
                    }

                    @Override
                    public void onNext(PeriBaseBean<PeriVideoNotifyInfo> info) {
                        // A missing holder is treated like a failed reply, so the cycle goes on
                        // instead of stopping.
                        VideoNotifyHolder holder = VideoNotifyHolder.instance;
                        if (info.codeOk() && info.getData() != null && holder != null) {
                            holder.getNotifyInfo().postValue(info.getData());
                        } else {
                            scheduleCountdown(-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposables.add(observer);
    }

    public void show(PeriVideoNotifyInfo info) {
        // Refuses a second card while one is visible, or when views are missing, and schedules a
        // 60s wait so the cycle goes on.
        if (info == null || getContext() == null || videoPlayer == null || nicknameText == null
                || callButton == null || closeButton == null || getVisibility() == View.VISIBLE) {
            scheduleCountdown(-1);
            return;
        }

        SoundPlayer.getInstance().play(getContext());
        this.notifyInfo = info;
        this.loadingView.setVisibility(View.VISIBLE);

        nicknameText.setText(info.getNickName());
        ageText.setText(String.valueOf(info.getAge()));

        // Users who have spent nothing and hold at least 60 see the free tip. Otherwise the tip
        // alternates: with notifyCount 0 (even) the callee tip is shown, and after one hide (1,
        // odd) the video tip is shown.
        if (AppDataStore.getInstance().getUserInfo().getTotalCost() == 0
                && AppDataStore.getInstance().getUserInfo().getBalance() >= 60) {
            tipsText.setText(R.string.peri_s_this_time_is_free);
        } else {
            tipsText.setText(notifyCount % 2 == 1
                    ? R.string.peri_str_video_notify_tips
                    : R.string.peri_str_call_video_callee_tips);
        }

        videoPlayer.setStateCallBack(new PeriJzStdAssert.StateCallBack() {
            @Override
            public void onPlaying() {
                loadingView.setVisibility(INVISIBLE);
            }

            @Override
            public void onComplete() {
                // Completion hides the card after 2s and an error after 3.5s; each path calls
                // hide, so each one schedules the next round.
                videoPlayer.postDelayed(PeriVideoNotifyView.this::hideAfterShortDelay, 2000);
            }

            @Override
            public void onError() {
                videoPlayer.postDelayed(PeriVideoNotifyView.this::hideAfterLongDelay, 3500);
            }
        });

        JZDataSource source = new JZDataSource(notifyInfo.getVideoUrl(), "");
        videoPlayer.setUp(source, Jzvd.SCREEN_NORMAL, PeriJZMediaExo.class);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        // With looping off the clip ends, which fires onComplete and so leads to hide.
        videoPlayer.jzDataSource.looping = false;
        videoPlayer.setEnabled(false);

        // Playback starts 1.5s after show through the stored runnable, so hide can remove it if it
        // comes first.
        videoPlayer.postDelayed(playbackStart, 1500);

        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.peri_anim_video_notify_in));
        setVisibility(VISIBLE);
    }

    private void hideAfterShortDelay() {
        hide();
    }

    private void hideAfterLongDelay() {
        hide();
    }

    public final void hide() {
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.peri_anim_video_notify_out));
        setVisibility(INVISIBLE);
        // Removing the runnable stops a start that is still pending when hide comes within the
        // first 1.5s.
        videoPlayer.removeCallbacks(playbackStart);
        Jzvd.releaseAllVideos();
        // Post-increment passes the old count: the first hide gets stage 0 and waits 15s, the
        // second 30s, the third 45s, and all later ones 60s.
        int nextStage = notifyCount++;
        scheduleCountdown(nextStage);
    }

    /**
     * Any stage other than 0, 1 or 2, including the -1 used on failures, gets 60s. The timer fires
     * on RxJava's computation scheduler and is moved to the main thread before the tick runs.
     */
    public void scheduleCountdown(int stage) {
        // Wait 15s, 30s or 45s for the first three stages, otherwise 60s
        int delaySeconds = 60;
        if (stage == 0) {
            delaySeconds = 15;
        } else if (stage == 1) {
            delaySeconds = 30;
        } else if (stage == 2) {
            delaySeconds = 45;
        }
        Disposable observer = Observable.timer(delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick);
        disposables.add(observer);
    }

    /** Ends the pending countdown and request with the view, as its screen is destroyed. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // dispose, not clear, so the container also refuses later additions.
        disposables.dispose();
    }
}
