/*
 * Re-exposes layout resource ids from the app's R class; each constant equals its R.layout
 * counterpart.
 */
package app.res.ids;

import com.chat.pusa.peri.R;

/** Layouts of the conversation list and the chat rows. */
public final class LayoutIds {
    public static final int msg_item_text = R.layout.msg_item_text;
    public static final int msg_item_tips = R.layout.msg_item_tips;
    public static final int msg_item_call_status = R.layout.msg_item_call_status;
    public static final int msg_item_image = R.layout.msg_item_image;
    public static final int msg_item_voice = R.layout.msg_item_voice;
    public static final int msg_item_voice_own = R.layout.msg_item_voice_own;
    public static final int CONVERSATION_HEADER = R.layout.msg_conversation_header;
    public static final int CLEAR_DIALOG = R.layout.msg_dialog_clear_unread;
    /**
     * view_record_msg and view_record are separate layouts whose names differ only by the _msg
     * suffix.
     */
    public static final int view_record_msg = R.layout.view_record_msg;
    public static final int view_record = R.layout.view_record;
    /**
     * From here on the ids point at the match and call-record layouts, not the message ones.
     */
    public static final int fragmentMatch = R.layout.fragment_match;
    public static final int dialogCallMatch = R.layout.dialog_call_match;
    public static final int dialogMatchConfirm = R.layout.dialog_match_confirm;
    public static final int callRecordCard = R.layout.call_record_card;
    public static final int callRecordPager = R.layout.call_record_pager;
}
