/*
 * Builds the header row of a simulated position list and makes its columns act as one sort
 * control. Each rebuild creates a HeaderSortView for every visible and hidden column from
 * PositionColumnSetting and keeps references to the six sortable ones. Their sort clicks are
 * linked so that only one stays active. The chosen key and direction are stored in AppSettings and
 * applied again after every rebuild, and the listener passed to bindAccount hears each change.
 * Horizontal scrolling is forwarded to the inner scroll layout, and two chained animators slide
 * that layout out and back.
 */
package com.talvidor.trade.simulated.home.view.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.ScrollTipState
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.trademodule.databinding.SimulatedPositionStickyHeaderBinding

class SimulatedPositionStickyHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The header layout is inflated into this view at construction, so the binding's views exist
     * before any method runs.
     */
    private val binding =
        SimulatedPositionStickyHeaderBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each reference is set only when registerSortView sees its matching key, so a column absent
     * from both column lists stays null and takes no part in sorting.
     */
    private var tickerNameSortView: HeaderSortView? = null
    private var marketValueSortView: HeaderSortView? = null
    private var unrealizedPlSortView: HeaderSortView? = null
    private var lastPriceSortView: HeaderSortView? = null
    private var dayPlSortView: HeaderSortView? = null
    private var realizedPlSortView: HeaderSortView? = null

    /**
     * Holds an empty string when sorting is cleared, that is, when the click type is 0.
     */
    private var sortKey: String? = null
    private var sortType = 0

    private val rightAnimatorLazy = lazy {
        // Scrolls the inner layout from 0 to 300 dp over 1.5 seconds. When it ends it starts the
        // return animator, so one start plays the full out-and-back slide.
        ValueAnimator.ofInt(0, DensityUtils.dpToPx(context, 300f)).apply {
            duration = 1500
            addUpdateListener {
                binding.scrollLayout.scrollTo(it.animatedValue as Int, 0)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    leftAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private val leftAnimatorLazy = lazy {
        ValueAnimator.ofInt(DensityUtils.dpToPx(context, 300f), 0).apply {
            duration = 1500
            addUpdateListener {
                binding.scrollLayout.scrollTo(it.animatedValue as Int, 0)
            }
        }
    }

    private val rightAnimator get() = rightAnimatorLazy.value
    private val leftAnimator get() = leftAnimatorLazy.value

    private var scrollListener: OrderListListener? = null
    private var accountInfo: AccountInfo? = null

    /**
     * Stores the account and listener before building the columns, because populateColumns reads
     * both fields for the scroll width and for the notification sent after restore.
     */
    fun bindAccount(accountInfo: AccountInfo, outScroller: OrderListListener) {
        this.accountInfo = accountInfo
        this.scrollListener = outScroller
        this.populateColumns(accountInfo)
    }


    fun populateColumns(info: AccountInfo?) {
        // A missing application instance counts as not legacy. Only non-legacy builds resize the
        // scroll layout to the total column width.
        val isCnLegacy = BaseApplication.instance?.isCnLegacy().orElse(false)
        if (!isCnLegacy) {
            binding.scrollLayout.layoutParams.width =
                PositionColumnSetting.getInstance().getTotalColumnWidth(context, accountInfo?.brokerId)
        }
        binding.scrollLayout.setIntercept(true)
        // Clears the old column views so repeated calls do not pile up duplicate headers.
        binding.columnContent.removeAllViews()
        val visibleColumnKeys =
            PositionColumnSetting.getInstance().getVisibleColumnKeys(info?.brokerId) as MutableList<String>
        val hiddenColumnKeys =
            PositionColumnSetting.getInstance().getHiddenColumnKeys(info?.brokerId) as MutableList<String>
        // This only hides the tip, when there are three or fewer visible columns or when
        // ScrollTipState.scrollTipShown is false. Otherwise it keeps whatever visibility it had.
        if (visibleColumnKeys.size <= 3 || !ScrollTipState.scrollTipShown) {
            binding.iconScrollTips.visibility = View.GONE
        }
        val inflater = LayoutInflater.from(context)
        for (index in visibleColumnKeys.indices) {
            val key = visibleColumnKeys[index]
            val columnView = inflater.inflate(
                R.layout.item_assets_position_column_title,
                binding.columnContent,
                false
            ) as HeaderSortView
            columnView.setText(PositionColumnSetting.getInstance().getColumnTitleRes(key))
            // The false tag marks the column as visible. initSortViews reads this tag to decide
            // whether a stored sort may stay.
            columnView.setTag(R.id.tag_sort_item_gone, false)
            val columnWidth = PositionColumnSetting.getInstance().getColumnWidth(
                context,
                key,
                index
            )
            // The three-argument addView sets width and height. Each visible column gets its width
            // from its key and its position.
            binding.columnContent.addView(columnView, columnWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            registerSortView(key, columnView)
        }
        hiddenColumnKeys.forEach { key ->
            val columnView = inflater.inflate(
                R.layout.item_assets_position_column_title,
                binding.columnContent,
                false
            ) as HeaderSortView
            columnView.setText(PositionColumnSetting.getInstance().getColumnTitleRes(key))
            columnView.setTag(R.id.tag_sort_item_gone, true)
            // This passes 0 as the width, not as an index. Hidden columns are added after the
            // visible ones with zero width, so they stay registered for sorting but take no space.
            binding.columnContent.addView(columnView, 0, ViewGroup.LayoutParams.MATCH_PARENT)
            registerSortView(key, columnView)
        }
        // The ticker name header sits in the fixed layout, outside columnContent. It is registered
        // after the columns, so its reference is set on every rebuild.
        registerSortView("ticker_name", binding.tvTickerNameKey)
        binding.tvTickerNameKey.setTag(R.id.tag_sort_item_gone, false)
        initSortViews()
    }

    /**
     * Scrolls only the inner column layout, so the header itself does not move while its columns
     * follow the list.
     */
    override fun scrollBy(x: Int, y: Int) {
        binding.scrollLayout.scrollBy(x, y)
    }

    /**
     * Every view gets its key tag and text size. Keys outside the six cases get no reference, so
     * they never join the sort group.
     */
    private fun registerSortView(columnKey: String, columnView: HeaderSortView) {
        columnView.setTag(R.id.tag_sort_key, columnKey)
        columnView.setTextSize(com.talvidor.resource.R.dimen.dd10)
        when (columnKey) {
            "MARKET_VALUE" -> {
                marketValueSortView = columnView
            }
            "LAST_PRICE" -> {
                lastPriceSortView = columnView
            }
            "UN_PL" -> {
                unrealizedPlSortView = columnView
            }
            "ticker_name" -> {
                tickerNameSortView = columnView
            }
            "COL_REAL_PL" -> {
                realizedPlSortView = columnView
            }
            "DAY_PL" -> {
                dayPlSortView = columnView
            }
        }
    }

    private fun initSortViews() {
        val sortViews = arrayOf(
            tickerNameSortView,
            marketValueSortView,
            unrealizedPlSortView,
            lastPriceSortView,
            dayPlSortView,
            realizedPlSortView
        )

        sortViews.forEach { view ->
            view?.run {
                // A click type of 0 clears the key. Any other type resets every other sortable
                // view to 0 before saving and notifying. For example, choosing type 1 on
                // MARKET_VALUE while UN_PL is sorted resets UN_PL, stores ("MARKET_VALUE", 1) and
                // calls onChanged("MARKET_VALUE", 1).
                setOnSortChangeListener { clickView, clickType ->
                    sortType = clickType
                    sortKey = if(clickType == 0) ""
                    else (clickView.getTag(R.id.tag_sort_key)).toString()

                    sortViews.forEach {
                        if (it !== clickView) {
                            it?.setSortType(0)
                        }
                    }

                    saveSortState(sortKey ?: "", sortType)
                    scrollListener?.onChanged(sortKey ?: "", sortType)
                }
                // This compares against the stored sort key. A stored
                // sort on a hidden column is wiped before restoreSortState reads it back.
                if (getTag(R.id.tag_sort_item_gone).toString().toBoolean() && getTag(R.id.tag_sort_key).toString() == AppSettings.getInstance().getString(sortViewKey)) {
                    sortKey = ""
                    saveSortState("", 0)
                }
            }
        }
        // Runs after every listener is attached, so the restored state is applied to views that
        // are already wired.
        restoreSortState()
    }

    private fun saveSortState(key: String, type: Int) {
        // The key and the direction are written as two separate entries under the prefixed
        // preference keys.
        AppSettings.getInstance().putString(sortViewKey, key)
        AppSettings.getInstance().putInt(sortTypeKey, type)
    }

    private fun restoreSortState() {
        sortType = AppSettings.getInstance().getInt(sortTypeKey, 0)
        // A stored key that matches none of the cases leaves every icon unchanged, yet the
        // listener is still notified below.
        sortKey = AppSettings.getInstance().getString(sortViewKey)

        when (sortKey) {
            "MARKET_VALUE" -> marketValueSortView!!.setSortType(sortType)
            "LAST_PRICE" -> lastPriceSortView!!.setSortType(sortType)
            "UN_PL" -> unrealizedPlSortView!!.setSortType(sortType)
            "ticker_name" -> tickerNameSortView!!.setSortType(sortType)
            "COL_REAL_PL" -> realizedPlSortView!!.setSortType(sortType)
            "DAY_PL" -> dayPlSortView!!.setSortType(sortType)
        }

        // 恢复后通知一次
        scrollListener?.onChanged(sortKey ?: "", sortType)
    }

    /**
     * Both keys are built from keyPrefix on each access, so a different prefix reads and writes a
     * separate stored sort.
     */
    private val sortViewKey get() = "${keyPrefix}position_list_sort_view"
    private val sortTypeKey get() = "${keyPrefix}position_list_sort_type"

    // Prefix of the stored sort preference keys
    private var keyPrefix: String? = null

    fun hideIconScrollTips() {
        binding.iconScrollTips.visibility = View.GONE
    }

    /**
     * Exposes the inner scroll layout so callers can keep the list rows scrolled in step with the
     * header.
     */
    fun getHeadHorizontalScrollView() = binding.scrollLayout

    fun setSortIconVisible(visible: Boolean) {
        // This covers the ticker header and every HeaderSortView in columnContent, including the
        // zero-width hidden columns.
        binding.tvTickerNameKey.setSortVisible(visible)
        binding.columnContent.forEach { view ->
            (view as? HeaderSortView)?.setSortVisible(visible)
        }
    }

    companion object
}
