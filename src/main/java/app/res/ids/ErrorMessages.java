/*
 * Re-exposes string resource ids from the app's R class under mixed naming styles. Each constant
 * equals its R.string counterpart, so code may use either and get the same text.
 */
package app.res.ids;

import com.chat.pusa.peri.R;

/** Texts of the conversation list, the message previews and the chat rows. */
public final class ErrorMessages {
    public static final int msg_call_not_connected = R.string.msg_call_not_connected;
    public static final int msg_call_duration = R.string.msg_call_duration;
    public static final int audioPlayError = R.string.msg_audio_play_error;
    public static final int VIDEO_SUMMARY = R.string.msg_summary_video;
    public static final int GIFT_SUMMARY = R.string.msg_summary_gift;
    public static final int IMAGE_SUMMARY = R.string.msg_summary_image;
    public static final int VOICE_SUMMARY = R.string.msg_summary_voice;
    public static final int QUESTION_SUMMARY = R.string.msg_summary_question;
    public static final int CALL_GENERIC = R.string.msg_call_generic;
    public static final int CALL_OTHER_HUNG_UP = R.string.msg_call_other_hung_up;
    public static final int CALL_INCOMING_MISSED = R.string.msg_call_incoming_missed;
    public static final int CALL_OUTGOING = R.string.msg_call_outgoing;
    public static final int SERVICE_NAME = R.string.msg_service_name;
    public static final int SYSTEM_NAME = R.string.msg_system_name;
    public static final int EMPTY_HINT = R.string.msg_empty_hint;
    public static final int LOAD_FAILED = R.string.msg_load_failed;
    public static final int DELETE_LABEL = R.string.msg_delete;
    public static final int CANCEL_LABEL = R.string.msg_cancel;
    /**
     * A format string whose placeholders are set in the resource, so read it before passing
     * arguments to getString.
     */
    public static final int DELETE_CONVERSATION_FORMAT = R.string.msg_delete_conversation_format;
    /**
     * record_hint_recording is the same resource that RecordDialog shows on its state line both
     * while recording and when ready; record_hint_idle is not used there.
     */
    public static final int record_hint_idle = R.string.msg_record_hint_idle;
    public static final int record_hint_recording = R.string.msg_record_hint_recording;
}
