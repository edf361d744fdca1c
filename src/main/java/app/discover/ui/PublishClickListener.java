/*
 * Stateless click listener, shared through INSTANCE, that opens the feed-publishing screen via
 * PeriActivityPublishFeed.launch.
 */
package app.discover.ui;

import android.view.View;

import com.fendarel.demo.discover.activity.PeriActivityPublishFeed;

public final class PublishClickListener implements View.OnClickListener {
    public static final PublishClickListener INSTANCE = new PublishClickListener();

    @Override
    public final void onClick(View it) {
        PeriActivityPublishFeed.launch();
    }
}
