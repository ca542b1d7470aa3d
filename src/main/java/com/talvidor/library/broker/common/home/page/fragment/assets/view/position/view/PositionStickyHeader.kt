/*
 * Sticky header for a position list that builds one sortable title per configured column, saves
 * the chosen sort and reports it to a PositionSortListener. bind stores the account and listener,
 * then calls rebuildColumns. rebuildColumns inflates the visible and hidden columns, stores the
 * six known sortable ones in fields, attaches click handlers and restores the saved sort. The
 * click handler, restoreSortState and reset all share those field references, the sortKey/sortType
 * pair and the AppSettings entries. A one-time guide animation scrolls the columns right and back.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.base.util.KeyValueCache
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.ScrollTipState
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.PositionStickyHeaderBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.AppSettings

class PositionStickyHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var accountInfo: AccountInfo? = null
    /**
     * Prepended to both AppSettings sort keys by getSortViewKey and getSortTypeKey.
     */
    private var keyPrefix: String? = null

    /**
     * 0 means unsorted; any other value comes from HeaderSortView and is saved and forwarded
     * unchanged.
     */
    private var sortType: Int = 0

    /**
     * Column key of the current sort, or an empty string once the sort is cleared.
     */
    private var sortKey: String? = null

    /**
     * Set by registerColumn. A header stays null until its key appears in a column list.
     */
    private var marketValueHeader: HeaderSortView? = null
    private var lastPriceHeader: HeaderSortView? = null
    private var unPlHeader: HeaderSortView? = null
    private var tickerNameHeader: HeaderSortView? = null
    private var colRealPlHeader: HeaderSortView? = null
    private var dayPlHeader: HeaderSortView? = null
    private var scrollListener: PositionSortListener? = null
    private val binding: PositionStickyHeaderBinding =
        PositionStickyHeaderBinding.inflate(LayoutInflater.from(context), this)

    fun showGuideIfNeeded() {
        // The flag is cleared at once rather than after the animation, so a second call during the
        // 1500 ms delay does not schedule another run.
        if (KeyValueCache.getInstance(context).getBoolean("PagePositionTradeLayout_show_guide", true)) {
            postDelayed({
                rightAnimator.start()
            }, 1500)
            KeyValueCache.getInstance(context).putBoolean("PagePositionTradeLayout_show_guide", false)
        }
    }

    /**
     * Built on first use. It scrolls the column row from 0 to 300 dp over 1500 ms, then hands off
     * to leftAnimator, so the guide ends about 3 s after the delay.
     */
    private val rightAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, DensityUtils.dpToPx(context, 300f)).apply {
            duration = 1500
            addUpdateListener { animation ->
                binding.scrollLayout.scrollTo(animation.animatedValue as Int, 0)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Android also calls onAnimationEnd after a cancel, so cancelling this
                    // animator still starts the scroll back.
                    leftAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    private val leftAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(DensityUtils.dpToPx(context, 300f), 0).apply {
            duration = 1500
            addUpdateListener { animation ->
                binding.scrollLayout.scrollTo(animation.animatedValue as Int, 0)
            }
        }
    }

    fun bind(accountInfo: AccountInfo, outScroller: PositionSortListener) {
        this.accountInfo = accountInfo
        this.scrollListener = outScroller
        rebuildColumns(accountInfo)
    }

    fun rebuildColumns(account: AccountInfo?) {
        // Outside CN legacy mode, the scroll area gets a fixed width equal to the total column
        // width for the bound account's broker.
        if (!(BaseApplication.instance?.isCnLegacy()).orElse(false)) {
            binding.scrollLayout.layoutParams.width =
                PositionColumnSetting.getInstance()
                    .getTotalColumnWidth(
                        context,
                        accountInfo?.brokerId
                    )
        }
        binding.scrollLayout.setIntercept(true)
        // Clearing old titles first keeps a rebuild from stacking a second set of columns.
        binding.columnContent.removeAllViews()

        val visibleKeys = PositionColumnSetting.getInstance().getVisibleColumnKeys(account?.brokerId) as MutableList<String>
        val hiddenKeys = PositionColumnSetting.getInstance().getHiddenColumnKeys(account?.brokerId) as MutableList<String>

        // The scroll tip is hidden when three or fewer columns are visible or the tip flag is off.
        // It is never made visible again here.
        if (visibleKeys.size <= 3 || !ScrollTipState.scrollTipShown) {
            binding.iconScrollTips.visibility = GONE
        }

        val inflater = LayoutInflater.from(context)
        for (index in visibleKeys.indices) {
            val key = visibleKeys[index]
            val item = inflater.inflate(
                R.layout.item_assets_position_column_title,
                binding.columnContent,
                false
            ) as HeaderSortView
            item.setText(PositionColumnSetting.getInstance().getColumnTitleRes(key))
            // This tag marks a visible column; the saved-sort check in setupSortListeners reads
            // it.
            item.setTag(R.id.tag_sort_item_gone, false)
            // Width is looked up per key and position, so the same key can get a different width
            // at another index.
            val itemWidth = PositionColumnSetting.getInstance().getColumnWidth(context, key, index)
            binding.columnContent.addView(item, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            registerColumn(key, item)
        }
        // Hidden columns are still created so their sort state can be found and cleared.
        hiddenKeys.forEachIndexed { _, key ->
            val item = inflater.inflate(
                R.layout.item_assets_position_column_title,
                binding.columnContent,
                false
            ) as HeaderSortView
            item.setText(PositionColumnSetting.getInstance().getColumnTitleRes(key))
            item.setTag(R.id.tag_sort_item_gone, true)
            // This is addView(child, width, height), so each hidden title is inserted at the front
            // with width 0 and takes no space.
            binding.columnContent.addView(item, 0, ViewGroup.LayoutParams.MATCH_PARENT)
            registerColumn(key, item)
        }

        //ticker_name provide default header layout
        registerColumn("ticker_name", binding.tvTickerNameKey)
        binding.tvTickerNameKey.setTag(R.id.tag_sort_item_gone, false)

        // Must come after registration, because the listeners and the restore read the header
        // fields.
        setupSortListeners()
    }

    private fun registerColumn(key: String, view: HeaderSortView) {
        // setupSortListeners reads this key tag to know which column was tapped.
        view.setTag(R.id.tag_sort_key, key)
        view.setTextSize(com.talvidor.resource.R.dimen.dd10)

        // Only these six keys get a field. Other keys get a title but no sorting.
        when (key) {
            "ticker_name" -> tickerNameHeader = view
            "LAST_PRICE" -> lastPriceHeader = view
            "MARKET_VALUE" -> marketValueHeader = view
            "UN_PL" -> unPlHeader = view
            "COL_REAL_PL" -> colRealPlHeader = view
            "DAY_PL" -> dayPlHeader = view
        }
    }

    private fun setupSortListeners() {
        // Captured once, so the click lambdas below compare against this same snapshot of headers.
        val headers = listOf(
            tickerNameHeader,
            marketValueHeader,
            unPlHeader,
            lastPriceHeader,
            dayPlHeader,
            colRealPlHeader
        )
        headers.forEach { sortView ->
            if (sortView == null) return@forEach
            sortView.setOnSortChangeListener { view, sort ->
                sortType = sort
                // For example, tapping MARKET_VALUE into a non-zero state gives sortKey
                // "MARKET_VALUE". Turning it back to 0 gives "".
                sortKey = if (sort == 0) "" else view.getTag(R.id.tag_sort_key).toString()
                // Every other header is reset, so only the tapped column shows a sort.
                headers.forEach { otherView ->
                    if (otherView != view && otherView != null) {
                        otherView.setSortType(0)
                    }
                }
                saveSortState(sortKey, sortType)
                scrollListener?.onSortChanged(sortKey, sortType)
            }
            // If the saved key names a hidden column, the saved state is cleared. The restore
            // below then finds an empty key and applies no column sort.
            if (sortView.getTag(R.id.tag_sort_item_gone).toString()
                    .toBoolean() && sortView.getTag(R.id.tag_sort_key)
                    .toString() == AppSettings.getInstance().getString(getSortViewKey())
            ) {
                sortKey = ""
                saveSortState("", 0)
            }
        }
        // Reapplies the saved sort to its header and notifies the listener once per rebuild.
        restoreSortState()
    }

    private fun saveSortState(sortKey: String?, sortType: Int) {
        // Key and type are saved under separate entries and read back together in
        // restoreSortState.
        AppSettings.getInstance().putString(getSortViewKey(), sortKey)
        AppSettings.getInstance().putInt(getSortTypeKey(), sortType)
    }

    private fun restoreSortState() {
        // The type defaults to 0 when nothing is saved.
        sortType = AppSettings.getInstance().getInt(getSortTypeKey(), 0)
        sortKey = AppSettings.getInstance().getString(getSortViewKey())
        // A key outside these six, including "", changes no header, but the listener below is
        // still told.
        when (sortKey) {
            "MARKET_VALUE" -> marketValueHeader!!.setSortType(sortType)
            "LAST_PRICE" -> lastPriceHeader!!.setSortType(sortType)
            "UN_PL" -> unPlHeader!!.setSortType(sortType)
            "ticker_name" -> tickerNameHeader!!.setSortType(sortType)
            "COL_REAL_PL" -> colRealPlHeader!!.setSortType(sortType)
            "DAY_PL" -> dayPlHeader!!.setSortType(sortType)
        }
        scrollListener?.onSortChanged(sortKey, sortType)
    }

    private fun getSortViewKey(): String {
        return keyPrefix + "position_list_sort_view"
    }

    private fun getSortTypeKey(): String {
        return keyPrefix + "position_list_sort_type"
    }

    /**
     * Scrolls the inner column row rather than this layout, moving the titles horizontally.
     */
    override fun scrollBy(x: Int, y: Int) {
        binding.scrollLayout.scrollBy(x, y)
    }

    fun hideScrollTips() {
        binding.iconScrollTips.visibility = GONE
    }

    /**
     * Clears the sort: every column unsorted, the stored state emptied and the list told.
     */
    fun reset() {
        // Unlike a tap, this resets every header, including the one that was sorted.
        listOf(tickerNameHeader, marketValueHeader, unPlHeader, lastPriceHeader, dayPlHeader, colRealPlHeader)
            .forEach { it?.setSortType(0) }
        sortType = 0
        sortKey = ""
        saveSortState(sortKey, sortType)
        scrollListener?.onSortChanged(sortKey, sortType)
    }

    fun getHeadHorizontalScrollView(): TradeCustomHorizontalScrollView {
        return binding.scrollLayout
    }

    fun setSortIconVisible(visible: Boolean) {
        binding.tvTickerNameKey.setSortVisible(visible)
        // This also reaches the zero-width hidden titles, since they sit in columnContent too.
        binding.columnContent.forEach {
            if (it is HeaderSortView) {
                it.setSortVisible(visible)
            }
        }
    }
}
