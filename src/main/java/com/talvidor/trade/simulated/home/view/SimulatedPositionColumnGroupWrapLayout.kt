/*
 * Renders one position row as a horizontal strip of column views. Which columns appear, their
 * order and their widths come from the shared PositionColumnSetting singleton. Each instance
 * registers as a listener in init; when the columns change, it rebuilds its children and
 * re-applies the last position it showed. setData finds text views by id across those column
 * children, so rebuildColumns must have run before setData for the lookups to succeed.
 */
package com.talvidor.trade.simulated.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.trade.simulated.home.view.base.SimulatedBasePositionColumnView

class SimulatedPositionColumnGroupWrapLayout : LinearLayout, PositionColumnSetting.OnColumnsChangedListener {

    var mData: PositionItem? = null
    var brokerId: Int? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        PositionColumnSetting.getInstance().addListener(this)
    }

    /**
     * Rebuilding discards every child view, so the stored position is bound again to fill the new
     * views.
     */
    override fun onColumnsChanged() {
        rebuildColumns()
        mData?.let { setData(it) }
    }

    /**
     * Visible keys get their configured width, in setting order. Hidden keys not already visible
     * are appended with zero width, so their views and ids still exist while taking no space.
     */
    fun rebuildColumns() {
        removeAllViews()
        val visibleColumnKeys = PositionColumnSetting.getInstance().getVisibleColumnKeys(brokerId).toList()
        val hiddenColumnKeys = PositionColumnSetting.getInstance().getHiddenColumnKeys(brokerId).toList()
        for (i in visibleColumnKeys.indices) {
            val columnKey = visibleColumnKeys[i]
            val columnView = SimulatedBasePositionColumnView(context, null)
            columnView.setColumnKey(columnKey)
            addView(
                columnView,
                PositionColumnSetting.getInstance()
                    .getColumnWidth(context, columnKey, i),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // INVISIBLE rather than GONE, so the last-price column keeps its width while showing
            // nothing.
            if (TextUtils.equals("LAST_PRICE", columnKey)) {
                columnView.visibility = View.INVISIBLE
            }
            columnView.hideSubLayout()
        }

        for (columnKey in hiddenColumnKeys) {
            if (!visibleColumnKeys.contains(columnKey)) {
                val columnView = SimulatedBasePositionColumnView(context, null)
                columnView.setColumnKey(columnKey)
                addView(
                    columnView,
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    fun <T : View?> findView(@IdRes resId: Int): T {
        return findViewById(resId)
    }

    /**
     * Keeps the item in mData so that onColumnsChanged can show it again after a rebuild.
     */
    fun setData(viewModel: PositionItem) {
        mData = viewModel
        findView<TextView>(R.id.marketValue).text = NumberUtils.formatValue(viewModel.marketValue, 1, 100000.0)
        val unrealized_gain_textview: TextView = findView(R.id.unrealized_gain_textview)
        TradeHelper.setAmountText(
            unrealized_gain_textview,
            viewModel.unrealizedProfitLoss,
            2,
            100000L,
            false)

        val dayPlTextView = findView<TextView>(R.id.tvDayPl)
        val dayPlRateTextView = findView<TextView>(R.id.tvDayPlRate)
        // Both day P/L views are forced visible on every bind, whatever state they were in before.
        dayPlTextView.visibility = View.VISIBLE
        dayPlRateTextView.visibility = View.VISIBLE
        TradeHelper.setAmountTextWithDecimal(
            dayPlTextView,
            viewModel.dayProfitLoss,
            2,
            100000L,
            false)
        dayPlRateTextView.text = NumberUtils.formatRate(viewModel.dayProfitLossRate)
        // Copies whatever color list the amount formatting just gave the day P/L view, so the rate
        // text takes the same color as its amount.
        dayPlRateTextView.setTextColor(dayPlTextView.textColors)

        val dayRealPlTextView = findView<TextView>(R.id.tvDayRealPl)
        // Turned into a plain decimal string, without exponent notation; a null value stays null.
        val dayRealPl = viewModel.dayRealProfitLoss?.toPlainString()
        TradeHelper.setAmountText(dayRealPlTextView, dayRealPl, 2, 100000L, false)

    }

}
