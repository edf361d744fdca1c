package app.entry;

import com.chat.pusa.peri.R;

/** View ids of the shared dialogs, title bar and list items. */
public final class IdRes {
    public static final int button_bar = R.id.button_bar;
    public static final int title = R.id.title;
    public static final int content = R.id.content;
    public static final int secondary_button = R.id.secondary_button;
    public static final int primary_button = R.id.primary_button;
    public static final int tv_message = R.id.tv_message;
    public static final int titleBarLayout = R.id.titleBarLayout;
    public static final int titleBarBg = R.id.titleBarBg;
    public static final int titleBarLeftImg = R.id.titleBarLeftImg;
    public static final int titleBarLeftText = R.id.titleBarLeftText;
    public static final int titleBarLeftSecondImg = R.id.titleBarLeftSecondImg;
    public static final int titleBarRightSecondImg = R.id.titleBarRightSecondImg;
    public static final int titleBarRightImg = R.id.titleBarRightImg;
    public static final int titleBarCustomContainer = R.id.titleBarCustomContainer;
    public static final int titleBarCenterText = R.id.titleBarCenterText;
    public static final int titleBarRightText = R.id.titleBarRightText;
    public static final int price = R.id.price;
    public static final int buy = R.id.buy;
    public static final int agreement = R.id.agreement;
    public static final int close = R.id.close;
    public static final int tv_region = R.id.tv_region;
    public static final int iv_product = R.id.iv_product;
    public static final int tv_product_title = R.id.tv_product_title;
    public static final int recycler_view = R.id.recycler_view;
    public static final int layout_region = R.id.layout_region;
    public static final int L = R.id.item_container;
    public static final int r0 = R.id.tv_country_name;
    public static final int y = R.id.iv_flag;
    public static final int p0 = R.id.tv_bonus;
    public static final int d = R.id.tv_price;
    public static final int w = R.id.iv_channel;
    public static final int h0 = R.id.tv_channel_name;
}
