/*
 * Checks the main screen's video recommendation pop-up on a manually advanced RxJava clock. It
 * stays hidden until the clock moves 15 units, then shows one of four anchors and opens her
 * profile or a video call carrying her nickname. After it is closed, the next 15 units show it
 * again. A second test detaches the pop-up first and expects no recommendation to be held. Each
 * test signs in with its own account, and RxJava hooks are reset after each so the manual clock
 * ends with its test.
 */
package com.chat.pusa.peri.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.video.activity.PeriVideoCallerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.dialog.PolicyDialog;
import app.main.core.common.video.notify.VideoNotifyHolder;
import cn.jzvd.Jzvd;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The video recommendation pop-up of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PeriVideoNotifyViewTest {

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyCheckPending = true;
    }

    @After
    public void realClock() {
        // RxJavaPlugins.reset clears every hook set through RxJavaPlugins, including any scheduler
        // handler put in place for the manual clock.
        RxJavaPlugins.reset();
    }

    /** The screen the app asked to open last (not launched: it would go on loading after the test). */
    private static Intent started() {
        Host.idle();
        // getNextStartedActivity takes one intent off Robolectric's record of started activities,
        // so each call consumes it. Idling first lets a click's start request reach that record.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String nickname(View popUp) {
        return ((TextView) popUp.findViewById(R.id.tv_nickname)).getText().toString();
    }

    @Test
    public void popUpShowsARecommendedAnchorHidesPollsAgainAndOpensHerProfileOrCall() {
        Activity[] main = new Activity[1];
        // The main activity comes back through the one-element array, and the returned scheduler
        // is the clock that later advance calls move.
        TestScheduler clock = Host.signInOnManualClock("notify-user", main);
        PeriVideoNotifyView popUp = main[0].findViewById(R.id.view_video_notify);
        assertTrue(popUp.getVisibility() != View.VISIBLE);

        Host.advance(clock, 15);
        Host.waitFor("pop-up", () -> popUp.getVisibility() == View.VISIBLE);
        String first = nickname(popUp);
        assertTrue(first.matches("Priya|Layla|Dewi|Emma"));
        popUp.findViewById(R.id.v_main).performClick();
        assertEquals(first, started().getStringExtra("pr_user_nickName"));

        popUp.findViewById(R.id.btn_close).performClick();
        assertEquals(View.INVISIBLE, popUp.getVisibility());
        // closed before its video was due to start, the pop-up plays none
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(Jzvd.CURRENT_JZVD);
        Host.advance(clock, 15);
        Host.waitFor("next recommendation", () -> popUp.getVisibility() == View.VISIBLE);
        popUp.findViewById(R.id.btn_call).performClick();
        Intent call = started();
        assertEquals(PeriVideoCallerAct.class.getName(), call.getComponent().getClassName());
        // The call carries the nickname of the recommendation shown now, which need not be the
        // first one.
        assertEquals(nickname(popUp), call.getStringExtra("pr_caller_calleeNickName"));
    }

    @Test
    public void removedPopUpPollsNoMore() {
        Activity[] main = new Activity[1];
        TestScheduler clock = Host.signInOnManualClock("notify-removed", main);
        PeriVideoNotifyView popUp = main[0].findViewById(R.id.view_video_notify);
        ((ViewGroup) popUp.getParent()).removeView(popUp);
        Host.advance(clock, 15);
        Host.settle(2000);
        // With the view detached before the clock moves, the holder's value stays null even after
        // 15 clock units and two more seconds.
        assertNull(VideoNotifyHolder.Companion.getVideoNotify().getValue());
    }
}
