package app.entry;

import com.chat.pusa.peri.R;

/** Texts of the shared dialogs, helpers and messages. */
public final class StringRes {
    public static final int ok = R.string.ok;
    public static final int relogin_title = R.string.relogin_title;
    public static final int relogin_message = R.string.relogin_message;
    public static final int call_hang_up_message = R.string.call_hang_up_message;
    public static final int call_self_not_allowed = R.string.call_self_not_allowed;
    public static final int call_service_unavailable = R.string.call_service_unavailable;
    public static final int duration_format = R.string.duration_format;
    public static final int say_hi_limit_reached = R.string.say_hi_limit_reached;
    public static final int say_hi_message = R.string.say_hi_message;
    public static final int say_hi_self_not_allowed = R.string.say_hi_self_not_allowed;
    public static final int say_hi_sent = R.string.say_hi_sent;
    public static final int user_busy = R.string.user_busy;
    public static final int user_offline = R.string.user_offline;
    public static final int agreement_and = R.string.agreement_and;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int terms_of_service = R.string.terms_of_service;
    public static final int billingNotReady = R.string.billing_not_ready;
    public static final int itemAlreadyOwned = R.string.item_already_owned;
    public static final int recallNotice = R.string.recall_notice;
    public static final int videoCallNotice = R.string.video_call_notice;
    public static final int voiceMessageNotice = R.string.voice_message_notice;
    public static final int m = R.string.payment_bonus;
}
