/*
 * Exposes string ids as int constants for shared dialogs, helpers and chat messages, so code
 * outside the resource module refers to texts by these names. Most fields keep the resource's own
 * name. Some are camelCase aliases of snake_case resources, and online, busy and offline map to
 * the status_ strings.
 */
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
    /**
     * billingNotReady and itemAlreadyOwned are camelCase names for billing_not_ready and
     * item_already_owned.
     */
    public static final int billingNotReady = R.string.billing_not_ready;
    public static final int itemAlreadyOwned = R.string.item_already_owned;
    public static final int recallNotice = R.string.recall_notice;
    public static final int videoCallNotice = R.string.video_call_notice;
    public static final int voiceMessageNotice = R.string.voice_message_notice;
    public static final int payment_bonus = R.string.payment_bonus;
    public static final int policy_content = R.string.policy_content;
    /**
     * The weekday strings run in Calendar's DAY_OF_WEEK order, Sunday first, the same 1 to 7 order
     * that getDayOfWeek in MessageExtras returns.
     */
    public static final int msg_yesterday = R.string.msg_yesterday;
    public static final int msg_sunday = R.string.msg_sunday;
    public static final int msg_monday = R.string.msg_monday;
    public static final int msg_tuesday = R.string.msg_tuesday;
    public static final int msg_wednesday = R.string.msg_wednesday;
    public static final int msg_thursday = R.string.msg_thursday;
    public static final int msg_friday = R.string.msg_friday;
    public static final int msg_saturday = R.string.msg_saturday;
    /**
     * noMoreData maps to no_more_data under a camelCase name.
     */
    public static final int noMoreData = R.string.no_more_data;
    public static final int link_not_supported = R.string.link_not_supported;
    /**
     * These are short aliases of status_online, status_busy and status_offline. ColorRes and
     * BackgroundDrawableRes give text colours and backgrounds for the same three states.
     */
    public static final int online = R.string.status_online;
    public static final int busy = R.string.status_busy;
    public static final int offline = R.string.status_offline;
    public static final int select_product_tip = R.string.select_product_tip;
    public static final int rating_submitted = R.string.rating_submitted;
    public static final int report_duplicate = R.string.report_duplicate;
    public static final int report_submitted = R.string.report_submitted;
}
