/*
 * Re-exposes view id resources from the app's R class as constants, so other packages reach them
 * through this one class; each constant equals its R.id counterpart.
 */
package app.res.ids;

import com.chat.pusa.peri.R;

/** View ids of the conversation list and the chat rows. */
public final class ViewIds {
    /**
     * Ids inside the text, image and voice chat rows.
     */
    public static final int msg_text = R.id.msg_text;
    public static final int msg_image = R.id.msg_image;
    public static final int msg_voice_bubble = R.id.msg_voice_bubble;
    public static final int msg_voice_record = R.id.msg_voice_record;
    /**
     * The header bar and the clear controls; CONFIRM_BUTTON and CANCEL_BUTTON point at the
     * msg_clear_ ids.
     */
    public static final int HEADER_BAR = R.id.msg_header_bar;
    public static final int CLEAR_BUTTON = R.id.msg_clear_button;
    public static final int CONFIRM_BUTTON = R.id.msg_clear_confirm;
    public static final int CANCEL_BUTTON = R.id.msg_clear_cancel;
    /**
     * Ids of the record bar: status icon, time, audio button, hint and back.
     */
    public static final int record_bar = R.id.record_bar;
    public static final int record_status_icon = R.id.record_status_icon;
    public static final int record_time = R.id.record_time;
    public static final int record_audio_button = R.id.record_audio_button;
    public static final int record_hint = R.id.record_hint;
    public static final int record_back = R.id.record_back;
    /**
     * From here on every id points at a match_ resource but is named without the prefix. avatar,
     * nickname and genderAge are different ids from avatarImage, nicknameText and genderAgeView,
     * so choose by the R id each one maps to.
     */
    public static final int unitPriceText = R.id.match_unit_price;
    public static final int bannerView = R.id.match_banner_view;
    public static final int statusText = R.id.match_status_text;
    public static final int statusLayout = R.id.match_status_layout;
    public static final int actionButton = R.id.match_action_button;
    public static final int leftImage = R.id.match_left_image;
    public static final int iconImage = R.id.match_icon_image;
    public static final int avatarImage = R.id.match_avatar_image;
    public static final int nicknameText = R.id.match_nickname_text;
    public static final int genderAgeView = R.id.match_gender_age_view;
    public static final int acceptButton = R.id.match_accept_button;
    public static final int rejectButton = R.id.match_reject_button;
    public static final int closeImage = R.id.match_close_image;
    public static final int closeButton = R.id.match_close_button;
    public static final int hintView = R.id.match_hint_view;
    public static final int cardContent = R.id.match_card_content;
    public static final int callTime = R.id.match_call_time;
    public static final int avatar = R.id.match_avatar;
    public static final int onlineStatus = R.id.match_online_status;
    public static final int nickname = R.id.match_nickname;
    public static final int genderAge = R.id.match_gender_age;
    public static final int chargePerMin = R.id.match_charge_per_min;
    public static final int userEntry = R.id.match_user_entry;
    public static final int firstPanel = R.id.match_first_panel;
    public static final int secondPanel = R.id.match_second_panel;
    public static final int recordPager = R.id.match_record_pager;
    public static final int emptyText = R.id.match_empty_text;
    public static final int emptyImage = R.id.match_empty_image;
}
