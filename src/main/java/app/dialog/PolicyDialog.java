/*
 * Shows the privacy policy at most once per process run until the user agrees, and keeps the
 * agreement in preferences. showIfNeeded decides whether to show the dialog, and the agree control
 * stores a marker and closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;
import app.entry.StyleRes;
import app.storage.Preferences;

/**
 * user privacy policy dialog
 */
public class PolicyDialog extends Dialog {
    /**
     * Static and cleared on the first call, so later calls in the same process skip the check even
     * if the user closed the dialog without agreeing.
     */
    public static boolean policyCheckPending = true;

    public PolicyDialog(Context context) {
        super(context, StyleRes.dialog_style);
    }

    private void onAgreeClick(View view) {
        // Any nonzero stored value counts as agreed; showIfNeeded shows the dialog only while the
        // stored value is 0.
        Preferences.putLong(getContext(), "pr_dialog_policy_read_and_agree", 666L);
        dismiss();
    }

    public static void showIfNeeded(Context context) {
        if (!policyCheckPending) {
            return;
        }
        policyCheckPending = false;

        long readAndAgree = Preferences.getLong(context, "pr_dialog_policy_read_and_agree");
        if (readAndAgree == 0) {
            new PolicyDialog(context).show();
        }
    }

    public final void setupPolicyText() {
        String policy = getContext().getString(StringRes.policy_content);

        SpannableString content = new SpannableString(policy);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };
        // The span runs from 0 to the text length, covering all of it, and draws it blue and
        // underlined.
        content.setSpan(clickableSpan, 0, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = findViewById(IdRes.tv_agree);
        textView.setOnClickListener(this::onAgreeClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.dialog_policy);
        setupPolicyText();

        // Touching outside closes the dialog without storing agreement.
        setCanceledOnTouchOutside(true);
    }

}
