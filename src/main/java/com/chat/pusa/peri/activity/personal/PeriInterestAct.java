/*
 * Lets the user pick chat interests from a fixed string-array resource, shown as wrapping flexbox
 * chips. The interests passed in through the intent pre-check the matching chips and serve as the
 * baseline for change detection. Each chip toggle recomputes the selection as one "#"-joined
 * string and enables the save text only when that string is non-empty and differs from the
 * baseline. Saving sends the string as the chat-topic preference, broadcasts it and closes the
 * screen. Leaving with unsaved changes first asks the user to discard or save.
 */
package com.chat.pusa.peri.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.lorsalin.pusa.base.diy.PeriTitleBar;
import com.lorsalin.pusa.base.model.enums.common.PeriPreferenceEnum;
import com.lorsalin.pusa.base.model.user.PeriSettingInterest;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriCommonApi;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.common2.AppUtils;
import app.adapter.profile.InterestSettingAdapter;
import app.update.callback.SafeCallback;
import app.main.ui.common.event.callback.UpdateCallback;
import com.lorsalin.pusa.base.rx.ResultObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class PeriInterestAct extends PeriBaseActivity {
    public MultiTypeAdapter adapter;
    public TextView saveButton;
    public ArrayList<String> initialInterests;
    public int mode = 0;

    public static void launch(List<String> interests) {
        // The list is copied into an ArrayList so the cast below always holds, whatever List type
        // the caller passes.
        List<String> interestList = new ArrayList<>(interests);
        Intent intent = new Intent(PeriApp.appContext, PeriInterestAct.class);
        intent.putStringArrayListExtra("peri_key_interest", (ArrayList<String>) interestList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PeriApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_setting_interest);
        // Must be read before loadInterests, which calls contains on this list to pre-check chips;
        // the extra is set by launch.
        initialInterests = getIntent().getStringArrayListExtra("peri_key_interest");
        loadInterests();
        PeriTitleBar bar = findViewById(R.id.title_bar);
        bar.setListener((view, clickType, name) -> onTitleBarClick(view, clickType, name));
        // The right-hand title text serves as the save button. It starts disabled and is enabled
        // only by updateSaveButton.
        saveButton = bar.getTitle_bar_right_text();
        setSaveEnabled(false);
        if (mode == 3) {
            initTracking();
        }
    }

    public final void initTracking() {
        setMode(1);
        new UpdateCallback().start();
        new SafeCallback().onStart();
    }

    /**
     * Makes one chip per resource string, in array order. The icons and colour cycle every three
     * positions, and a chip is checked when its text appears in the initial interests. The
     * adapter's callback runs updateSaveButton after each toggle.
     */
    public final void loadInterests() {
        String[] items = this.getResources().getStringArray(R.array.peri_str_interest_list);
        List<PeriSettingInterest> list = new ArrayList<PeriSettingInterest>();
        for (int i = 0; i < items.length; i++) {
            String str = items[i];
            PeriSettingInterest interest = new PeriSettingInterest();
            interest.setChooseIcon(chooseIconForIndex(i));
            interest.setNormalIcon(normalIconForIndex(i));
            interest.setNormalColor(colorForIndex(i));
            interest.setInterest(str);
            interest.setCheck(initialInterests.contains(str));
            list.add(interest);
        }
        adapter = new MultiTypeAdapter(list);
        adapter.register(PeriSettingInterest.class, new InterestSettingAdapter(() -> {
            updateSaveButton();
        }));
        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setAdapter(adapter);
        FlexboxLayoutManager manager = createLayoutManager(this);
        rv.setLayoutManager(manager);
    }

    public final FlexboxLayoutManager createLayoutManager(Context context) {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        // Row direction with wrapping and start alignment lays the chips out left to right and
        // wraps them onto new lines.
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        return manager;
    }

    private void onTitleBarClick(View view, int clickType, String name) {
        if (clickType == PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG) {
            // Back goes through confirmExit so unsaved changes trigger the prompt; the right text
            // saves directly.
            confirmExit();
            return;
        }
        if (clickType == PeriTitleBar.OnTitleBarClickListener.TYPE_RIGHT_TEXT) {
            saveInterests();
            return;
        }
    }

    public final void confirmExit() {
        // Compares the current selection to the initial one. If they match, the screen closes at
        // once. Otherwise a dialog offers to discard (secondary, which goes back) or save
        // (primary, which runs saveInterests).
        String selectedInterests = getSelectedInterests();
        boolean changed = isChanged(selectedInterests);
        if (!changed) {
            onBackPressed();
        } else {
            CommonDialog dialog = CommonDialog.createAndShow(this);
            dialog.setTitleRes(R.string.peri_str_content_is_dif_title);
            dialog.setContentRes(R.string.peri_str_content_is_dif_content);
            dialog.setSecondaryRes(R.string.peri_str_content_is_dif_pos);
            dialog.setSecondaryListener(() -> onBackPressed());
            dialog.setPrimaryRes(R.string.peri_str_setting_save);
            dialog.setPrimaryListener(() -> saveInterests());
        }
    }

    /**
     * Joins the initial interests with "#" in their intent order, then compares the result as text
     * with the selection string. For example, ["music", "travel"] gives "music#travel". The
     * comparison depends on order, since the selection is built in resource-array order.
     */
    public final boolean isChanged(String selectedInterests) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < initialInterests.size(); i++) {
            all.append(initialInterests.get(i)).append("#");
        }
        // Drops the trailing "#"; an empty initial list leaves "" and skips the removal.
        if (all.length() > 0) {
            all.deleteCharAt(all.length() - 1);
        }
        if (!all.toString().equals(selectedInterests)) {
            return true;
        }
        return false;
    }

    public final void updateSaveButton() {
        String selectedInterests = getSelectedInterests();
        boolean changed;
        // An empty selection keeps save disabled even if it differs from the initial set.
        if (TextUtils.isEmpty(selectedInterests)) {
            changed = false;
        } else {
            changed = isChanged(selectedInterests);
        }
        setSaveEnabled(changed);
    }

    public final int colorForIndex(int index) {
        // Positions 0, 1 and 2 map to three colours and then repeat; index is a loop counter, so
        // it is never negative.
        switch (index % 3) {
            case 0:
                return R.color.peri_color_btn_bg_normal_start;
            case 1:
                return R.color.peri_color_qaq_normal;
            case 2:
                return R.color.periColorPinkFemale;
            default:
                return R.color.peri_color_qaq_normal;
        }
    }

    public final int normalIconForIndex(int index) {
        switch (index % 3) {
            case 0:
                return R.drawable.peri_my_favorite_label_02_no;
            case 1:
                return R.drawable.peri_my_favorite_label_01_no;
            case 2:
                return R.drawable.peri_my_favorite_label_03_no;
            default:
                return R.drawable.peri_my_favorite_label_01_no;
        }
    }

    public final int chooseIconForIndex(int index) {
        switch (index % 3) {
            case 0:
                return R.drawable.peri_my_favorite_label_02;
            case 1:
                return R.drawable.peri_my_favorite_label_01;
            case 2:
                return R.drawable.peri_my_favorite_label_03;
            default:
                return R.drawable.peri_my_favorite_label_01;
        }
    }

    /**
     * Walks the adapter items in display order and joins the checked interest texts with "#". It
     * returns "" when nothing is checked, which updateSaveButton treats as "cannot save".
     */
    public final String getSelectedInterests() {
        List interests = adapter.getItems();
        StringBuilder checked = new StringBuilder();
        for (Object obj : interests) {
            PeriSettingInterest interest = (PeriSettingInterest) obj;
            if (interest.isCheck()) {
                checked.append(interest.getInterest()).append("#");
            }
        }
        if (checked.length() > 0) {
            checked.deleteCharAt(checked.length() - 1);
        }
        String selectedInterests = checked.toString();
        return selectedInterests;
    }

    public final void setSaveEnabled(boolean enabled) {
        // Enabled shows white text and disabled shows grey200; the colour and the enabled flag are
        // always set together.
        saveButton.setTextColor(getResources().getColor(enabled ? R.color.periColorWhite : R.color.periColorGrey200));
        saveButton.setEnabled(enabled);
    }

    /**
     * Sends whatever is selected under the chat-topic preference name, even an empty selection
     * when called from the exit dialog. The loading dialog closes on failure or completion.
     */
    public final void saveInterests() {
        String interests = getSelectedInterests();
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        PeriCommonApi api = PeriRetrofitUtil.getInstance().create(PeriCommonApi.class);
        ResultObserver<PeriBaseBean<Boolean>> interestsSaveObserver = new ResultObserver<PeriBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {
                AppUtils.dismissSafely(dialog);
            }

            @Override
            public void onResult(PeriBaseBean<Boolean> baseBean) {
                if (baseBean.codeOk()) {
                    AppUtils.showShortToastRes(R.string.peri_str_setting_success_tips);
                    // Listeners of "pr_setting_interest_success" receive the same "#"-joined
                    // string that was saved.
                    LiveEventBus.get("pr_setting_interest_success").post(interests);
                    finish();
                } else {
                    // Any non-ok response shows the server message and keeps the screen open so
                    // the user can retry.
                    AppUtils.showShortToast(baseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                AppUtils.dismissSafely(dialog);
            }
        };
        subscribeTask(api.savePref(PeriPreferenceEnum.CHAT_TOPIC.getName(), interests), interestsSaveObserver);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
