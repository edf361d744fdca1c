/*
 * Shows the about screen: the version text, links that open the service terms and privacy policy
 * in a web page, an update check, a close-account confirmation, and a hidden logo gesture that
 * toasts the app's signing key hash. onCreate inflates the layout, then initTitleBar and initViews
 * attach every click listener. handleLogoTap keeps its tap count and window start in public fields
 * between taps. Confirming the close-account dialog only posts a relogin message on the event bus
 * and shows a success toast.
 */
package com.chat.pusa.peri.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.pusa.peri.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.diy.PeriTitleBar;

import app.dialog.CommonDialog;
import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.entry.RouteNavigator;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import app.update.entity.UpdateParams;
import peri.sign.SignatureUtil;

/**
 * 关于我们
 */
public class PeriAboutUsAct extends PeriBaseActivity {

    public int clickCount = 0;
    /**
     * Despite the name, this holds the time of the tap that opened the current 8-second window,
     * not the latest tap, because only the else branch of handleLogoTap writes it.
     */
    public long lastClickTime = 0L;
    public int action = 0;

    public static void start() {
        // The activity is started from the application context rather than from an Activity, which
        // is why FLAG_ACTIVITY_NEW_TASK is added.
        PeriApp.appContext.startActivity(new Intent(PeriApp.appContext, PeriAboutUsAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void postReloginEvent() {
        // Listeners subscribed to the "pr_re_login_event" key receive the string "relogin". The
        // success toast is shown right after posting, without waiting for any listener.
        LiveEventBus.get("pr_re_login_event").post("relogin");
        AppUtils.showShortToast(getString(R.string.peri_str_operate_success_tips));
    }

    /**
     * 标题栏点击
     */
    private void onTitleBarAction(View view, int action, String extra) {
        // Every other title bar action is ignored.
        if (action == PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG) {
            onBackPressed();
        }
    }

    /**
     * 更新
     */
    public final void checkUpgrade() {
        setAction(3);
        new UpdateParams().setType("1");
        new BackgroundTask().run();
        UpdateManager.getInstance().getCallback().onStart();
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        throw null;
    }

    // Ten taps on the logo within 8 seconds of the first one show the key hash.
    public final void handleLogoTap() {
        long current = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap always takes the else branch and opens a
        // window. For example, a first tap at t opens the window, and taps up to t+7999 ms keep
        // counting.
        if (current - lastClickTime < 8000) {
            clickCount++;
            // The check is for equality, so only the tenth tap shows the toast. Taps 11 and later
            // in the same window just keep incrementing, and a tap after the window restarts the
            // count at 1.
            if (clickCount == 10) {
                String keyHash = SignatureUtil.getKeyHash(this);
                // A trailing '=' is appended and newlines are stripped. The URL-safe Base64
                // characters '-' and '_' are then mapped to '+' and '/', so the toast shows
                // standard Base64 characters.
                String keyShow = keyHash + "=";
                keyShow = keyShow.replaceAll("\n", "");
                keyShow = keyShow.replaceAll("-", "+");
                keyShow = keyShow.replaceAll("_", "/");
                AppUtils.showShortToast(keyShow);
            }
        } else {
            lastClickTime = current;
            clickCount = 1;
        }
    }

    public final void showCloseAccountDialog() {
        // createAndShow already displays the dialog, and the texts and listener are set on it
        // afterwards. Only the primary button gets a listener here.
        final CommonDialog closeAccountDialog = CommonDialog.createAndShow(this);
        closeAccountDialog.setTitleRes(R.string.peri_str_about_close_account);
        closeAccountDialog.setContentRes(R.string.peri_str_about_close_account_content);
        closeAccountDialog.setSecondaryRes(R.string.peri_str_btn_cancel);
        closeAccountDialog.setPrimaryRes(R.string.peri_str_btn_ok);
        closeAccountDialog.setPrimaryListener(this::postReloginEvent);
    }

    public final String getVersionText() {
        // The stored app version is formatted into the version string resource.
        return getString(R.string.peri_str_about_us_version, AppDataStore.getInstance().getAppVersion());
    }

    public final void initTitleBar() {
        ((PeriTitleBar) findViewById(R.id.title_bar)).setListener((view, i, s) -> onTitleBarAction(view, i, s));
    }

    public final void initViews() {
        findViewById(R.id.iv_logo).setOnClickListener(view -> handleLogoTap());
        // Both web links pass a string resource as the page title along with a URL from AppConfig.
        findViewById(R.id.tv_team_service).setOnClickListener(view ->
                RouteNavigator.INSTANCE.openWeb(getString(R.string.peri_str_about_us_service), AppConfig.SERVICE_URL));
        findViewById(R.id.tv_update).setOnClickListener(view -> AppUtils.checkUpdate(this, true));
        ((TextView) findViewById(R.id.tv_version)).setText(getVersionText());
        findViewById(R.id.tv_person_privacy).setOnClickListener(view ->
                RouteNavigator.INSTANCE.openWeb(getString(R.string.peri_str_about_us_privacy_policy), AppConfig.PRIVACY_POLICY_URL));
        findViewById(R.id.tv_close_account).setOnClickListener(view -> showCloseAccountDialog());
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_our_information);
        initTitleBar();
        initViews();
        if (action == 10) {
            checkUpgrade();
            throw null;
        }
    }
}
