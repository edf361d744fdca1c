// Stand-in for RongCloud push's PushMessageReceiver (part of the in-process IM replacement in stubs/io/rong).
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;

/**
 * Base of the app's push receiver. RongPushClient broadcasts MESSAGE_ARRIVED when a message
 * reaches a user who is offline; unless the app handles it, a notification is shown whose click
 * broadcasts MESSAGE_CLICKED to the same receiver.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = (PushNotificationMessage) intent.getSerializableExtra(RongPushClient.EXTRA_MESSAGE);
        if (RongPushClient.ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, PushType.RONG, message);
        } else if (RongPushClient.ACTION_MESSAGE_ARRIVED.equals(intent.getAction())
                && !onNotificationMessageArrived(context, PushType.RONG, message)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("rc_notification_id", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            Intent click = new Intent(RongPushClient.ACTION_MESSAGE_CLICKED).setPackage(context.getPackageName())
                    .putExtra(RongPushClient.EXTRA_MESSAGE, message);
            int id = message.getTargetId().hashCode();
            manager.notify(id, new Notification.Builder(context, "rc_notification_id")
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.getSenderName())
                    .setContentText(message.getPushContent())
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                    .build());
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
