/*
 * Checks the fake incoming call that the home page opens by itself for an account without
 * diamonds. The test signs in on a manual RxJava clock and moves time past the trigger window. It
 * then catches the launched PeriVideoMockAct and presses both of its buttons: help must bring the
 * purchase prompt, and hang-up a No answer toast, with the screen finishing one clock second
 * later.
 */
package com.lorsalin.pusa.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.dialog.PolicyDialog;
import app.dialog.PurchaseDialog;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The fake incoming call that the home page's random trigger opens for a user without diamonds. */
@RunWith(RobolectricTestRunner.class)
public class PeriVideoMockActTest {

    @Before
    public void noPolicyDialog() {
        // Set before each test because the flag is static. Camera and microphone are granted
        // because Robolectric reports any permission not granted as denied.
        PolicyDialog.policyCheckPending = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    @After
    public void realClock() {
        RxJavaPlugins.reset();
    }

    @Test
    public void homeTriggerOpensTheFakeCallWhoseButtonsPromptAndHangUp() {
        Activity[] main = new Activity[1];
        // No product is bought, so the account has no diamonds.
        TestScheduler clock = Host.signInOnManualClock("video-mock", main);
        Host.waitFor("home grid", () -> Host.texts(main[0].getWindow().getDecorView()).contains("Priya"));
        // the trigger fires between 56 and 75 s after the home grid opens
        Host.advance(clock, 80);
        Activity[] mock = new Activity[1];
        Host.waitFor("fake call", () -> (mock[0] = Host.launchStarted()) instanceof PeriVideoMockAct);
        // The cast gives access to callerNickName, which the checks below read directly.
        PeriVideoMockAct call = (PeriVideoMockAct) mock[0];
        // a random online anchor calls, with her name and picture
        assertTrue(Arrays.asList("Priya", "Layla", "Dewi", "Emma").contains(call.callerNickName));
        assertTrue(Host.texts(call.getWindow().getDecorView()).contains(call.callerNickName));

        call.findViewById(R.id.btn_help).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        // Hanging up shows No answer, but the screen finishes only after one more second of manual
        // time.
        call.findViewById(R.id.btn_hang_up).performClick();
        assertEquals("No answer", ShadowToast.getTextOfLatestToast());
        Host.advance(clock, 1);
        assertTrue(call.isFinishing());
    }
}
