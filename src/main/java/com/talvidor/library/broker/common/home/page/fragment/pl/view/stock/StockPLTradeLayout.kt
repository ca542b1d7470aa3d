/*
 * Shows a profit and loss panel: a pie chart of the profit and loss per asset class, plus
 * horizontal lists of winning and losing tickers. The view starts with both ticker sections hidden
 * and a loading placeholder. setData fills the chart, sorts the items and splits them into winners
 * and losers, then calls refreshWinners and refreshLosers to show or hide each section.
 * setAccountInfo should run before setData, because the chart reads the stored account when it
 * loads. That method also feeds the account to both adapters and to the click targets that open
 * the full ticker list.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.stock

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.isTablet
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.all.ProfitTickerAllActivityLauncher
import com.talvidor.library.broker.common.home.page.fragment.pl.view.stock.item.StockPLAdapter
import com.talvidor.library.broker.common.home.page.fragment.pl.view.stock.item.StockPLItemViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutStockPlTradeBinding
import com.talvidor.library.trade.util.NumberFormatHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ProfitLossSummary
import com.talvidor.library.tradenetwork.bean.TickerProfitItem
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.icon.TickerIconLoader

import java.util.Collections
import java.util.Comparator

class StockPLTradeLayout(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Declared without initial values; both adapters are created in init before any other method
     * can use them.
     */
    private var winnerAdapter: StockPLAdapter
    private var loserAdapter: StockPLAdapter
    /**
     * Replaced with fresh lists on every setData call, then handed to the adapter by reference in
     * refreshWinners.
     */
    private var winnerItems: MutableList<StockPLItemViewModel> = mutableListOf()
    private var loserItems: MutableList<StockPLItemViewModel> = mutableListOf()
    /**
     * Nullable, but it is only ever assigned once, in init.
     */
    private var binding: LayoutStockPlTradeBinding?
    private var accountInfo: AccountInfo? = null

    init {
        // Passing this as the root attaches the inflated layout to this LinearLayout, and bind
        // then looks up its child views.
        binding = LayoutStockPlTradeBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.layout_stock_pl_trade,
                this
            )
        )
        // The boolean marks the adapter as the winner list (true) or the loser list (false).
        winnerAdapter = StockPLAdapter(context, true)
        loserAdapter = StockPLAdapter(context, false)
        if (BaseApplication.instance.isCnLegacy()) {
            // Legacy mode sets the chart title to an explicit 17dp size, converted to pixels.
            binding?.tvTickerPieChartTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(17).toFloat())
        }
        binding?.iconFontWin?.setTextColor(ColorUtils.getChangeColor(context, true, false))
        binding?.iconFontLoss?.setTextColor(ColorUtils.getChangeColor(context, false, false))
        // The initial state has every ticker section hidden and a small loading placeholder
        // showing until data arrives.
        hideProfitSections()
        binding?.emptyLayout?.visibility = View.VISIBLE
        binding?.emptyLayout?.applySmallStyle()
        binding?.emptyLayout?.showLoading()
        // Both lists scroll horizontally, each with its own layout manager, since a layout manager
        // can serve only one RecyclerView.
        binding?.rvWinnersList?.let {
            val llmWinners = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            it.layoutManager = llmWinners
            it.adapter = winnerAdapter
        }
        binding?.rvLosersList?.let {
            val llmLosers = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            it.layoutManager = llmLosers
            it.adapter = loserAdapter
        }
        // Legacy mode makes the divider 3dp tall and, on tablets only, widens the pie chart to
        // 400dp.
        if (BaseApplication.instance.isCnLegacy()) {
            binding?.split?.let {
                val layoutParams = it.layoutParams
                layoutParams.height = dpToPx(3)
                it.layoutParams = layoutParams
            }
            if(isTablet()){
                binding?.pieChartView?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.width = dpToPx(400)
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Hides the title row, list and container of both sections. The divider and the placeholder
     * are left as they are.
     */
    fun hideProfitSections() {
        binding?.llWinnerTitleLayout?.visibility = View.GONE
        binding?.rvWinnersList?.visibility = View.GONE
        binding?.layoutWinner?.visibility = View.GONE
        binding?.llLossTitleLayout?.visibility = View.GONE
        binding?.rvLosersList?.visibility = View.GONE
        binding?.layoutLosser?.visibility = View.GONE
    }

    /**
     * The delayed task in refreshWinners and refreshLosers sets scrolling back to true 1.5 seconds
     * after data arrives, even after a false here.
     */
    fun setRecyclerScrollable(scrollable: Boolean) {
        binding?.rvLosersList?.scrollable = scrollable
        binding?.rvWinnersList?.scrollable = scrollable
    }

    /**
     * The divider and details title hidden here become visible again on the next setData with a
     * non-null summary.
     */
    fun showEmptyState() {
        hideProfitSections()
        binding?.emptyLayout?.hideAll()
        binding?.split?.visibility = View.GONE
        binding?.tvDetailsTitle?.visibility = View.GONE
    }

    fun setPeriodTitle(periodDesc: String, from: Int) {
        // For this source value the titles stay fixed and the period appears as a separate
        // subtitle. Otherwise the period is prefixed to each title, so "Week" plus the title
        // string "Title" gives "WeekTitle".
        if (from == 7007) {
            binding?.tvTickerPieChartTitle?.text = context.getString(R.string.JY_ZHZB_YK_1211)
            binding?.tvTickerPieChartSubTitle?.text = periodDesc
            binding?.tvTickerPieChartSubTitle?.visibility = View.VISIBLE
            binding?.tvPldetailTitle?.text = context.getString(R.string.JY_ZHZB_YK_1210)
            binding?.tvPldetailSubTitle?.text = periodDesc
            binding?.tvPldetailSubTitle?.visibility = View.VISIBLE
        } else {
            binding?.tvTickerPieChartSubTitle?.visibility = View.GONE
            binding?.tvPldetailSubTitle?.visibility = View.GONE
            binding?.tvTickerPieChartTitle?.text = String.format(
                "%s%s",
                periodDesc,
                context.getString(R.string.JY_ZHZB_YK_1211)
            )
            binding?.tvPldetailTitle?.text =
                String.format("%s%s", periodDesc, context.getString(R.string.JY_ZHZB_YK_1210))
        }
    }

    /**
     * When there are no winners, only the winner section is hidden. The placeholder is left as it
     * is, so an empty result leaves it unchanged.
     */
    fun refreshWinners() {
        if (winnerItems.isEmpty()) {
            binding?.llWinnerTitleLayout?.visibility = View.GONE
            binding?.rvWinnersList?.visibility = View.GONE
            binding?.layoutWinner?.visibility = View.GONE
        } else {
            winnerAdapter.items = winnerItems
            binding?.emptyLayout?.visibility = View.GONE
            binding?.emptyLayout?.stopAnimation()
            binding?.llWinnerTitleLayout?.visibility = View.VISIBLE
            binding?.rvWinnersList?.visibility = View.VISIBLE
            binding?.layoutWinner?.visibility = View.VISIBLE
            // Scrolling is enabled only after 1500 ms, whatever setRecyclerScrollable set before.
            binding?.rvWinnersList?.postDelayed({
                binding?.rvWinnersList?.scrollable = true
            }, 1500L)
        }
    }

    /**
     * Runs after refreshWinners in setData, and sets the bottom padding of the winner block. The
     * block gets 24dp when no loser section follows it, and 0 otherwise.
     */
    fun refreshLosers() {
        if (loserItems.isEmpty()) {
            binding?.llLossTitleLayout?.visibility = View.GONE
            binding?.rvLosersList?.visibility = View.GONE
            binding?.layoutLosser?.visibility = View.GONE
            binding?.layoutWinner?.setPadding(
                0,
                0,
                0,
                DensityUtils.dpToPx(
                    context,
                    24f
                )
            )
        } else {
            binding?.layoutWinner?.setPadding(0, 0, 0, 0)
            loserAdapter.items = loserItems
            binding?.emptyLayout?.visibility = View.GONE
            binding?.emptyLayout?.stopAnimation()
            binding?.llLossTitleLayout?.visibility = View.VISIBLE
            binding?.rvLosersList?.visibility = View.VISIBLE
            binding?.layoutLosser?.visibility = View.VISIBLE
            binding?.rvLosersList?.postDelayed({
                binding?.rvLosersList?.scrollable = true
            }, 1500L)
        }
    }

    fun setData(summary: ProfitLossSummary?) {
        // A null summary changes nothing, so the loading placeholder stays.
        summary ?: return
        binding?.split?.visibility = View.VISIBLE
        binding?.tvDetailsTitle?.visibility = View.VISIBLE
        // Uses the account stored by setAccountInfo. If that has not run yet, the chart receives
        // null.
        binding?.pieChartView?.loadProfitLoss(
            accountInfo,
            summary.equityProfitLoss,
            summary.optionProfitLoss,
            summary.cryptoProfitLoss,
            summary.otherDerivativeProfitLoss,
            summary.currencyId
        )
        // Only an empty, non-null list takes this path. A null list goes on as an empty list, and
        // both refresh calls then just hide their sections.
        if (summary.items?.isEmpty() == true) {
            showEmptyState()
            return
        }
        val itemList = summary.items.orEmpty()
        val list = itemList.toArrayList()
        // The sort is ascending. For example, profits -30, -5, 0, 10, 40 give losers [-30, -5] and
        // winners [40, 10].
        Collections.sort(list, ProfitLossComparator())
        winnerItems = mutableListOf()
        loserItems = mutableListOf()

        val profitLossItems = list
        profitLossItems?.forEach { profitLossItem ->
            profitLossItem ?: return@forEach
            try {
                val isWinner = NumberUtils.isPositive(profitLossItem.profitLoss)
                val isLoser = NumberUtils.isNegative(profitLossItem.profitLoss)
                val item = StockPLItemViewModel()
                item.ticker = profitLossItem.ticker
                item.name = profitLossItem.ticker.symbol

                // The formatted amount is built once and reused for both signs.
                var r = NumberFormatHelper.getFormatter()
                    .format(
                        NumberUtils.parseDouble(profitLossItem.profitLoss)
                    )
                val currencyId = profitLossItem.currencyId
                val currencyTextHK = CurrencyUtils.getCurrencySymbol(currencyId)
                // Prefers the currency symbol and falls back to the currency code. If both are
                // empty, no currency text is shown.
                val currencyTextOther = if (CollectionUtils.isEmpty(currencyTextHK)) {
                    CurrencyUtils.getCurrencyCode(
                        profitLossItem.currencyId
                    )
                } else {
                    currencyTextHK
                }
                var str = currencyTextOther
                str = if (CollectionUtils.isEmpty(str)) "" else str
                item.url = TickerIconLoader.getIconUrl(profitLossItem.ticker.tickerId)
                when {
                    isWinner -> {
                        item.value = "+${str}${r}"
                        // Winners are inserted at the front, so they come out in reverse of
                        // the sorted order. Losers are appended and keep that order.
                        winnerItems.add(0, item)
                    }

                    isLoser -> {
                        // Drops the first character of the formatted number before adding an
                        // explicit "-", so the sign is not doubled.
                        r = r.substring(1)
                        item.value = "-${str}${r}"
                        loserItems.add(item)
                    }

                    else -> {
                        // do nothing
                    }
                }
            } catch (e: Exception) {
                // A failure while building one item skips only that item, and the loop goes on
                // with the rest.
                e.printStackTrace()
            }
        }
        refreshWinners()
        refreshLosers()
    }

    /**
     * Can be called again. The click handlers read this.accountInfo when clicked, so they always
     * use the latest account.
     */
    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
        winnerAdapter.setAccountInfo(accountInfo)
        loserAdapter.setAccountInfo(accountInfo)
        // Both areas open the same full list screen, and setOnClickNotDoubleListener is used in
        // place of a plain click listener for both.
        binding?.stocksLayout?.setOnClickNotDoubleListener {
            ProfitTickerAllActivityLauncher.startActivity(context, this.accountInfo)
        }
        binding?.stockListLayout?.setOnClickNotDoubleListener {
            ProfitTickerAllActivityLauncher.startActivity(context, this.accountInfo)
        }
    }

    /**
     * Orders by numeric profit and loss, smallest first.
     */
    private class ProfitLossComparator : Comparator<TickerProfitItem?> {
        override fun compare(o1: TickerProfitItem?, o2: TickerProfitItem?): Int {
            return compareProfitLoss(o1, o2)
        }

        /**
         * 从小排到大
         *
         * @param lhs [com.talvidor.library.tradenetwork.bean.TickerProfitItem]
         * @param rhs [com.talvidor.library.tradenetwork.bean.TickerProfitItem]
         */
        fun compareProfitLoss(lhs: TickerProfitItem?, rhs: TickerProfitItem?): Int {
            return try {
                // A value that is not numeric counts as -1.0. So "abc" compared with "5" returns
                // -1, and "abc" compared with "-1" returns 0.
                val hasProfitLoss1 = NumberUtils.isNumeric(lhs?.profitLoss)
                val double1 = if (hasProfitLoss1) {
                    NumberUtils.parseDouble(lhs?.profitLoss).toDouble()
                } else {
                    -1.0
                }
                val hasOrder2 = NumberUtils.isNumeric(rhs?.profitLoss)
                val double2 = if (hasOrder2) {
                    NumberUtils.parseDouble(rhs?.profitLoss).toDouble()
                } else {
                    -1.0
                }
                if (double1 == double2) {
                    0
                } else if (double1 < double2) -1 else 1
            } catch (e: Exception) {
                // Any exception makes the pair compare as equal, so the sort keeps going and does
                // not fail.
                0
            }
        }
    }
}
