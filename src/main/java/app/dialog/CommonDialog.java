/*
 * Builds a non-cancelable message dialog with an optional title, content text and one or two
 * buttons, each filled in through chained setters. Every static show helper calls createAndShow
 * first; its show() runs onCreate, which binds the views before the setters fill in text, colour
 * and visibility. Clicking either button dismisses the dialog and then runs the matching
 * ConfirmListener. showReloginDialog uses the same path to post a relogin event and finish the
 * activity once OK is pressed.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.entry.ColorRes;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;
import app.entry.StyleRes;

public class CommonDialog extends Dialog {

    /**
     * Bound in onCreate from the common layout. They stay null when show() was skipped for a dying
     * activity, which is why each setter checks its view before using it.
     */
    public TextView       titleView;
    public TextView       contentView;
    public TextView       primaryButton;
    public TextView       secondaryButton;
    public View           buttonBar;
    /**
     * Runs after dismiss() on the matching button click. A null listener means the click only
     * closes the dialog.
     */
    public ConfirmListener primaryListener;
    public ConfirmListener secondaryListener;

    // Skips show() while the activity is finishing or destroyed.
    public static CommonDialog createAndShow(Context context) {
        CommonDialog dialog = new CommonDialog(context);

        if(context instanceof Activity){
            Activity activity = (Activity)context;

            if(activity.isDestroyed() || activity.isFinishing()) return dialog;
        }

        // On the first call, show() creates the dialog and so runs onCreate; the dialog returned
        // to the helpers therefore already has its views bound.
        dialog.show();

        return dialog;
    }

    public static void showReloginDialog(final Activity activity) {
        // The dialog ignores back presses and outside taps, so pressing OK is what closes it and
        // triggers the relogin.
        if(activity != null && !activity.isDestroyed() && !activity.isFinishing()){
            CommonDialog commonDialog = createAndShow(activity);

            commonDialog.setTitleRes(StringRes.relogin_title);
            commonDialog.setContentRes(StringRes.relogin_message);
            commonDialog.setPrimaryRes(StringRes.ok);
            commonDialog.setPrimaryListener(() -> {
                // By this point onPrimaryClick has already dismissed the dialog. The event is
                // posted first and the activity is finished after it.
                LiveEventBus.get("pr_re_login_event").post("relogin");

                activity.finish();
            });
        }
    }

    public CommonDialog(Context context) {
        super(context, StyleRes.common_dialog);
    }

    public static CommonDialog showMessage(Context context, int contentResId) {
        // Only this helper checks for a null context, and it returns null instead of a dialog, so
        // callers must handle that null.
        if(context == null) return null;

        CommonDialog commonDialog = createAndShow(context);

        commonDialog.setContentRes(contentResId);
        commonDialog.setPrimaryRes(StringRes.ok);
        return commonDialog;
    }

    /**
     * Shows both buttons but gives a listener only to the primary one. The secondary button just
     * dismisses unless setSecondaryListener is called on the returned dialog.
     */
    public static CommonDialog showFull(Context context, int contentResId, int secondaryResId, int primaryResId, ConfirmListener primaryListener) {
        CommonDialog commonDialog = createAndShow(context);

        commonDialog.setContentRes(contentResId);
        commonDialog.setSecondaryRes(secondaryResId);
        commonDialog.setPrimaryRes(primaryResId);
        commonDialog.setPrimaryListener(primaryListener);
        return commonDialog;
    }

    public static CommonDialog showWithListener(Context context, int contentId, ConfirmListener primaryListener) {
        CommonDialog commonDialog = createAndShow(context);

        commonDialog.setContentRes(contentId);
        commonDialog.setPrimaryRes(StringRes.ok);
        commonDialog.setPrimaryListener(primaryListener);
        return commonDialog;
    }

    /**
     * Same as showWithListener, but takes literal text instead of a string resource id.
     */
    public static CommonDialog showTextWithListener(Context context, String content, ConfirmListener primaryListener) {
        CommonDialog commonDialog = createAndShow(context);

        commonDialog.setContent(content);
        commonDialog.setPrimaryRes(StringRes.ok);
        commonDialog.setPrimaryListener(primaryListener);
        return commonDialog;
    }

    /**
     * Dismisses before the listener runs, so a listener that opens another dialog or finishes the
     * activity acts after this dialog is closed.
     */
    private void onPrimaryClick(View view) {
        dismiss();

        if(primaryListener != null) {
            primaryListener.onConfirm();
        }
    }

    private void onSecondaryClick(View view) {
        dismiss();

        if(secondaryListener != null) {
            secondaryListener.onConfirm();
        }
    }

    /**
     * Each resource variant resolves its string through getContext() and passes it, with a default
     * colour, to the String setter. For example, setContentRes(id) ends in setContentColor(text,
     * ColorRes.dialog_content).
     */
    public CommonDialog setContentRes(int contentId) {
        return setContentResColor(contentId, ColorRes.dialog_content);
    }

    public CommonDialog setContentResColor(int contentId, int colorId) {
        setContentColor(getContext().getString(contentId), colorId);

        return this;
    }

    public CommonDialog setContent(String content) {
        return setContentColor(content, ColorRes.dialog_content);
    }

    /**
     * Does nothing when contentView is null, which happens before onCreate or when show() was
     * skipped. Otherwise it makes the view visible, so content that is never set keeps the
     * layout's own visibility.
     */
    public CommonDialog setContentColor(String content, int colorId) {
        if(contentView != null) {
            contentView.setTextColor(getContext().getResources().getColor(colorId));
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        return this;
    }

    public CommonDialog setPrimaryRes(int primaryId) {
        return setPrimaryResColor(primaryId, ColorRes.dialog_primary);
    }

    public CommonDialog setPrimaryResColor(int primaryId, int colorId) {
        setPrimaryColor(getContext().getString(primaryId), colorId);

        return this;
    }

    public CommonDialog setPrimary(String primary) {
        return setPrimaryColor(primary, ColorRes.dialog_primary);
    }

    public CommonDialog setPrimaryColor(String primary, int colorId) {
        if(primaryButton != null) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(primary);
            primaryButton.setTextColor(getContext().getResources().getColor(colorId));
        }

        return this;
    }

    public CommonDialog setSecondaryRes(int secondaryId) {
        return setSecondaryResColor(secondaryId, ColorRes.dialog_secondary);
    }

    public CommonDialog setSecondaryResColor(int secondaryId, int colorId) {
        return setSecondaryColor(getContext().getString(secondaryId), colorId);
    }

    public CommonDialog setSecondary(String secondary) {
        return setSecondaryColor(secondary, ColorRes.dialog_secondary);
    }

    /**
     * Setting secondary text also shows buttonBar. A dialog given only a primary button leaves
     * buttonBar as the layout defines it.
     */
    public CommonDialog setSecondaryColor(String secondary, int colorId) {
        if(secondaryButton != null) {
            secondaryButton.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.VISIBLE);
            secondaryButton.setText(secondary);
            secondaryButton.setTextColor(getContext().getResources().getColor(colorId));
        }

        return this;
    }

    public CommonDialog setTitleRes(int titleId) {
        return setTitleResColor(titleId, ColorRes.dialog_title);
    }

    public CommonDialog setTitleResColor(int titleId, int colorId) {
        return setTitleColor(getContext().getString(titleId), colorId);
    }

    public CommonDialog setTitleColor(String title, int colorId) {
        if(titleView != null) {
            titleView.setTextColor(getContext().getResources().getColor(colorId));
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        return this;
    }

    /**
     * Listeners are stored even when the views are unbound, so they can be set before or after
     * show().
     */
    public CommonDialog setPrimaryListener(ConfirmListener primaryListener) {
        this.primaryListener = primaryListener;

        return this;
    }

    public CommonDialog setSecondaryListener(ConfirmListener secondaryListener) {
        this.secondaryListener = secondaryListener;

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookups below need the layout in place first.
        setContentView(LayoutRes.dialog_common);

        buttonBar = findViewById(IdRes.button_bar);
        titleView = findViewById(IdRes.title);
        contentView = findViewById(IdRes.content);
        secondaryButton = findViewById(IdRes.secondary_button);
        primaryButton = findViewById(IdRes.primary_button);

        // Back presses and outside taps are ignored, so the dialog closes only through its buttons
        // or a dismiss() call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Both buttons get handlers even while hidden; the setters change only their visibility,
        // text and colour.
        secondaryButton.setOnClickListener(this::onSecondaryClick);
        primaryButton.setOnClickListener(this::onPrimaryClick);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
