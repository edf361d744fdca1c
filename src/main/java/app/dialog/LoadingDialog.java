/*
 * Shows a centred progress dialog with an optional message line, which the user cannot cancel. The
 * layout and message view exist only after onCreate, which runs on the first show. Set
 * messageHidden before showing, and call setMessage only after the dialog has been shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StyleRes;

/**
 * loading dialog
 */
public class LoadingDialog extends Dialog {
    public TextView messageView;
    /**
     * Read only in onCreate, so changing it after the dialog is created does not affect the view.
     */
    public boolean messageHidden = false;

    public LoadingDialog(Context context) {
        super(context, StyleRes.dialog_style);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_loading);
        messageView = findViewById(IdRes.tv_message);
        messageView.setVisibility(messageHidden ? View.GONE : View.VISIBLE);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
