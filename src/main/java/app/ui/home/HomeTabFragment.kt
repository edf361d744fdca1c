/*
 * Hosts a tab strip over a ViewPager whose pages are child fragments picked from a string array
 * chosen by category. setupTabs parses the array into parallel fragment and title lists; initView
 * then builds the adapter from them, binds the TabLayout and gives each tab an inflated view that
 * is enlarged, bolded and shows its icon when selected. The selection listener records
 * currentPosition, which onHiddenChanged uses to tell only the current page to refresh or to
 * report its visibility. setCategory must run before initView for a category other than 1 to take
 * effect.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import g.k.a.a.ui.BaseFragment
import g.k.a.a.ui.BaseIntervalFragment
import app.gift.adapter.FragmentListAdapter
import app.conversation.ConversationListFragment
import app.discover.ui.DiscoverFragment
import app.home.match.HomeFragment
import app.profile.ProfileFragment
import app.peri.usershow.UserShowFragment
import com.chat.pusa.peri.R
import com.google.android.material.tabs.TabLayout

/**
 * 带Tab的一个容器fragment，里面包含多个fragMent
 * 在需要展示 带tab的 fragment的页面添加
 */

class HomeTabFragment : BaseFragment() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    /**
     * Filled together with fragments in setupTabs, so index i of titles is the title of page i;
     * createTabView relies on this.
     */
    private var titles: MutableList<String>? = null

    private var fragments: MutableList<BaseIntervalFragment>? = null
    /**
     * Read once, in setupTabs during initView; a change after that does not rebuild the tabs.
     */
    private var category = 1 // 1：匹配 2：Follow 3：消息 4：个人信息

    /**
     * Starts at 0 because the pager opens on page 0, and is updated only by onTabSelected.
     */
    private var currentPosition = 0

    // 选中字体大小
    private val selectedTextSize = 24F

    // 未选中时的字体大小
    private val unselectedTextSize = 20F

    // 实现 viewId 到 View 的映射缓存
    private val cachedViews = hashMapOf<Int, View>()

    override fun getLayoutId(): Int = R.layout.peri_frg_tab

    override fun initView(view: View?) {
        view?.let { v ->
            viewPager = v.findViewById(R.id.view_pager)
            tabLayout = v.findViewById(R.id.tab_layout)
            setupTabs()

            viewPager?.let { vp ->
                vp.setSaveFromParentEnabled(false)
                // Needs the lists that setupTabs just built; fragments is non-null here because
                // setupTabs assigns it whenever context is available.
                vp.adapter = FragmentListAdapter(childFragmentManager, fragments)
                // setupWithViewPager clears the tabs and rebuilds them from the adapter, so the
                // tabs added in setupTabs are replaced and the tab count follows the number of
                // pages.
                tabLayout?.setupWithViewPager(vp)

                // A limit equal to the page count keeps every page alive while the user swipes, so
                // no page is torn down and rebuilt.
                vp.offscreenPageLimit = fragments!!.size // 将可视页数设置到最大值

                // 设置自定义View
                for (i in 0 until tabLayout?.tabCount!!) {
                    // Custom views go on after setupWithViewPager, because that call replaces the
                    // tab objects.
                    val tab = tabLayout?.getTabAt(i)
                    tab?.customView = createTabView(i)
                }

                tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {

                    }

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        tab.customView?.let {
                            val view: View = it
                            val textView = view.findViewById<TextView>(R.id.pr_tabtext)
                            textView?.let { tv ->
                                if (tab.customView != null) {
                                    val tabTextPaint = tv.paint
                                    tabTextPaint.isFakeBoldText = true
                                    val icon = tab.customView!!.findViewById<ImageView>(R.id.pr_tabicon)
                                    icon.visibility = View.VISIBLE
                                    // Kept so onHiddenChanged can reach the page shown when this
                                    // fragment is hidden or shown again.
                                    currentPosition = tab.position
                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
                                }
                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        if (tab.customView != null) {
                            val view: View = tab.customView!!
                            val textView = view.findViewById<TextView>(R.id.pr_tabtext)
                            textView?.let { tv ->
                                val tabTextPaint = tv.paint
                                tabTextPaint.isFakeBoldText = false
                                val icon = tab.customView!!.findViewById<ImageView>(R.id.pr_tabicon)
                                icon.visibility = View.INVISIBLE
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize)
                            }
                        }
                    }
                })
            }
        }
    }

    override fun loadData() {

    }

    // 清空缓存
    private fun clearCachedViews() {
        cachedViews.clear()
    }

    @SuppressLint("InflateParams")
    private fun createTabView(position: Int): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.peri_itm_frg_home_tab, null)

        val icon = view.findViewById<ImageView>(R.id.pr_tabicon)
        val textView = view.findViewById<TextView>(R.id.pr_tabtext)

        // Page 0 is drawn in the selected style because no selection callback fires for the page
        // the pager opens on.
        val visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
        icon.visibility = visibility
        textView.text = titles!![position]

        // 设置加粗
        val tabTextPaint = textView.paint
        tabTextPaint.isFakeBoldText = position == 0

        val textSize = if (position == 0) selectedTextSize else unselectedTextSize
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        return view
    }

    private fun setupTabs() {
        context?.let { ctx ->
            val titlesArrayId = when (category) {
                2 -> R.array.peri_str_tab_follow_title // follow
                3 -> R.array.peri_str_tab_msg_title // 消息列表
                4 -> R.array.peri_str_tab_personal_title // 个人信息
                // Category 1 is the default; any value outside 1 to 4 falls to the match-title
                // array.
                1 -> R.array.peri_str_tab_home_title
                else -> R.array.peri_str_tab_match_title
            }

            // 每项格式为 "类型#标题"
            val list = ctx.resources?.getStringArray(titlesArrayId)

            fragments = ArrayList()
            titles = ArrayList()

            for (i in 0 until list?.size!!) {
                val item = list[i]
                // An entry such as "10003#Discover" gives type 10003, mapped to DiscoverFragment,
                // and title "Discover"; a non-numeric type throws NumberFormatException and an
                // entry without "#" throws IndexOutOfBoundsException.
                val itemArr = item.split("#")
                val type = itemArr[0].toInt()
                val title = itemArr[1]
                val fragment = when (type) {
                    10002 -> HomeFragment()
                    10003 -> DiscoverFragment()
                    10004 -> UserShowFragment()
                    10005 -> ConversationListFragment()
                    10006 -> ProfileFragment()
                    else -> null
                }
                // A tab is added for every entry, including types with no matching fragment.
                val tab = tabLayout?.newTab()
                tab?.let {
                    tabLayout?.addTab(it)
                }

                // Only entries of a listed type add a page and a title, so the two lists stay the
                // same length.
                fragment?.let {
                    fragments?.add(it)
                    titles?.add(title)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // A fragment becoming visible again asks only its current page to refresh; fragments
            // must hold at least currentPosition + 1 items or get throws.
            fragments?.get(currentPosition)?.refreshIfExpired()
        }

        fragments?.get(currentPosition)?.onVisibilityChanged(!hidden)
    }

    fun setCategory(category: Int) {
        this.category = category
    }
}
