/*
 * Runs a mock video call screen for a caller described by the launch extras, with animated dots, a
 * 30-second timeout and a local camera preview. onCreate may pick a preset word, attaches the
 * screen to CallScreenHolder, reads the caller extras, starts the timers, binds the views and
 * requests camera and microphone permission. The hang-up and help buttons stay disabled until that
 * permission is granted. The timeout and a hang-up both send a call-status message to the caller
 * id, followed by the chosen word if one exists, then call finishAfterDelay. onDestroy stops the
 * preview and clears the holder and the signal listener.
 */
package com.lorsalin.pusa.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.diy.PeriGenderAgeView;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.model.enums.user.PeriGenderEnum;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;

import app.messaging.CallSignalManager;
import app.messaging.RtcEngineManager;
import app.lib.base.core.tool.screen.PageTracker;
import app.storage.ObjectBoxManager;
import app.storage.Preferences;
import app.dialog.CommonDialog;
import app.dialog.PurchaseDialog;
import app.common2.AppUtils;
import app.core.common2.CallScreenHolder;
import app.chat.message.ChatMessageHelper;
import com.chat.pusa.peri.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 视频假视频拨打页
 * @property callerAge 拨打方年龄
 * @property callerGender 拨打方性别
 */
@Route(path = "/VideoMockAct/ActivityUrl_VideoMockAct")
public class PeriVideoMockAct extends PeriBaseActivity {
    /**
     * Counter for the dot animation. It grows by one each tick and is taken modulo the pattern
     * length when read.
     */
    public int dotIndex = 0;
    /**
     * Stays null unless pickRandomWord picked a word, and sendCallStatus sends it only when it is
     * non-empty.
     */
    public String randomWord;
    public Long callerId;
    public String callerAvatar;
    public String callerNickName;
    public String avatarFrameId;
    public int callerGender;
    public int callerAge;
    public ImageView hangUpButton;
    public ImageView helpButton;

    /**
     * Disables the button before hanging up, so further taps cannot send a second status message
     * while the activity is closing.
     */
    private void onHangUpClick(View view) {
        hangUpButton.setEnabled(false);
        onHangUp();
    }

    private void onHelpClick(View view) {
        PurchaseDialog.showSafely(
                PeriVideoMockAct.this,
                R.string.pleasebuy,
                null);
    }

    /**
     * Cycles through the pattern one step per tick. dotIndex 0, 1, 2, 3 show ".", "..", "..." and
     * an empty string, and index 4 wraps back to "." because 4 % 4 = 0.
     */
    private void animateDots(String[] dots, TextView textView, Long tick)
            throws Exception {
        textView.setText(dots[dotIndex++ % dots.length]);
    }

    /**
     * Fires once, 30 s after startTimers, and sends NOT_PICK_UP together with the no-answer toast.
     */
    private void onTimeout(Long tick) throws Exception {
        AppUtils.showLongToast(getString(R.string.noanswer));
        sendCallStatus(PeriVideoCallStatusMessage.Status.NOT_PICK_UP);
        finishAfterDelay();
    }

