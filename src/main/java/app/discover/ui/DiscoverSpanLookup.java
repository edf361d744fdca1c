/*
 * Gives each item a span of one, which is a full row in a one-span grid.
 */
package app.discover.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class DiscoverSpanLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
