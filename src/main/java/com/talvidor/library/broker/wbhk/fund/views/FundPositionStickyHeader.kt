/*
 * Draws the sticky column header of a fund position list and relays its horizontal scroll and
 * column sorting to an OutScroller. When a column's sort changes, the other columns are reset, the
 * key and type are stored through the prefs put helper, and the OutScroller is notified. The
 * column listeners are bound and the saved sort restored only inside setOutScroller, so that call
 * is needed before sorting works. A one-time guide animation scrolls the header right and back,
 * passing each offset to the OutScroller so the rows follow. In landscape under isCnLegacy, the
 * columns get a fixed width.
 */
package com.talvidor.library.broker.wbhk.fund.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.library.base.util.KeyValueCache
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FundPositionStickyHeaderBinding
import kotlinx.coroutines.runBlocking

class FundPositionStickyHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = FundPositionStickyHeaderBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Current sort type. Both bindSortListeners and resetSort treat 0 as unsorted.
     */
    private var sortType = 0

    /**
     * Tag of the sorted column. It is empty once cleared, and null if nothing was restored.
     */
    private var sortKey: String? = null

    /**
     * Set by setOutScroller. While it is null, scroll offsets and sort changes are not forwarded.
     */
    private var outScroller: OutScroller? = null

    /**
     * First guide step: scrolls the header from 0 to 300dp over 1.5s and copies each offset to the
     * rows. It then starts leftAnimator, which returns the scroll to 0.
     */
    private val rightAnimator by lazy {
        ValueAnimator.ofInt(0, DensityUtils.dpToPx(context,300f)).apply {
            duration = 1500L
            addUpdateListener {
                val value = it.animatedValue as Int
                binding.scrollLayout.scrollTo(value, 0)
                outScroller?.setItemScrollX(value)
            }
            addListener(object :Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    leftAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
    }

    private val leftAnimator by lazy {
        ValueAnimator.ofInt(DensityUtils.dpToPx(context, 300F), 0).apply {
            duration = 1500L
            addUpdateListener {
                val value = it.animatedValue as Int
                binding.scrollLayout.scrollTo(value, 0)
                outScroller?.setItemScrollX(value)
            }
        }
    }

    /**
     * Each column is tagged with its sort key on first access to this list.
     */
    private val sortViews by lazy {
        listOf(binding.tvAssetsKey.apply {
            setTag(R.id.tag_sort_key, "HOLDING_ASSETS")
        }, binding.tvIncomeKey.apply {
            setTag(R.id.tag_sort_key, "HOLDING_INCOME")
        }, binding.tvLastIncomeKey.apply {
            setTag(R.id.tag_sort_key, "YESTERDAYS_EARNINGS")
        })
    }

    init {
        if (BaseApplication.instance.isCnLegacy()){
            // In landscape the header columns take a fixed item width instead of stretching
            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
                // These containers switch to WRAP_CONTENT. The layoutParams are assigned back so
                // the new width takes effect.
                listOf(binding.rightLayout,binding.scrollLayout,binding.wrapContent).forEach {
                    it.layoutParams.apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }.also { lp ->
                        it.layoutParams = lp
                    }
                }

                listOf(binding.tvAssetsKey,binding.tvIncomeKey,binding.tvLastIncomeKey).forEach {
                    it.layoutParams.apply {
                        width = resources.getDimensionPixelSize(R.dimen.pad_fund_position_item_width)
                    }.also { lp ->
                        it.layoutParams = lp
                    }
                }
            }
        }
    }

    fun getHeadHorizontalScrollView(): TradeCustomHorizontalScrollView = binding.scrollLayout

    /**
     * Runs the guide only while the stored flag is true, which is its default. The flag is cleared
     * at once, although the animation starts 1.5s later.
     */
    fun showGuideIfNeeded() {
        val show = KeyValueCache.getInstance(context).getBoolean("PagePositionTradeLayout_show_guide", true)
        if (show) {
            postDelayed({
                rightAnimator.start()
            }, 1500L)
            KeyValueCache.getInstance(context).putBoolean("PagePositionTradeLayout_show_guide", false)
        }
    }

    /**
     * Binds the column listeners and restores the saved sort, so sorting depends on this call.
     */
    fun setOutScroller(outScroller: OutScroller) {
        this.outScroller = outScroller

        bindSortListeners()
    }

    private fun bindSortListeners() {
        sortViews.forEach { view ->
            view.setOnSortChangeListener { sv, newType ->
                sortType = newType
                // Example: setting the income column to 1 gives the key HOLDING_INCOME. The other
                // two columns are set to 0, then the pair is saved and sent to the OutScroller.
                sortKey = if (newType == 0) "" else sv.getTag(R.id.tag_sort_key).toString()
                sortViews.forEach { otherView ->
                    if (otherView != sv) {
                        otherView.setSortType(0)
                    }
                }
                saveSortState(sortKey, newType)
                outScroller?.onSortChanged(sortKey, sortType)
            }
        }
        restoreSortState()
    }

    private fun saveSortState(sortKey: String?, sortType: Int) {
        // A null key saves nothing. An empty key is stored, and on restore it matches no column.
        sortKey ?: return
        put(sortViewKey, sortKey)
        put(sortTypeKey, sortType)
    }

    private fun restoreSortState() {
        // runBlocking waits on the calling thread for each stored value. The defaults are type 0
        // and a null key.
        sortType = runBlocking { getOrDefault(sortTypeKey, 0) }
        sortKey = runBlocking { getOrDefault<String?>(sortViewKey, null) }
        // Only the matching column gets the restored type; a null or unknown key leaves every
        // column unchanged. sortType is still kept even when no column matches.
        sortKey?.let { key ->
            when (key) {
                "HOLDING_ASSETS" -> {
                    binding.tvAssetsKey.setSortType(sortType)
                }

                "HOLDING_INCOME" -> {
                    binding.tvIncomeKey.setSortType(sortType)
                }

                "YESTERDAYS_EARNINGS" -> {
                    binding.tvLastIncomeKey.setSortType(sortType)
                }
            }
        }
    }

    /**
     * Scrolls the inner scroll layout rather than this view, so outside callers move only the
     * header columns.
     */
    override fun scrollBy(x: Int, y: Int) {
        binding.scrollLayout.scrollBy(x, y)
    }

    /**
     * Clears the sort: every column unsorted, the stored state emptied and the list told.
     */
    fun resetSort() {
        sortViews.forEach { it.setSortType(0) }
        sortType = 0
        sortKey = ""
        saveSortState(sortKey, sortType)
        outScroller?.onSortChanged(sortKey, sortType)
    }

    fun setSortIconVisible(show: Boolean) {
        binding.tvAssetsKey.setSortVisible(show)
        binding.tvIncomeKey.setSortVisible(show)
        binding.tvLastIncomeKey.setSortVisible(show)
    }

    /**
     * Storage keys shared by saveSortState and restoreSortState.
     */
    private val sortTypeKey get() = "fund_position_list_sort_type"
    private val sortViewKey get() = "fund_position_list_sort_view"

}
