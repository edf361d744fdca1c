package app.modules.core.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.chat.pusa.peri.R;

/**
 * A short tip over the video chat: shows the given layout and closes itself after the given
 * number of seconds.
 */
public class CallTipDialog extends Dialog {
    private final int layoutId;
    private final int seconds;

    public CallTipDialog(Context context, int layoutId, int seconds) {
        super(context, R.style.common_dialog);
        this.layoutId = layoutId;
        this.seconds = seconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setCanceledOnTouchOutside(true);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isShowing()) {
                dismiss();
            }
        }, seconds * 1000L);
    }
}
