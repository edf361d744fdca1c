/*
 * Shows a dialog with a matched callee's avatar, nickname and age, and reports the user's choice
 * to a listener. The companion's display builds the dialog from the match data and listener, then
 * shows it at once. onCreate fills the views from the stored match and wires three buttons. Each
 * button first dismisses the dialog and then calls the listener with the same match object, so the
 * listener runs after the window is closed. The close icon counts as a rejection.
 */
package app.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common2.AppUtils;
import app.res.ids.LayoutIds;
import app.res.TextIds;
import app.res.ids.ViewIds;

import com.lorsalin.pusa.base.diy.PeriGenderAgeView;
import com.lorsalin.pusa.base.model.enums.user.PeriGenderEnum;
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CallMatchDialog extends Dialog {
    /**
     * Single shared companion, so callers can write CallMatchDialog.companion.display(...) without
     * holding a dialog first.
     */
    public static final Companion companion = new Companion(null);
    /**
     * The match being shown; set in the constructor and handed back unchanged to the listener by
     * every button.
     */
    public PeriCallMatchVo callMatch;
    public CallMatchListener listener;

    /**
     * Receives the user's decision; one of its two methods runs per button tap.
     */
    public interface CallMatchListener {
        void onAccept(PeriCallMatchVo callMatchVo);

        void onReject(PeriCallMatchVo callMatchVo);
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * All three arguments are checked before the dialog is built, so a null argument throws
         * before any window exists.
         */
        public final void display(Context context, PeriCallMatchVo userInfo, CallMatchListener matchListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(userInfo, "userInfo");
            Intrinsics.checkNotNullParameter(matchListener, "filter");
            CallMatchDialog callMatchDialog = new CallMatchDialog(context, userInfo, matchListener);
            callMatchDialog.show();
        }
    }

    public CallMatchDialog(Context context, PeriCallMatchVo userInfo, CallMatchListener matchListener) {
        // TextIds.matchCallDialogTheme is passed as the dialog theme.
        super(context, TextIds.matchCallDialogTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        Intrinsics.checkNotNullParameter(matchListener, "filter");
        this.callMatch = userInfo;
        this.listener = matchListener;
    }

    public final CallMatchListener getListener() {
        return this.listener;
    }

    public final PeriCallMatchVo getCallMatch() {
        return this.callMatch;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.dialogCallMatch);
        // Together these stop both back presses and outside taps from closing the dialog, so the
        // buttons are the only way out and each one reports to the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Context context = getContext();
        // Asks for the avatar resized to 310 dp, converted to pixels for this screen, and draws it
        // with a corner radius of 20.
        PeriImageLoadUtil.loadRoundImage(context, AppUtils.toResizedJpgUrl(this.callMatch.getCalleeAvatar(), AppUtils.dpToPx(getContext(), 310)), (ImageView) findViewById(ViewIds.avatarImage), 20);
        TextView textView = findViewById(ViewIds.nicknameText);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_nickname");
        textView.setText(this.callMatch.getCalleeNickName());
        ((PeriGenderAgeView) findViewById(ViewIds.genderAgeView)).setGenderAndAge(PeriGenderEnum.FEMALE.getValue(), this.callMatch.getCalleeAge());
        findViewById(ViewIds.acceptButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismissing before the callback lets the listener open a new screen or dialog
                // without this one still on top.
                CallMatchDialog.this.dismiss();
                CallMatchDialog.this.getListener().onAccept(CallMatchDialog.this.getCallMatch());
            }
        });
        findViewById(ViewIds.rejectButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CallMatchDialog.this.dismiss();
                CallMatchDialog.this.getListener().onReject(CallMatchDialog.this.getCallMatch());
            }
        });
        findViewById(ViewIds.closeImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same path as the reject button: the listener gets onReject, not a separate close
                // event.
                CallMatchDialog.this.dismiss();
                CallMatchDialog.this.getListener().onReject(CallMatchDialog.this.getCallMatch());
            }
        });
    }
}
