// Stand-in for RongCloud push's RongPushClient (part of the in-process IM replacement in stubs/io/rong).
package io.rong.push;

import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.Conversation;
import io.rong.push.notification.PushNotificationMessage;

/**
 * Holds the push side's names of the conversation types; they match the IM client's names. The
 * IM hub pushes a message through push() when its receiver is offline: the app's
 * PushMessageReceiver hears MESSAGE_ARRIVED (and, after a click on the notification,
 * MESSAGE_CLICKED).
 */
public class RongPushClient {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_MESSAGE = "message";

    /** The app's context, set when the IM client is initialised; no push before that. */
    public static volatile Context context;

    public static void push(String targetId, String senderName, String pushContent) {
        Context app = context;
        if (app != null) {
            app.sendBroadcast(new Intent(ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
                    .putExtra(EXTRA_MESSAGE, new PushNotificationMessage(targetId, senderName, pushContent)));
        }
    }

    public enum ConversationType {
        PRIVATE(Conversation.ConversationType.PRIVATE.getName());

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
