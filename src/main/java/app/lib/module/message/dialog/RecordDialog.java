/*
 * Builds a popup whose vertical, centred layout stacks three white text lines on a
 * semi-transparent black panel: the recording state on top, a row of volume marks, then the time.
 * Callers show it through the PopupWindow methods. They then switch the top line between the
 * recording, cancel and too-short texts, redraw the marks from a level, and write the time line
 * either as seconds or as free text.
 */
package app.lib.module.message.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chat.pusa.peri.R;

/**
 * The popup shown while a voice clip is recorded: its state, the volume and the seconds left.
 */
public class RecordDialog extends PopupWindow {

    /**
     * Kept so that newText can create its TextViews with the same context the popup was built
     * with.
     */
    private final Context context;
    private final TextView stateText;
    private final TextView timeText;
    private final TextView volumeText;

    public RecordDialog(Context context) {
        super(context);
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xCC000000);
        layout.setPadding(40, 40, 40, 40);
        // The call order sets the on-screen order: state, then volume, then time.
        stateText = newText(layout);
        volumeText = newText(layout);
        timeText = newText(layout);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the layout's own dark background shows around the text.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView newText(LinearLayout layout) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        return text;
    }

    public void startAnimation() {
        showReadyState();
    }

    public void showRecordingIcon() {
        stateText.setText(R.string.msg_record_hint_recording);
    }

    public void showPausedIcon() {
        stateText.setText(R.string.msg_record_cancel);
    }

    /**
     * Clears the volume marks but leaves the time line as it was.
     */
    public void showReadyState() {
        stateText.setText(R.string.msg_record_hint_recording);
        volumeText.setText("");
    }

    /**
     * Draws one '|' per level, so 4 gives "||||"; a level of 0 or below leaves the line empty.
     */
    public void setVolumeLevel(int level) {
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < level; i++) {
            bars.append('|');
        }
        volumeText.setText(bars.toString());
    }

    /**
     * Appends an s to the number, so 15 reads "15s".
     */
    public void updateCountdown(int seconds) {
        timeText.setText(seconds + "s");
    }

    public void showTooShort() {
        stateText.setText(R.string.msg_record_too_short);
    }

    public void setTimeText(String text) {
        timeText.setText(text);
    }

    public void showCancelState() {
        stateText.setText(R.string.msg_record_cancel);
    }
}