    /**
     * Opens this app's system settings with request code 1, and onActivityResult answers that code
     * by requesting the permissions again.
     */
    private void openAppSettings() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(1);
    }

    /**
     * Enables the buttons, then starts the preview in a fixed order: configure the engine's video,
     * bind the local view into the container, then restart the preview.
     */
    private void onPermissionsGranted(List list) {
        hangUpButton.setEnabled(true);
        helpButton.setEnabled(true);
        FrameLayout videoContainer = findViewById(R.id.video_preview_container);
        RtcEngineManager.getInstance().configureVideo();
        RtcEngineManager.getInstance()
                .setupLocalVideo(PeriVideoMockAct.this, videoContainer);
        RtcEngineManager.getInstance().restartPreview();
    }

    private void onPermissionsDenied(List list) {
        // When hasAlwaysDeniedPermission returns true, the user is sent toward app settings. Otherwise the request
        // is simply repeated.
        if (AndPermission.hasAlwaysDeniedPermission(PeriVideoMockAct.this, list)) {
            CommonDialog.showWithListener(
                    this,
                    R.string.permissionsmessage,
                    PeriVideoMockAct.this::openAppSettings);
        } else {
            requestCallPermissions();
        }
    }

    /**
     * Also stores the caller's name, avatar and frame through ObjectBoxManager under the id as a
     * string, so a missing id extra is stored as "0".
     */
    public final void readCallerExtras() {
        // The id defaults to 0, the gender to FEMALE, and the age to AppUtils.randomFallbackAge() when
        // the extra is absent.
        callerId = getIntent().getLongExtra("pr_mock_callerId", 0);
        callerAvatar = getIntent().getStringExtra("pr_mock_callerAvatar");
        callerNickName = getIntent().getStringExtra("pr_mock_callerNickName");
        callerGender = getIntent().getIntExtra("pr_mock_callerGender",
                PeriGenderEnum.FEMALE.getValue());
        callerAge = getIntent().getIntExtra("pr_mock_callerAge",
                AppUtils.randomFallbackAge());
        avatarFrameId = getIntent()
                .getStringExtra("pr_mock_avatarFrameId");
        ObjectBoxManager.updateUserFields(String.valueOf(callerId),
                callerNickName, callerAvatar,avatarFrameId);

    }

    /**
     * Registers this activity with CallScreenHolder, and onDestroy calls detach to undo it.
     */
    public final void initRtc() {
        CallScreenHolder.getInstance()
                .attach(PeriVideoMockAct.this);
    }

    /**
     * Must run after readCallerExtras, because it displays those fields. Both buttons start
     * disabled and are enabled only in onPermissionsGranted.
     */
    public final void initCallerViews() {
        PeriHeadImageView headImage = findViewById(R.id.head_image);
        headImage.setAvatarAndFrame(callerAvatar,avatarFrameId);

        TextView nickText = findViewById(R.id.tv_anchor_name);
        nickText.setText(callerNickName);

        PeriGenderAgeView genderAgeView = findViewById(R.id.gender_age);
        genderAgeView.setGenderAndAge(callerGender, callerAge);

        hangUpButton = findViewById(R.id.btn_hang_up);
        hangUpButton.setEnabled(false);
        hangUpButton.setOnClickListener(this::onHangUpClick);

        helpButton = findViewById(R.id.btn_help);
        helpButton.setEnabled(false);
        helpButton.setOnClickListener(this::onHelpClick);
    }

    /**
     * Resets dotIndex so the animation always starts at ".". The dots refresh every 880 ms and the
     * timeout fires after 30 s. Both are observed on the main thread because they touch views, and
     * both are kept in disposables.
     */
    public final void startTimers() {
        dotIndex = 0;
        String[] dots = {".", "..", "...",""};
        TextView tvDots = findViewById(R.id.tv_dots);

        Disposable dotTask = Observable.interval(880, 880, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(tick -> animateDots(dots, tvDots, tick));
        this.disposables.add(dotTask);

        Disposable countDownTask = Observable.timer(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(tick -> onTimeout(tick));
        this.disposables.add(countDownTask);
    }

    public final void initFullscreenToggle() {
        View decorView = this.findViewById(R.id.window_content);
        // Each tap toggles between hiding the status bar and a layout-fullscreen state
        decorView.setOnClickListener(v -> {
            // Compares for exact equality. Starting from VISIBLE (0), a first tap sets FULLSCREEN,
            // a second sets LAYOUT_FULLSCREEN and a third sets FULLSCREEN again. Any combined flag
            // value matches neither case and lands on LAYOUT_FULLSCREEN.
            if (decorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    && decorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

    // Half of the time, picks a preset word not used before; used words are stored '#'-separated
    public final void pickRandomWord() {
        Random random = new Random();
        if (random.nextBoolean()) return;

        String[] words = getResources().getStringArray(R.array.preset_words);
        String  saved = Preferences.getString(
                PeriVideoMockAct.this,
                "periPreRandomWords"
        );
        List<String> pool = new ArrayList<>();
        if (TextUtils.isEmpty(saved)) {
            pool.addAll(Arrays.asList(words));
        } else {
            for (String word : words) {
                // A preset word counts as used when it appears anywhere in the saved string, since
                // this is a substring check.
                if (!saved.contains(word)) {
                    pool.add(word);
                }
            }
        }
        // Once every preset word has been saved the pool is empty, so randomWord stays null and
        // nothing is written. With three preset words, the fourth and later picks find nothing.
        if (pool.size() > 0) {
            randomWord = pool.get(random.nextInt(pool.size()));
            // Appends the word and a "#". For example, saved "a#" plus pick "b" becomes "a#b#".
            Preferences.putString(
                    PeriVideoMockAct.this,
                    "periPreRandomWords",
                    (TextUtils.isEmpty(saved) ? "" : saved) + randomWord + "#"
            );
        }
    }

    /**
     * Shows the same no-answer toast as the timeout but sends MY_HANG_UP instead.
     */
    public final void onHangUp() {
        AppUtils.showLongToast(getString(R.string.noanswer));
        sendCallStatus(PeriVideoCallStatusMessage.Status.MY_HANG_UP);
        finishAfterDelay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the one openAppSettings uses, so returning from settings asks for the
        // permissions again whatever resultCode says.
        if (requestCode == 1) {
            requestCallPermissions();
        }
    }

    /**
     * pickRandomWord runs before any status can be sent, and readCallerExtras runs before
     * initCallerViews, which displays those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_videomock);
        pickRandomWord();
        initRtc();
        readCallerExtras();
        initFullscreenToggle();
        startTimers();
        initCallerViews();
        requestCallPermissions();
    }

    /**
     * Sends the status to callerId, and when a word was picked sends it afterwards as a text
     * message to the same user. Because of this, both the timeout path and the hang-up path
     * deliver it.
     */
    public final void sendCallStatus(PeriVideoCallStatusMessage.Status status) {
        ChatMessageHelper.sendVideoCallStatus(
                String.valueOf(callerId),
                status.getStatus(),
                "0"
        );
        if (!TextUtils.isEmpty(randomWord)) {
            ChatMessageHelper.sendTextMessageToUser(
                    String.valueOf(callerId),
                    randomWord
            );
        }
    }

    /**
     * Requests CAMERA and RECORD_AUDIO. A grant starts the preview, and a denial goes to
     * onPermissionsDenied, which may call this method again.
     */
    public final void requestCallPermissions() {
        PermissionRequest request = AndPermission.with(PeriVideoMockAct.this)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        request.onGranted(PeriVideoMockAct.this::onPermissionsGranted);
        request.onDenied(PeriVideoMockAct.this::onPermissionsDenied);
        request.start();
    }

    /**
     * The empty body swallows the back key, so the back button does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the preview started in onPermissionsGranted and undoes the registration from
        // initRtc. It also clears CallSignalManager's state listener.
        RtcEngineManager.getInstance().stopPreview();
        CallScreenHolder.getInstance().detach();
        CallSignalManager.getInstance().setStateListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view on every resume, including a return from the settings screen.
        PageTracker.trackPageView(this);
    }
}
