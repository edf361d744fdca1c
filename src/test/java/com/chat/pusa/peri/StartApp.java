package com.chat.pusa.peri;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start run (README: mvn test -Pstart): starts the backend replacement, launches the
 * manifest's launcher activity and each activity it starts, prints the visible texts and writes a
 * PNG of each screen to target/start. -Dstart.signin=google|facebook answers the sign-in with
 * the stand-in's account (-Dstart.account=name); -Dstart.taps=id,... then taps those views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("=== backend replacement at " + Host.backend().baseUrl());
        // the device's user has allowed the camera and microphone that calls ask for
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Host.launch(type, main);
        show(activity);

        String signIn = System.getProperty("start.signin", "");
        String account = System.getProperty("start.account", "start-user");
        if (!signIn.isEmpty()) {
            activity.findViewById(signIn.equals("facebook") ? R.id.facebook_login : R.id.google_login).performClick();
            Intent result = signIn.equals("facebook")
                    ? new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, account)
                    : new Intent().putExtra(GoogleSignIn.EXTRA_ID, account).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, account);
            Host.returnResult(activity, Activity.RESULT_OK, result);
        }
        Activity front = follow(activity);
        show(activity);
        // -Dstart.taps=id,id,...: taps the views of these ids one after another, in the dialog or
        // on the screen in front, as a user would
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            int id = front.getResources().getIdentifier(tap, "id", front.getPackageName());
            Dialog dialog = dialogOf(front);
            View view = dialog != null ? dialog.findViewById(id) : null;
            System.out.println("=== tap " + tap);
            view = view != null ? view : front.findViewById(id);
            // a view that shows later (the match dialog after the search) is waited for
            for (long until = System.currentTimeMillis() + 15000; view == null && System.currentTimeMillis() < until; Thread.sleep(50)) {
                Host.idle();
                dialog = dialogOf(front);
                view = dialog != null ? dialog.findViewById(id) : front.findViewById(id);
            }
            if (dialog != null && dialog != shownDialog) {
                show(front);
            }
            long now = SystemClock.uptimeMillis();
            // a view that takes its taps as touches (the floating assistant button) gets a finger's tap
            if (!view.isClickable() && view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0))) {
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
            } else {
                // a tap on a label lands on the clickable view around it
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            }
            front = follow(front);
            show(front);
        }
    }

    /** The dialog showing over the screen, or null. */
    private static Dialog dialogOf(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && (dialog.getOwnerActivity() == activity
                || ((android.content.ContextWrapper) dialog.getContext()).getBaseContext() == activity) ? dialog : null;
    }

    private static Dialog shownDialog;

    /** Follows the screens the app opens, for as long as it keeps opening them; returns the last. */
    private static Activity follow(Activity front) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            Host.idle();
            Host.startServices();
            Activity next = Host.launchStarted();
            if (next != null) {
                show(next);
                front = next;
                end = System.currentTimeMillis() + 8000;
            } else if (dialogOf(front) != null && dialogOf(front) != shownDialog) {
                // a dialog that the screen opens later (a match found) is shown and waited for too
                show(front);
                end = System.currentTimeMillis() + 8000;
            }
            Thread.sleep(50);
        }
        return front;
    }

    private static void show(Activity activity) throws Exception {
        Host.idle();
        String name = activity.getClass().getSimpleName();
        System.out.println("=== started " + name + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("  text: " + text);
        }
        File png = Host.screenshot(activity, new File("target/start/" + name + ".png"));
        System.out.println("  screenshot: " + png);
        Dialog dialog = dialogOf(activity);
        if (dialog != null) {
            shownDialog = dialog;
            System.out.println("=== dialog " + dialog.getClass().getSimpleName());
            for (String text : Host.texts(dialog.getWindow().getDecorView())) {
                System.out.println("  text: " + text);
            }
        }
    }
}
