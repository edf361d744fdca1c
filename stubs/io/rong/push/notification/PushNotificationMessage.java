// Stand-in for RongCloud push's PushNotificationMessage (part of the in-process IM replacement in stubs/io/rong).
package io.rong.push.notification;

/**
 * A push notification handed to a PushMessageReceiver.
 */
public class PushNotificationMessage {
}
