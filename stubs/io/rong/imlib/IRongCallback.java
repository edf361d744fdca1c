// Stand-in for RongCloud IMLib's IRongCallback (part of the in-process IM replacement in stubs/io/rong).
package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Callback holder for sending messages.
 */
public interface IRongCallback {

    /**
     * onAttached fires once the message is stored in the sender's history, then either onSuccess
     * or onError once the hub has delivered it or refused it.
     */
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
