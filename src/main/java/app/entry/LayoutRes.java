package app.entry;

import com.chat.pusa.peri.R;

/** Layouts of the shared dialogs, title bar and list items. */
public final class LayoutRes {
    public static final int dialog_common = R.layout.dialog_common;
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int titleBar = R.layout.peri_title_bar;
    public static final int dialog_vip = R.layout.dialog_vip;
    public static final int dialog_payment = R.layout.dialog_payment;
    public static final int popup_country = R.layout.popup_country;
    public static final int g = R.layout.item_country;
    public static final int f = R.layout.item_payment_channel;
}
