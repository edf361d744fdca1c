package com.fendarel.demo.discover.activity;

import app.entry.RouteNavigator;
import app.dialog.CommonDialog;

/**
 * Stateless shared listener for the VIP prompt shown in onCreate; confirming opens the VIP center.
 */
public final class PeriActivityPublishFeed$LoginPromptCallback implements CommonDialog.ConfirmListener {
    public static final PeriActivityPublishFeed$LoginPromptCallback instance =
            new PeriActivityPublishFeed$LoginPromptCallback();

    @Override
    public final void onConfirm() {
        RouteNavigator.INSTANCE.openVipCenter();
    }
}
