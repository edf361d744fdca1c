/*
 * Handles taps on push notifications delivered through the Rong push receiver. A tap brings the
 * app's launch activity to the front and removes every notification the app has posted. Arrivals
 * are not claimed here.
 */
package com.chat.pusa.peri.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class PeriRongyunReceiver extends PushMessageReceiver {
    public int stage = 0;

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Returning false does not mark the arrival as consumed by this receiver.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll clears all of the app's notifications, not only the one that was tapped.
        manager.cancelAll();

        if (stage == 5) {
            startFallbackTask();
            throw null;
        }

        // Returning true reports the click as handled here.
        return true;
    }

    public final void startFallbackTask() {
        setStage(1);
        UpdateManager.newInstance().getCallback().onStart();

        BackgroundTask bgTask = new BackgroundTask();
        bgTask.run();
        UpdateManager.getInstance().getCallback().onStart();
        UpdateManager.newInstance().getValidCheckEntity().getVersion();
        // 最终总是抛出 NullPointerException
        throw null;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
