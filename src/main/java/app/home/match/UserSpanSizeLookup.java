/*
 * Sizes grid cells so user cards share a row, while any other item, such as the banner, loading
 * row or footer, spans the whole row.
 */
package app.home.match;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorsalin.pusa.base.model.home.PeriUserShow;

import me.drakeet.multitype.Items;

public final class UserSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final Items items;
    public final int spanCount;

    @Override
    public int getSpanSize(int position) {
        // With spanCount equal to GRID_NUM, as HomeFragment passes, each card takes exactly one
        // column.
        return this.items.get(position) instanceof PeriUserShow ? this.spanCount / PeriUserShow.GRID_NUM : this.spanCount;
    }

    public UserSpanSizeLookup(Items items, int spanCount) {
        this.items = items;
        this.spanCount = spanCount;
    }
}
