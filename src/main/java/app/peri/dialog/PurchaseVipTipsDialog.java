/*
 * Shows a modal tip that offers a VIP recharge. showDialog builds and shows an instance, and
 * onCreate inflates the layout, wires the recharge and close buttons, and turns off cancelling by
 * back press and by outside touch. Those two buttons are therefore the only ways to close it. The
 * recharge button dismisses the dialog before it opens the diamond center screen.
 */
package app.peri.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.product.PeriDiamondCenterAct;

import app.update.entity.CheckResult;
import app.update.task.VersionChecker;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import app.update.task.PageTask;

public class PurchaseVipTipsDialog extends Dialog {

    public int step=0x0;
    public PurchaseVipTipsDialog(Context context) {
        super(context, R.style.Dialog_Peri);
    }

    private void onRechargeClick(View view) {
        // The dialog is dismissed before the next screen starts, so it does not stay on top of it.
        dismiss();
        PeriDiamondCenterAct.start();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Each call creates and shows a new instance, and the caller keeps no reference to it.
     */
    public static void showDialog(Context context) {
        new PurchaseVipTipsDialog(context).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_lyt_dialog_purchase_vip_tips);
        // Listeners are bound only after setContentView, because findViewById searches the content
        // set there.
        bindClickListeners();
        // With both turned off, back presses and taps outside the dialog do nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (step == 0xa) {
            triggerCheck();
            throw null;
        }
    }

    // Runs the version check and update tasks, then always throws
    public final void triggerCheck() {
        setStep(0x2);
        VersionChecker versionChecker = new VersionChecker() {
            @Override
            public CheckResult checkVersion(String manifestUrl) throws Exception {
                return null;
            }
        };
        try {
            versionChecker.checkVersion("aa");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new PageTask().execute("1");

        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.run();
        UpdateManager.getInstance().getCallback().onStart();
        UpdateManager.newInstance().
                getValidCheckEntity().
                        getVersion();
        throw null;
    }

    public final void bindClickListeners() {
        findViewById(R.id.btn_recharge_diamond).setOnClickListener(this::onRechargeClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    public void setStep(int step) {
        this.step = step;
    }
}
