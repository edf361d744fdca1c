/*
 * Exposes layout ids as int constants, so shared dialogs, the title bar, list fragments and item
 * binders can inflate them by name. Each field holds exactly the id of the R.layout entry it
 * names. Most keep the resource's own name; a few get camelCase aliases, such as
 * refreshListFragment, onlineView, the three multiImage fields and sendGiftContinueView.
 */
package app.entry;

import com.chat.pusa.peri.R;

/** Layouts of the shared dialogs, title bar and list items. */
public final class LayoutRes {
    public static final int dialog_common = R.layout.dialog_common;
    public static final int dialog_loading = R.layout.dialog_loading;
    /**
     * titleBar maps to peri_title_bar, the only entry whose resource name carries that prefix.
     */
    public static final int titleBar = R.layout.peri_title_bar;
    public static final int dialog_vip = R.layout.dialog_vip;
    public static final int dialog_payment = R.layout.dialog_payment;
    public static final int popup_country = R.layout.popup_country;
    public static final int item_country = R.layout.item_country;
    public static final int item_payment_channel = R.layout.item_payment_channel;
    public static final int dialog_policy = R.layout.dialog_policy;
    public static final int refreshListFragment = R.layout.refresh_list_fragment;
    public static final int item_banner = R.layout.item_banner;
    public static final int item_empty_view = R.layout.item_empty_view;
    public static final int item_footer = R.layout.item_footer;
    public static final int item_loading = R.layout.item_loading;
    public static final int item_placeholder = R.layout.item_placeholder;
    public static final int item_user_grid = R.layout.item_user_grid;
    public static final int onlineView = R.layout.view_online;
    /**
     * One, two and three map to three separate layout resources, not variants of a single layout,
     * so each must be edited on its own.
     */
    public static final int multiImageOne = R.layout.view_multi_image_one;
    public static final int multiImageTwo = R.layout.view_multi_image_two;
    public static final int multiImageThree = R.layout.view_multi_image_three;
    /**
     * dialog_vip_titled is its own layout, apart from dialog_vip, so a change to one does not
     * reach the other.
     */
    public static final int dialog_vip_titled = R.layout.dialog_vip_titled;
    public static final int dialog_purchase = R.layout.dialog_purchase;
    public static final int dialog_rating = R.layout.dialog_rating;
    public static final int dialog_report = R.layout.dialog_report;
    public static final int dialog_svga = R.layout.dialog_svga;
    public static final int item_gift_grid = R.layout.item_gift_grid;
    public static final int sendGiftContinueView = R.layout.view_send_gift_continue;
}
