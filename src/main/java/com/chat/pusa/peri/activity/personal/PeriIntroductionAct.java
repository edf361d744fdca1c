/*
 * Edits the user's self-introduction text. The starting text comes from the intent and is kept as
 * the baseline. A text watcher shows the live character count and dims the save text when the
 * field is empty. Saving trims the input: it rejects empty text, finishes locally when the text is
 * unchanged, and otherwise sends it to the user-info API. Both success paths end in
 * finishWithResult, which broadcasts the text and closes the screen.
 */
package com.chat.pusa.peri.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.pusa.peri.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriTitleBar;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.http.PeriUserInfoParams;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriUserApi;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.common2.AppUtils;
import app.main.ui.common.event.callback.ForceUpdateCallback;
import app.update.callback.SafeCallback;
import com.lorsalin.pusa.base.rx.ResultObserver;

public class PeriIntroductionAct extends PeriBaseActivity {
    public String initialIntro;
    public TextView saveButton;
    public TextView countView;
    public EditText introInput;
    public int mode = 0;

    public static void launch(String initialIntro) {
        Intent intent = new Intent(PeriApp.appContext, PeriIntroductionAct.class);
        intent.putExtra("peri_key_intro", initialIntro);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PeriApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_setting_introduction);
        initialIntro = getIntent().getStringExtra("peri_key_intro");
        PeriTitleBar bar = findViewById(R.id.title_bar);
        saveButton = bar.getTitle_bar_right_text();
        countView = findViewById(R.id.tv_chat_count);
        introInput = findViewById(R.id.et_input);
        // The watcher is attached before setText, so setting the initial text already fires it and
        // fills in the count and the save alpha.
        introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count is the raw length, including spaces that saveIntro later trims.
                countView.setText(String.valueOf(editable.length()));
                if (introInput.getText() != null && introInput.getText().toString().length() > 0) {
                    // Only the alpha changes; the save text stays clickable when empty, and
                    // saveIntro rejects empty input itself.
                    saveButton.setAlpha(1.0f);
                } else {
                    saveButton.setAlpha(0.4f);
                }
            }
        });
        introInput.setText(initialIntro);
        // Puts the cursor at the end of the initial text; this requires the "peri_key_intro" extra
        // to be non-null.
        introInput.setSelection(initialIntro.length());
        bar.setListener((view, clickType, name) -> onTitleBarClick(view, clickType, name));
        if (mode == 10) {
            initTracking();
        }
    }

    public final void initTracking() {
        setMode(1);
        new ForceUpdateCallback().start();
        new SafeCallback().onStart();
    }

    private void onTitleBarClick(View view, int clickType, String name) {
        if (clickType == PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG) {
            confirmExit();
            return;
        }
        if (clickType == PeriTitleBar.OnTitleBarClickListener.TYPE_RIGHT_TEXT) {
            saveIntro();
            return;
        }
    }

    public final void confirmExit() {
        // Compares the untrimmed field text to the initial text, so added trailing spaces count as
        // a change here.
        if (introInput.getText().toString().equals(initialIntro)) {
            onBackPressed();
        } else {
            CommonDialog dialog = CommonDialog.createAndShow(this);
            dialog.setTitleRes(R.string.peri_str_content_is_dif_title);
            dialog.setContentRes(R.string.peri_str_content_is_dif_content);
            dialog.setSecondaryRes(R.string.peri_str_content_is_dif_pos);
            dialog.setSecondaryListener(() -> onBackPressed());
            dialog.setPrimaryRes(R.string.peri_str_setting_save);
            dialog.setPrimaryListener(() -> saveIntro());
        }
    }

    public final void saveIntro() {
        // Trimmed before every check, so text made only of spaces counts as empty.
        final String intro = introInput.getText().toString().trim();
        if (intro.length() <= 0) {
            AppUtils.showShortToastRes(R.string.peri_str_setting_nickname_cannot_empty);
            return;
        } else if (intro.equals(initialIntro)) {
            finishWithResult(intro);
            return;
        } else {
            // Only the intro field is set on the params object.
            PeriUserInfoParams params = new PeriUserInfoParams();
            params.setIntro(intro);
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            PeriUserApi api = PeriRetrofitUtil.getInstance().create(PeriUserApi.class);
            ResultObserver<PeriBaseBean<Boolean>> introSaveObserver = new ResultObserver<PeriBaseBean<Boolean>>() {
                @Override
                public void onResult(PeriBaseBean<Boolean> baseBean) {
                    if (baseBean.codeOk()) {
                        finishWithResult(intro);
                    } else {
                        // An invalid-token code opens the re-login dialog instead of a toast; the
                        // loading dialog is still closed by onComplete.
                        if (baseBean.getCode() == PeriErrorCodeEnum.TOKEN_INVALID.getCode()) {
                            CommonDialog.showReloginDialog(PeriIntroductionAct.this);
                            return;
                        }
                        AppUtils.showShortToast(baseBean.getMsg());
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    AppUtils.dismissSafely(dialog);
                }

                @Override
                public void onComplete() {
                    AppUtils.dismissSafely(dialog);
                }
            };
            subscribeTask(api.editUserInfo(params), introSaveObserver);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Shared end of both save paths: shows the success toast, posts the intro to
     * "pr_setting_introduction_success" listeners, then finishes the activity.
     */
    public final void finishWithResult(String intro) {
        AppUtils.showShortToastRes(R.string.peri_str_setting_success_tips);
        LiveEventBus.get("pr_setting_introduction_success").post(intro);
        finish();
    }
}
