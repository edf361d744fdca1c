/*
 * Lets the user edit their nickname. onCreate reads the current name from the "peri_key_nick_name"
 * extra and fills the input, which runs the text watcher to set the counter, clear icon and
 * save-text alpha. Saving trims the input, rejects empty text, and skips the network when nothing
 * changed; otherwise it sends editUserInfo behind a loading dialog. A successful save updates the
 * cached user info, posts the name on "pr_setting_nick_name_success" for PeriUserInfoAct, and
 * finishes. Leaving with unsaved edits first asks whether to discard or save.
 */
package com.chat.pusa.peri.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.pusa.peri.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriTitleBar;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.http.PeriUserInfoParams;
import com.lorsalin.pusa.base.rx.ResultObserver;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriUserApi;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.update.callback.PageViewTracker;
import app.update.callback.SafeCallback;

/**
 * 昵称
 */
public class PeriNicknameAct extends PeriBaseActivity {

    public TextView rightText;
    public EditText nickInput;
    public ImageView clearIcon;
    public TextView countText;

    /**
     * Set once in onCreate from the launch extra. It is the baseline both for the discard check
     * and for the unchanged-name shortcut in submitNickname.
     */
    public String originalNickName;

    public final void initTitleBar() {
        final PeriTitleBar titleBar = findViewById(R.id.title_bar);
        // The right title text is kept so the watcher can dim it to 0.4 alpha while the input is
        // empty.
        rightText = titleBar.getTitle_bar_right_text();
        titleBar.setListener(this::onTitleBarAction);
    }

    private void onTitleBarAction(View v, int action, String extra) {
        // 2: 返回, 3: 保存
        switch (action) {
            case PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG:
                confirmDiscardChanges();
                break;
            case PeriTitleBar.OnTitleBarClickListener.TYPE_RIGHT_TEXT:
                submitNickname();
                break;
            default:
                break;
        }
    }

    private void clearInput(View v) {
        nickInput.setText("");
    }

    /**
     * Compares the raw, untrimmed input with the original. So " Ann" against "Ann" counts as a
     * change and shows the dialog, even though submitNickname would treat it as unchanged.
     */
    public final void confirmDiscardChanges() {
        final String input = nickInput.getText().toString();
        if (input.equals(originalNickName)) {
            onBackPressed();
            return;
        }

        final CommonDialog dialog = CommonDialog.createAndShow(this);
        dialog.setTitleRes(R.string.peri_str_content_is_dif_title);
        dialog.setContentRes(R.string.peri_str_content_is_dif_content);
        dialog.setSecondaryRes(R.string.peri_str_content_is_dif_pos);
        // The secondary button leaves without saving. The primary button runs the same save path
        // as the title bar.
        dialog.setSecondaryListener(this::onBackPressed);
        dialog.setPrimaryRes(R.string.peri_str_setting_save);
        dialog.setPrimaryListener(this::submitNickname);
    }

    public final void submitNickname() {
        final String newNick = nickInput.getText().toString().trim();
        // Trimming first means input of only spaces is rejected as empty.
        if (newNick.length() <= 0) {
            AppUtils.showShortToastRes(R.string.peri_str_setting_nickname_cannot_empty);
            return;
        }

        // An unchanged name skips the request but still runs the success path, so the toast, store
        // update, event and finish all happen.
        if (newNick.equals(originalNickName)) {
            onNicknameSaved(newNick);
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        PeriUserInfoParams params = new PeriUserInfoParams();
        params.setNickName(newNick);
        subscribeTask(PeriRetrofitUtil.getInstance().create(PeriUserApi.class).editUserInfo(params), new ResultObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onResult(PeriBaseBean<Boolean> bean) {
                // On success the loading dialog is not dismissed here. onComplete does that.
                if (bean.codeOk()) {
                    onNicknameSaved(newNick);
                } else if (bean.getCode() == PeriErrorCodeEnum.DUPLICATE_NICKNAME.getCode()) {
                    CommonDialog.showMessage(PeriNicknameAct.this, R.string.peri_str_personal_edit_nickname);
                } else if (bean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    CommonDialog.showReloginDialog(PeriNicknameAct.this);
                } else {
                    AppUtils.showShortToast(bean.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Dismissed in both onFailure and onComplete so the loading dialog closes on
                // either ending.
                AppUtils.dismissSafely(dialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissSafely(dialog);
            }
        });
    }

    /**
     * The store update and event carry the trimmed name. PeriUserInfoAct observes this key to
     * refresh its nickname row.
     */
    public final void onNicknameSaved(String newNick) {
        AppUtils.showShortToastRes(R.string.peri_str_setting_success_tips);
        AppDataStore.getInstance().getUserInfo().setNickName(newNick);
        LiveEventBus.get("pr_setting_nick_name_success").post(newNick);
        finish();
    }

    /**
     * Started from the application context, so Android requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(String nickName) {
        PeriApp.appContext.startActivity(new Intent(PeriApp.appContext, PeriNicknameAct.class)
                .putExtra("peri_key_nick_name", nickName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.peri_act_setting_nickname);

        originalNickName = getIntent().getStringExtra("peri_key_nick_name");

        initTitleBar();

        clearIcon = findViewById(R.id.iv_rc_status);
        countText = findViewById(R.id.tv_chat_count);
        nickInput = findViewById(R.id.et_input);
        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the raw length including spaces.
                clearIcon.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                countText.setText(String.valueOf(editable.length()));
                // Any non-empty text, even spaces only, restores full alpha on the save text.
                if (nickInput.getText()!=null && nickInput.getText().toString().length()>0) {
                    rightText.setAlpha(1f);
                    clearIcon.setAlpha(0.5f);
                } else {
                    rightText.setAlpha(0.4f);
                }
            }
        });
        // Setting the text fires afterTextChanged, which initialises the counter, clear icon and
        // save-text alpha for the starting name.
        nickInput.setText(originalNickName);
        // Puts the cursor at the end of the name but no further than 15. A 20-character name
        // leaves it at 15.
        nickInput.setSelection(Math.min(originalNickName.length(), 15));
        clearIcon.setOnClickListener(this::clearInput);
        // pendingAction starts at 0, so trackPageView runs only if setPendingAction(3) was called
        // before onCreate.
        if (pendingAction == 3) {
            trackPageView();
        }
    }

    /**
     * Only trackPageView (which writes 1) and setPendingAction change this value.
     */
    public int pendingAction = 0;

    public final void trackPageView() {
        // Writes 1 before tracking, so the value no longer equals the 3 that onCreate checks.
        setPendingAction(1);
        new PageViewTracker().track();
        new SafeCallback().onStart();
    }

    public void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }
}
