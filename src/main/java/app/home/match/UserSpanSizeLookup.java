package app.home.match;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorsalin.pusa.base.model.home.PeriUserShow;

import m.a.a.f_2;

public final class UserSpanSizeLookup extends GridLayoutManager.c {
    public final f_2 items;
    public final int spanCount;

    @Override
    public int f(int position) {
        return this.items.get(position) instanceof PeriUserShow ? this.spanCount / PeriUserShow.GRID_NUM : this.spanCount;
    }

    public UserSpanSizeLookup(f_2 items, int spanCount) {
        this.items = items;
        this.spanCount = spanCount;
    }
}
