// Stand-in for RongCloud push's PushMessageReceiver (part of the in-process IM replacement in stubs/io/rong).
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

/**
 * Base of the app's push receiver. Pushes only exist for a device that is offline; the in-process
 * IM hub hands messages straight to connected clients and keeps them for the others until they
 * connect, so no push broadcast is ever sent and onReceive has nothing to dispatch.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
