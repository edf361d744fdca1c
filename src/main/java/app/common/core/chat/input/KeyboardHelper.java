/*
 * Keeps the emoji panel and the soft keyboard from showing together: opening one hides the other.
 * A touch on the message list closes both, back closes them while the panel is open, and the
 * optional callback hears each change.
 */
package app.common.core.chat.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Switches the chat input between the soft keyboard and the emoji panel: the emoji button toggles
 * the panel, a tap on the input shows the keyboard, a touch on the message list hides both.
 */
public class KeyboardHelper {

    public interface KeyboardCallback {
        void onPanelToggled(Boolean isShow);

        void onPanelButtonClick(View view);

        void onKeyboardToggled(Boolean isShow);
    }

    private final Activity activity;
    private final EditText input;
    private final FrameLayout emojiContainer;
    /**
     * Optional; every call to it is guarded, so the helper works before setPanelCallback or
     * without it.
     */
    private KeyboardCallback callback;

    public KeyboardHelper(Activity activity, EditText input, FrameLayout emojiContainer, ImageView emojiButton, FrameLayout root) {
        this.activity = activity;
        this.input = input;
        this.emojiContainer = emojiContainer;
        emojiButton.setOnClickListener(this::onEmojiButtonClick);
        input.setOnClickListener(v -> showKeyboard());
    }

    public void setPanelCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    private void onEmojiButtonClick(View view) {
        // The new state is read before anything changes, so the button toggles on the panel's
        // visibility alone: a visible panel closes, a gone or invisible one opens.
        boolean show = emojiContainer.getVisibility() != View.VISIBLE;
        // The keyboard is hidden either way. onPanelButtonClick is told before the visibility
        // changes, and onPanelToggled after.
        hideKeyboard();
        if (callback != null) {
            callback.onPanelButtonClick(view);
        }
        emojiContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (callback != null) {
            callback.onPanelToggled(show);
        }
    }

    private void showKeyboard() {
        // Hiding the panel first keeps the panel and the keyboard from showing together.
        emojiContainer.setVisibility(View.GONE);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input service the keyboard step is skipped, yet onKeyboardToggled(true) is
        // still reported.
        if (imm != null) {
            imm.showSoftInput(input, 0);
        }
        if (callback != null) {
            callback.onKeyboardToggled(true);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void hidePanels() {
        hideKeyboard();
        emojiContainer.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hidePanels();
            }
            // Returning false leaves the touch unconsumed, so the list still scrolls and handles
            // its own taps.
            return false;
        };
    }

    /** True when back only closed the emoji panel. */
    public boolean handleBackPressed() {
        // An open panel consumes back after it and the keyboard are closed. Otherwise false lets
        // the caller handle back, even with the keyboard up.
        if (emojiContainer.getVisibility() == View.VISIBLE) {
            hidePanels();
            return true;
        }
        return false;
    }
}
