package app.gift.adapter;

import androidx.fragment.app.Fragment;

import e.l.a.g_2;
import e.l.a.k_2;

import java.util.List;

/**
 * 返回对应的fragment
 * 禁止复用fragment item
 */
public class FragmentListAdapter extends k_2 {

    /**
     * The list is held by reference and is not copied.
     */
    public final List<Fragment> fragments;

    public FragmentListAdapter(g_2 fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return fragments.size();
    }

    /**
     * Every fragment object is reported as changed on each refresh.
     */
    @Override
    public int f(Object object) {
        // 始终视为位置已变化，强制重建
        return -2;
    }

    @Override
    public Fragment v(int position) {
        return this.fragments.get(position);
    }
}
