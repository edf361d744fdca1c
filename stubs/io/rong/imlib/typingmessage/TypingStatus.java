// Stand-in for RongCloud IMLib's TypingStatus (part of the in-process IM replacement in stubs/io/rong).
package io.rong.imlib.typingmessage;

/**
 * A peer typing: the tag of the content being typed (for example the text message tag). The
 * listener that receives it is told who is typing.
 */
public class TypingStatus {
    private final String typingContentType;

    public TypingStatus(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
