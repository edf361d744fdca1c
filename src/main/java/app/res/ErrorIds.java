package app.res;

import com.chat.pusa.peri.R;

/** Texts of the match tab: its status line, its prompts and its failures. */
public final class ErrorIds {
    public static final int matchingText = R.string.match_text_matching;
    public static final int unsupportedMessage = R.string.match_unsupported;
    public static final int permissionMessage = R.string.match_permission_message;
    public static final int requestFailedMessage = R.string.match_request_failed;
    public static final int networkError = R.string.match_network_error;
}
