/*
 * Serves a fixed list of Fragment pages to a ViewPager through FragmentPagerAdapter; page count
 * and item lookup both read the same list by index.
 */
package app.gift.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 返回对应的fragment
 * 禁止复用fragment item
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    public final List<? extends Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 始终视为位置已变化，强制重建
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet; the position must lie in 0..size-1.
        return this.fragments.get(position);
    }
}
