/*
 * Checks that a newly signed-in user sees an empty call history with a retry notice. The test
 * signs in, opens the personal page and waits for its data, taps the call records row, and takes
 * the activity that tap started. It then looks up the list fragment by the tag
 * "PeriCallHistoryAct" and checks the window's texts.
 */
package com.chat.pusa.peri.activity;

import static org.junit.Assert.assertTrue;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.main.PeriMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.PolicyDialog;
import app.profile.CallRecordListFragment;
import app.profile.ProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class PeriCallHistoryActTest {

    @Test
    public void newUserFindsAnEmptyCallHistoryOnThePersonalPage() {
        PolicyDialog.policyCheckPending = true;
        PeriMainActivity main = Host.signIn("history-new");
        ProfileFragment personal = (ProfileFragment) PeriUserIntroActTest.page(main, R.id.action_tab_personal);
        Host.waitFor("personal page", () -> personal.dataLoaded);
        personal.requireView().findViewById(R.id.layout_call_records).performClick();
        PeriCallHistoryAct history = (PeriCallHistoryAct) Host.launchStarted();
        CallRecordListFragment list = (CallRecordListFragment) history.getSupportFragmentManager().findFragmentByTag("PeriCallHistoryAct");
        // The list marks "no records" by holding its own emptyBean in dataSet, so the test waits
        // for that entry rather than for an empty list.
        Host.waitFor("no records", () -> list.dataSet.contains(list.emptyBean));
        PeriUserIntroActTest.frames();
        // The notice and the title are read from the whole decor view only after frames() has let
        // the layout run.
        assertTrue(Host.texts(history.getWindow().getDecorView()).contains("Nothing here yet. Tap to retry"));
        assertTrue(Host.texts(history.getWindow().getDecorView()).contains("Call records"));
    }
}
