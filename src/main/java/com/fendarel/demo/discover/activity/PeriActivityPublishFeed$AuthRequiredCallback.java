package com.fendarel.demo.discover.activity;

import app.entry.RouteNavigator;
import app.dialog.CommonDialog;

/**
 * Stateless shared listener for the VIP prompt in submitFeed; confirming opens the VIP center.
 */
public final class PeriActivityPublishFeed$AuthRequiredCallback implements CommonDialog.ConfirmListener {
    public static final PeriActivityPublishFeed$AuthRequiredCallback instance =
            new PeriActivityPublishFeed$AuthRequiredCallback();

    @Override
    public final void onConfirm() {
        RouteNavigator.INSTANCE.openVipCenter();
    }
}
