package com.chat.pusa.peri.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.PeriUserIntroAct;
import com.lorsalin.pusa.video.activity.PeriVideoCallerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.PolicyDialog;
import app.main.core.common.video.notify.VideoNotifyHolder;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The video recommendation pop-up of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PeriVideoNotifyViewTest {

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyShown = true;
    }

    @After
    public void realClock() {
        RxJavaPlugins.reset();
    }

    private static String nickname(View popUp) {
        return ((TextView) popUp.findViewById(R.id.tv_nickname)).getText().toString();
    }

    @Test
    public void popUpShowsARecommendedAnchorHidesPollsAgainAndOpensHerProfileOrCall() {
        // a new process: no recommendation held from before
        VideoNotifyHolder.Companion.getVideoNotify().setValue(null);
        Host.signInThroughSplash("notify-user");
        TestScheduler clock = Host.manualClock();
        Activity[] main = new Activity[1];
        Host.waitFor("main screen", () -> (main[0] = Host.launchStarted()) != null);
        PeriVideoNotifyView popUp = main[0].findViewById(R.id.view_video_notify);
        assertTrue(popUp.getVisibility() != View.VISIBLE);

        Host.advance(clock, 15);
        Host.waitFor("pop-up", () -> popUp.getVisibility() == View.VISIBLE);
        assertEquals("Priya", nickname(popUp));
        popUp.findViewById(R.id.v_main).performClick();
        assertEquals(10001, Host.next(PeriUserIntroAct.class).getIntent().getLongExtra("pr_user_viewedId", 0));

        popUp.findViewById(R.id.btn_close).performClick();
        assertEquals(View.INVISIBLE, popUp.getVisibility());
        Host.advance(clock, 15);
        Host.waitFor("next recommendation", () -> popUp.getVisibility() == View.VISIBLE && "Layla".equals(nickname(popUp)));
        popUp.findViewById(R.id.btn_call).performClick();
        PeriVideoCallerAct caller = Host.next(PeriVideoCallerAct.class);
        assertEquals(10003, (long) caller.calleeId);
    }
}
