/*
 * Shows a star-rating dialog after a video call and records in Preferences when it appeared and
 * that it was submitted. showIfEligible decides whether to show, and showNow stamps the time and
 * shows the dialog. onCreate then binds the views; a rating change toggles a feedback box, and
 * submit stores a marker count and, for high ratings, opens this app's market page.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.common2.AppUtils;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;
import app.entry.StyleRes;
import app.storage.Preferences;

public class RatingDialog extends Dialog {

    public EditText              feedbackInput;
    public AppCompatRatingBar    ratingBar;

    public RatingDialog(Context context) {
        super(context, StyleRes.common_dialog);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The feedback box shows for ratings below 4: 3.5 shows it, while 4.0 hides it.
        feedbackInput.setVisibility(rating < 4 ? View.VISIBLE : View.GONE);
    }

    private void onSubmitClick(View view) {
        dismiss();

        AppUtils.showShortToast(getContext().getString(StringRes.rating_submitted));

        // Writes 999 as the dialog count on every submit, whatever the rating.
        Preferences.putInt(getContext(), "peri_rating_dialog_count", 999);

        // Uses the same threshold as onRatingChanged: a rating of 4 or more opens the market page
        // for this package.
        if(ratingBar.getRating() >= 4) {
            AppUtils.openMarket(getContext(), getContext().getPackageName());
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static void showNow(Activity activity) {
        // Stamps the current time on every call, before the dialog is shown.
        Preferences.putLong(activity, "peri_rating_dialog_pop_today", System.currentTimeMillis());

        RatingDialog ratingDialog = new RatingDialog(activity);

        ratingDialog.show();
    }

    // Always shown after the first video call; later calls lasting between 15 and 120 are skipped.
    public static void showIfEligible(Activity activity, long videoDuration) {
        try{
            if(activity.isFinishing() || activity.isDestroyed()) return;

            int first = Preferences.getInt(activity, "peri_rating_dialog_first_video_call");

            // A stored 0 means no first video call has been seen. Writing 999 first sends every
            // later call on to the duration check.
            if(first == 0) {
                Preferences.putInt(activity, "peri_rating_dialog_first_video_call", 999);

                RatingDialog.showNow(activity);

                return;
            }

            // Both bounds are exclusive: durations of 15 and 120 still show the dialog, while 16
            // through 119 do not.
            if(videoDuration > 15 && videoDuration < 120) return;

            RatingDialog.showNow(activity);
        } catch(Throwable throwable) {
            // Any failure, such as a null activity, is printed instead of propagating, and no
            // dialog is shown.
            throwable.printStackTrace();
        }
    }

    public final void bindViews() {
        feedbackInput = findViewById(IdRes.feedback_input);
        ratingBar = findViewById(IdRes.rating_bar);

        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);

        findViewById(IdRes.submit).setOnClickListener(this::onSubmitClick);
        findViewById(IdRes.cancel).setOnClickListener(this::onCancelClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.dialog_rating);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }
}
