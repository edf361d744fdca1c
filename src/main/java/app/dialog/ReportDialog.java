/*
 * Bottom sheet that lists report categories for one user, and each category button passes its
 * category id to reportOnce. reportOnce builds a cache key from keyPrefix, the user id and the
 * category. On a repeat it shows a notice and closes the sheet. Otherwise it shows a confirmation
 * dialog whose OK closes this sheet, and then it records the key in the AppDataStore cache.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.lorsalin.pusa.base.model.enums.common.PeriViolationCateEnum;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;

public class ReportDialog extends BottomSheetDialog {

    /**
     * The constructor always replaces this default, even when its argument is null.
     */
    public String keyPrefix = "user:detail:";
    public Long userId;

    public ReportDialog(Context context, String keyPrefix, Long userId) {
        super(context);

        this.keyPrefix = keyPrefix;
        this.userId = userId;

        // Views are bound in the constructor, so the sheet is ready before show().
        bindViews();
    }

    private void onPornographyClick(View view) {
        reportOnce(userId, PeriViolationCateEnum.User.PORNOGRAPHY.getCateId());
    }

    private void onViolenceClick(View view) {
        reportOnce(userId, PeriViolationCateEnum.User.VIOLENCE.getCateId());
    }

    private void onVerbalAttackClick(View view) {
        reportOnce(userId, PeriViolationCateEnum.User.VERBAL_ATTACK.getCateId());
    }

    private void onFraudClick(View view) {
        reportOnce(userId, PeriViolationCateEnum.User.FRAUD.getCateId());
    }

    private void onOtherClick(View view) {
        reportOnce(userId, PeriViolationCateEnum.User.OTHER.getCateId());
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public final void bindViews() {
        setContentView(LayoutRes.dialog_report);

        findViewById(IdRes.report_pornography).setOnClickListener(this::onPornographyClick);
        findViewById(IdRes.report_violence).setOnClickListener(this::onViolenceClick);
        findViewById(IdRes.report_verbal_attack).setOnClickListener(this::onVerbalAttackClick);
        findViewById(IdRes.report_fraud).setOnClickListener(this::onFraudClick);
        findViewById(IdRes.report_other).setOnClickListener(this::onOtherClick);
        findViewById(IdRes.report_cancel).setOnClickListener(this::onCloseClick);
    }

    // Each user and category is reported only once; a repeat only shows a notice.
    public final void reportOnce(Long userId, String cateId) {
        // For example, prefix "user:detail:", user 42 and category "3" give the key
        // "user:detail:42:cateId:3".
        final String key = keyPrefix + userId + ":cateId:" + cateId;

        if(AppDataStore.getInstance().getCache().containsKey(key)) {
            AppUtils.showShortToast(getContext().getString(StringRes.report_duplicate));
            dismiss();

            return;
        }

        // The sheet stays open behind the confirmation until the confirmation's OK is pressed.
        CommonDialog.showWithListener(getContext(), StringRes.report_submitted, () -> {
            dismiss();
        });
        // The key is stored after the confirmation is shown, with the user id as its value.
        AppDataStore.getInstance().getCache().put(key, userId);
    }
}
