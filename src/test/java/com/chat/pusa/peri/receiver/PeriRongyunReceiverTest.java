package com.chat.pusa.peri.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.chat.pusa.peri.Host;
import com.lorsalin.pusa.splash.PeriSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.dialog.PolicyDialog;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class PeriRongyunReceiverTest {
    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyCheckPending = true;
    }

    @Test
    public void clickOnThePushOfAMessageOpensTheLauncher() throws Exception {
        Host.signIn("push-click");
        // the app's IM connection is gone (as when the app is not running): a message is pushed
        RongIMClient.getInstance().disconnect();
        Host.sendFromAlice("are you there?");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        Host.waitFor("notification", () -> notifications.size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("are you there?", shown.extras.getString(Notification.EXTRA_TEXT));

        shown.contentIntent.send();
        PeriSplashActivity splash = Host.next(PeriSplashActivity.class);
        assertEquals(0, notifications.size());
        // the signed-in user's splash routes to main on its own timer: let it, so it does not reach the next test
        Host.waitFor("route to main", splash::isFinishing);
    }
}
