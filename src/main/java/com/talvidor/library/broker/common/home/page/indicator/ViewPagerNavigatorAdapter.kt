/*
 * Drives a MagicIndicator tab strip from a ViewPager. It uses the pager adapter's page count and
 * titles, appending an optional per-tab suffix. Tabs can be flagged with a red dot through
 * PageTabData. Selecting a flagged tab hides the dot, drops its data and records its type and id
 * in BankingPointCache. Created views are cached by index in titleViews, so addRedDotTab and
 * updateTabTitle can change a tab that is already on screen. Data that arrives earlier is applied
 * when getTitleView builds the tab. Title change events are forwarded to the optional
 * titleChangeListener, and a tab click moves the pager with smooth scrolling.
 */
package com.talvidor.library.broker.common.home.page.indicator

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.talvidor.core.common.views.tablayout.StocksTabTitleView
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.BankingPointCache
import com.talvidor.library.broker.common.home.page.PageTabData
import com.talvidor.library.broker.common.home.page.PageTabTitleData
import com.talvidor.library.trade.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ViewPagerNavigatorAdapter(
    private var viewPager: ViewPager?,
    val titleChangeListener: CommonPagerTitleView.OnPagerTitleChangeListener? = null
) : CommonNavigatorAdapter() {

    private var tabClickListener: TabClickListener? = null

    interface TabClickListener {
        fun onTabClick(view: View?, position: Int)
    }

    private var context: Context? = null

    /**
     * Both margins are recomputed in dp on every getTitleView call because they need a Context.
     */
    private var lastTabMargin = 0
    private var tabMargin = 0

    /**
     * Pending red-dot entries, matched to tabs by tabIndex. An entry stays until its tab is
     * selected.
     */
    private var pageTabs = mutableListOf<PageTabData>()
    /**
     * Suffix entries are kept unique by type, not by tabIndex.
     */
    private var tabTitleSuffixes = mutableListOf<PageTabTitleData>()

    // 选中与非选中大小的比率
    // Ratio between selected and unselected size
    private val titleRatio = FontUtils.adjustSpacing(17f) / FontUtils.adjustSpacing(14f)

    /**
     * Filled in getTitleView so later updates can reach views already built. Indexes not built yet
     * are absent.
     */
    private val titleViews = mutableMapOf<Int, CommonPagerTitleView>()

    private fun hasRedDot(index: Int): Boolean {
        return pageTabs.any { it.tabIndex == index }
    }

    /**
     * Removes only the first entry with that index and persists its type and id. It does nothing
     * when no entry matches.
     */
    private fun removeTabData(index: Int) {
        val tab = pageTabs.find { it.tabIndex == index }
        tab?.let {
            pageTabs.remove(it)
            BankingPointCache.save(it.type, it.id)
        }
    }

    /**
     * Recording the tab first lets getTitleView show the dot even if the view does not exist yet.
     * When the view is already cached, it is updated in place.
     */
    fun addRedDotTab(tabData: PageTabData) {
        // Duplicates are detected with PageTabData equality, so an equal entry added twice is kept
        // once.
        if (pageTabs.contains(tabData)) {
            return
        }
        pageTabs.add(tabData)
        // Any exception while finding or showing the dot is swallowed, leaving the entry recorded.
        try {
            val titleView = titleViews[tabData.tabIndex]
            titleView?.let {
                val redDot = it.findViewById<View>(R.id.common_tab_red_iv)
                if (hasRedDot(tabData.tabIndex)) {
                    redDot.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * If two types share one tabIndex, the first one in list order supplies the suffix.
     */
    private fun getTabSuffix(index: Int): String? {
        val tab = tabTitleSuffixes.find { it.tabIndex == index }
        return tab?.suffix
    }

    /**
     * Replaces any suffix of the same type and then re-renders that tab's text if its view is
     * cached. A null pager or adapter throws inside the try, so the text is simply left unchanged.
     */
    fun updateTabTitle(tabTitleData: PageTabTitleData) {
        val existingTab = tabTitleSuffixes.find { it.type == tabTitleData.type }
        existingTab?.let {
            tabTitleSuffixes.remove(it)
        }
        tabTitleSuffixes.add(tabTitleData)
        try {
            val titleView = titleViews[tabTitleData.tabIndex]
            titleView?.let {
                val stocksTabTitleView = it.findViewById<View>(R.id.title_tv) as StocksTabTitleView
                val suffix = getTabSuffix(tabTitleData.tabIndex)
                // The page title comes from the pager adapter. An empty or null suffix shows the
                // title alone, and otherwise the suffix is appended directly with no separator.
                viewPager!!.adapter!!.let {
                    if (!TextUtils.isEmpty(suffix)) {
                        stocksTabTitleView.text = "${it.getPageTitle(tabTitleData.tabIndex)}$suffix"
                    } else {
                        stocksTabTitleView.text = it.getPageTitle(tabTitleData.tabIndex)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Requires both the pager and its adapter to be non-null.
     */
    override fun getCount(): Int {
        return viewPager!!.adapter!!.count
    }

    /**
     * Builds one tab: margins, size ratio, title with suffix, colors, red dot, cache entry, change
     * listener and click handler.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        this.context = context

        val commonPagerTitleView = CommonPagerTitleView(context)

        // load custom layout
        commonPagerTitleView.setContentView(R.layout.trade_pager_title_layout)

        val titleView = commonPagerTitleView.findViewById<View>(R.id.title_tv) as StocksTabTitleView

        // For the last tab, the right margin is 15dp under isCnLegacy and 10dp otherwise. Every
        // other gap uses 8dp.
        lastTabMargin = if (BaseApplication.instance.isCnLegacy) {
            DensityUtils.dpToPx(context, 15f)
        } else {
            DensityUtils.dpToPx(context, 10f)
        }
        tabMargin = DensityUtils.dpToPx(context, 8f)

        titleView.setRate(titleRatio)
        val layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
        // The first tab gets no left margin. With three tabs and no legacy flag, the margins are
        // (0, 8), (8, 8) and (8, 10) dp. A single tab takes this branch and gets right 8dp, not
        // the last-tab margin.
        if (index == 0) {
            layoutParams.setMargins(0, 0, tabMargin, 0)
        } else {
            val right = if (index == getCount() - 1) lastTabMargin else tabMargin
            layoutParams.setMargins(tabMargin, 0, right, 0)
        }
        titleView.setPaddings(0, 0, 0, 0)

        val redDot: View = commonPagerTitleView.findViewById(R.id.common_tab_red_iv)
        val suffix = getTabSuffix(index)

        viewPager!!.adapter!!.let {
            if (!TextUtils.isEmpty(suffix)) {
                titleView.text = "${it.getPageTitle(index)}$suffix"
            } else {
                titleView.text = it.getPageTitle(index)
            }
        }
        titleView.setNormalColorAttr(com.talvidor.resource.R.attr.zx001)
        titleView.setSelectedColorAttr(com.talvidor.resource.R.attr.zx001)
        titleView.setRate(titleRatio)

        // The dot is only ever made visible here. It is hidden only on selection.
        if (hasRedDot(index)) {
            redDot.visibility = View.VISIBLE
        }

        // Re-creating a tab at the same index overwrites the cached view.
        titleViews[index] = commonPagerTitleView

        // pager title change listener
        commonPagerTitleView.setOnPagerTitleChangeListener(TabTitleChangeListener(titleView, redDot, this, index))

        // click listener
        commonPagerTitleView.setOnClickListener { v -> onTabClicked(v, index) }
        return commonPagerTitleView
    }

    /**
     * Position is the index captured when the tab was built, and that is what red-dot removal
     * uses. The index passed in each callback is what gets forwarded.
     */
    class TabTitleChangeListener(
        private val titleView: StocksTabTitleView,
        private val redDot: View,
        private val navigator: ViewPagerNavigatorAdapter,
        private val position: Int
    ) : CommonPagerTitleView.OnPagerTitleChangeListener {
        /**
         * The dot is hidden and its data removed before the external listener runs, so the
         * listener sees the tab already cleared.
         */
        override fun onSelected(index: Int, leavePercent: Int) {
            titleView.onSelected(index, leavePercent)
            redDot.visibility = View.GONE
            navigator.removeTabData(position)
            navigator.titleChangeListener?.onSelected(index, leavePercent)

            titleView.animateSelection(true)
        }

        override fun onDeselected(index: Int, leavePercent: Int) {
            titleView.onDeselected(index, leavePercent)
            navigator.titleChangeListener?.onDeselected(index, leavePercent)
            titleView.animateSelection(false)
        }

        override fun onLeave(index: Int, totalIndex: Int, percent: Float, enter: Boolean) {
            navigator.titleChangeListener?.onLeave(index, totalIndex, percent, enter)
        }

        override fun onEnter(index: Int, totalIndex: Int, percent: Float, enter: Boolean) {
            navigator.titleChangeListener?.onEnter(index, totalIndex, percent, enter)
        }
    }

    /**
     * The color comes from the context stored by the latest getTitleView call. There is no line,
     * only a 10.8dp by 6dp triangle.
     */
    override fun getIndicator(context: Context): IPagerIndicator {
        return WbTriangularPagerIndicator(context).apply {
            lineColor = ThemeUtils.resolveThemeColor(this@ViewPagerNavigatorAdapter.context, com.talvidor.resource.R.attr.c609)
            lineHeight = 0
            triangleHeight = DensityUtils.dpToPx(context, 6f)
            triangleWidth = DensityUtils.dpToPx(context, 10.8f)
        }
    }

    /**
     * The pager moves with smooth scrolling before the optional listener is told.
     */
    private fun onTabClicked(view: View?, index: Int) {
        viewPager?.setCurrentItem(index, true)
        tabClickListener?.onTabClick(view, index)
    }
}
