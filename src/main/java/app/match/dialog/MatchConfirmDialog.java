/*
 * Shows a full-screen confirmation that cannot be cancelled, with a warning icon, a hint, a close
 * button and an action button. display creates the dialog, sets the callback and shows it.
 * onCreate sets up the window and wires the buttons. Close only dismisses; the action button
 * dismisses and then calls the callback if one is set.
 */
package app.match.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.BaseStyleIds;
import app.entry.DrawableRes;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

public class MatchConfirmDialog extends Dialog {
    /**
     * Read in onCreate to choose whether the hint is visible or only invisible.
     */
    public boolean hasRealName;
    /**
     * Optional; while it is null the action button only dismisses.
     */
    public Callback listener;

    public interface Callback {
        void onConfirm();
    }

    public MatchConfirmDialog(Context context, boolean hasRealName) {
        super(context, BaseStyleIds.dialogTheme);
        this.hasRealName = hasRealName;
        // The cast requires an Activity; any other Context throws a ClassCastException here.
        setOwnerActivity((Activity) context);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        dismiss();
        if (this.listener != null) {
            this.listener.onConfirm();
        }
    }

    /**
     * The listener is read only when the button is tapped, so a later setListener call also takes
     * effect.
     */
    public static void display(Context context, boolean hasRealName, Callback listener) {
        MatchConfirmDialog dialog = new MatchConfirmDialog(context, hasRealName);
        dialog.setListener(listener);
        dialog.show();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialogMatchConfirm);
        // A transparent window background plus a MATCH_PARENT layout lets the layout cover the
        // whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(ViewIds.closeButton).setOnClickListener(view -> onCloseClicked(view));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(ViewIds.actionButton).setOnClickListener(view -> onConfirmClicked(view));
        // An invisible hint still reserves its space.
        findViewById(ViewIds.hintView).setVisibility(this.hasRealName ? View.VISIBLE : View.INVISIBLE);
        PeriImageLoadUtil.loadImage(getContext(), (ImageView) findViewById(ViewIds.iconImage), DrawableRes.warningIcon);
    }
}
