package app.lib.module.splash;

import com.chat.pusa.peri.R;

/** Layout of the splash screen. */
public final class LayoutRes {
    public static final int activity_splash = R.layout.activity_splash;
}
