/*
 * Shows a screen of pages behind a tab strip. loadTabs turns each entry of a string array, written
 * as "type#title", into a page and an empty tab. setupViews binds the pager through
 * FragmentListAdapter, puts a custom view built by createTabView on each tab, and restyles tabs as
 * they are selected. currentPage is kept up to date by the selection listener and tells onResume
 * and onPause which page to notify. setupViews has to run after setContentView because it looks
 * its views up by id, and launchActivity starts the screen from the application context.
 */
package com.chat.pusa.peri.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import g.k.a.a.ui.BaseIntervalFragment
import app.gift.adapter.FragmentListAdapter
import app.match.ui.CallRecordPagerFragment
import app.match.ui.MatchFragment
import com.chat.pusa.peri.R
import com.google.android.material.tabs.TabLayout
import com.lorsalin.pusa.base.PeriApp
import com.lorsalin.pusa.base.base.PeriBaseActivity
import com.lorsalin.pusa.base.diy.PeriTitleBar

class PeriMatchPreAct : PeriBaseActivity() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    /**
     * Filled by loadTabs only for entries that produced a page, so it stays in the same order as
     * fragments.
     */
    private var titles: MutableList<String> = ArrayList()
    private var fragments: MutableList<BaseIntervalFragment> = ArrayList()
    /**
     * Position of the selected page; it starts at 0, the pager's first page.
     */
    private var currentPage = 0


    @SuppressLint("InflateParams")
    fun createTabView(position: Int): View {
        val itemView: View =
            LayoutInflater.from(this).inflate(R.layout.peri_itm_frg_home_tab, null)
        val icon = itemView.findViewById<ImageView>(R.id.pr_tabicon)
        val title = itemView.findViewById<TextView>(R.id.pr_tabtext)
        icon.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
        title.text = titles[position]
        val textPaint = title.paint
        textPaint.isFakeBoldText = position == 0
        val textSize = if (position == 0) selectedTextSize else unselectedTextSize
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        return itemView
    }

    private fun loadTabs() {
        // Each entry is split on '#': the number before it picks the page type and the text after
        // it becomes the title, so "10000#X" gives a MatchFragment titled X and "10001#Y" gives a
        // CallRecordPagerFragment titled Y.
        val tabs = resources.getStringArray(R.array.peri_str_tab_match_title)
        fragments = ArrayList()
        titles = ArrayList()
        for (i in tabs.indices) {
            val tab = tabs[i]
            val split = tab.split("#")
            val type = split[0].toInt()
            val title = split[1]
            var baseIntervalFragment: BaseIntervalFragment? = null
            // 根据不同type生成不同的业务fragment
            when (type) {
                10000 -> baseIntervalFragment = MatchFragment()
                10001 -> baseIntervalFragment = CallRecordPagerFragment()
            }
            // A bare tab is added for every entry; setupWithViewPager later replaces all tabs with
            // one per adapter page.
            val tabItem = tabLayout?.newTab()
            if (tabItem != null) {
                tabLayout?.addTab(tabItem)
            }
            // An entry whose type matches neither case adds no page and no title, so fragments and
            // titles stay the same length.
            if (baseIntervalFragment != null) {
                fragments.add(baseIntervalFragment)
                titles.add(title)
            }
        }
    }

    /**
     * Sizes in sp for the selected and unselected tab titles, shared by createTabView and the
     * selection listener.
     */
    private val selectedTextSize = 24F

    private val unselectedTextSize = 20F

    private fun setupViews() {
        val topMenu = findViewById<PeriTitleBar>(R.id.title_bar)
        topMenu.setListener(object : PeriTitleBar.OnTitleBarClickListener {
            override fun onTitleBarClick(titleBar: View, action: Int, text: String?) {
                // Only the left image action is handled, and it goes back like the system back
                // key.
                when (action) {
                    PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG -> {
                        onBackPressed()
                    }
                }
            }
        })
        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.tab_layout)
        loadTabs()
        viewPager?.let {
            // Stops the pager from saving and restoring its own state along with its parent
            // hierarchy.
            it.isSaveFromParentEnabled = false
            val adapter = FragmentListAdapter(supportFragmentManager, fragments)
            it.adapter = adapter
            tabLayout?.setupWithViewPager(it)
            // Keeps every page alive so switching tabs never destroys one; with two pages the
            // limit is 2.
            it.offscreenPageLimit = fragments.size
            // Runs after setupWithViewPager so the custom views land on the tabs it created, one
            // per adapter page.
            for (i in 0 until tabLayout?.tabCount!!) {
                val tab = tabLayout?.getTabAt(i)
                if (tab != null) {
                    tab.customView = createTabView(i)
                }
            }
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val view = tab.customView ?: return
                    val title = view.findViewById<TextView>(R.id.pr_tabtext)
                    if (title != null && tab.customView != null) {
                        title.paint.isFakeBoldText = true
                        tab.customView!!.findViewById<ImageView>(R.id.pr_tabicon).visibility =
                            View.VISIBLE
                        // Recorded so that onPause and onResume reach the page now on screen.
                        currentPage = tab.position
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val view = tab.customView ?: return

                    val title = view.findViewById<TextView>(R.id.pr_tabtext)
                    if (title != null) {
                        title.paint.isFakeBoldText = false
                        tab.customView!!.findViewById<ImageView>(R.id.pr_tabicon).visibility =
                            View.INVISIBLE
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.peri_act_match_pre)
        setupViews()
    }

    override fun onPause() {
        super.onPause()
        // Only the page at currentPage is notified, with true on pause and false on resume.
        fragments[currentPage].onVisibilityChanged(true)
    }

    override fun onResume() {
        super.onResume()
        // On resume the page gets the chance to refresh before it hears about the visibility
        // change.
        fragments[currentPage].refreshIfExpired()
        fragments[currentPage].onVisibilityChanged(false)
    }

    companion object {
        @JvmStatic
        fun launchActivity() {
            PeriApp.appContext.startActivity(
                Intent(
                    PeriApp.appContext,
                    PeriMatchPreAct::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
