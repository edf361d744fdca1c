// Stand-in for RongCloud push's RongPushClient (part of the in-process IM replacement in stubs/io/rong).
package io.rong.push;

import io.rong.imlib.model.Conversation;

/**
 * Holds the push side's names of the conversation types; they match the IM client's names.
 */
public class RongPushClient {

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
