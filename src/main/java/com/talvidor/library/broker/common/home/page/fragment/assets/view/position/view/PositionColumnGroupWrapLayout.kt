/*
 * Lays out one row of position columns in a horizontal list and fills them from a PositionItem.
 * refreshColumns rebuilds the children from PositionColumnSetting: visible keys get their set
 * widths, hidden keys are added with zero width so their ids still exist. setData then looks up
 * those ids to write values, so it needs refreshColumns to have run first. The view registers
 * itself with the setting on creation, and each column change rebuilds the row and reapplies the
 * last data.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper

/**
* 此View用于展示列
* 需要添加setting的listener
* */
class PositionColumnGroupWrapLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    PositionColumnSetting.OnColumnsChangedListener {

    var brokerId: Int? = null
    /**
     * Kept so onColumnsChanged can fill the rebuilt columns again.
     */
    var mData: PositionItem?  = null

    init {
        PositionColumnSetting.getInstance().addListener(this)
    }

    fun refreshColumns() {
        removeAllViews()
        val visibles = PositionColumnSetting.getInstance().getVisibleColumnKeys(brokerId)
        val hiddens = PositionColumnSetting.getInstance().getHiddenColumnKeys(brokerId)
        for(item in visibles.withIndex()) {
            val view = BasePositionColumnView(context, null)
            view.setColumnKey(item.value)
            // Width comes from the column's position, so the same key can get a different width
            // after a reorder; -1 makes each column fill the row's height.
            addView(view, PositionColumnSetting.getInstance().getColumnWidth(context, item.value, item.index), -1)
            // 最新价不显示:
            if(TextUtils.equals("LAST_PRICE", item.value)){
                // INVISIBLE, not GONE, so the column still takes its width and the others stay
                // aligned.
                view.visibility = View.INVISIBLE
            }
            // 每列只显示一行：
            view.hideSubLayout()
        }
        // Zero-width views keep hidden columns' ids present, so setData can write to them without
        // a missing view.
        for(item in hiddens) {
            if(!visibles.contains(item)){
                val view = BasePositionColumnView(context, null)
                view.setColumnKey(item)
                addView(view, 0, -1)
            }
        }
    }

    fun <T: View> findView(id:Int):T {
        return findViewById(id)
    }

    /**
     * Every column's text view is written whether it is visible or not, so all ids must exist from
     * refreshColumns.
     */
    fun setData(viewModel: PositionItem) {
        this.mData = viewModel
        // 市值
        findView<TextView>(R.id.marketValue).text = NumberUtils.formatNumber(viewModel.marketValue,1,100000.0)
        // 未实现盈亏
        findView<TextView>(R.id.unrealized_gain_textview).apply {
            TradeHelper.setAmountText(this, viewModel.unrealizedProfitLoss, 2, 100000, false)
        }
        // 日内
        findView<TextView>(R.id.tvDayPl).visibility = View.VISIBLE
        findView<TextView>(R.id.tvDayPlRate).visibility = View.VISIBLE
        findView<TextView>(R.id.tvDayPl).apply {
            TradeHelper.setAmountTextWithDecimal(this, viewModel.dayProfitLoss, 2, 100000, false)
        }
        findView<TextView>(R.id.tvDayPlRate).apply {
            text = NumberUtils.formatRate(viewModel.dayProfitLossRate)
            setTextColor(textColors)
        }
        // 实时盈亏
        findView<TextView>(R.id.tvDayRealPl).apply {
            TradeHelper.setAmountText(this, viewModel.dayRealProfitLoss?.toPlainString(), 2, 100000, false)
        }
    }

    override fun onColumnsChanged() {
        // Rebuilding replaces every child view, so the stored data is set again to refill them.
        refreshColumns()
        mData?.let {
            setData(it)
        }
    }
}
