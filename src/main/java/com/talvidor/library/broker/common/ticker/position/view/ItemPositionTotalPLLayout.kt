/*
 * Shows the positions summary: unrealized P&L, today's P&L and today's rate, each colored from a
 * flag, with the autofit text capped at 16sp. The today row is shown only for accounts that
 * TradeHelper.isArmsBroker accepts. The layout is inflated in init, so the lazy view lookups find
 * their children when setData or setPaddingTop first runs.
 */
package com.talvidor.library.broker.common.ticker.position.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.common.ticker.position.item.PositionSummaryItem
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper

class ItemPositionTotalPLLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val totalPosition by lazy { findViewById<LinearLayout>(R.id.totalPosition) }
    private val tvUnrealized by lazy { findViewById<TalvidorAutofitTextView>(R.id.tvUnrealized) }
    private val llDayPL by lazy { findViewById<LinearLayout>(R.id.llDayPL) }
    private val tvTodayPL by lazy { findViewById<TalvidorAutofitTextView>(R.id.tvTodayPL) }
    private val tvTodayPLRate by lazy { findViewById<TalvidorAutofitTextView>(R.id.tvTodayPLRate) }

    init {
        inflate(context, R.layout.layout_position_total_pl, this)
    }


    /**
     * Unrealized uses realizedColorFlag, while today's P&L and today's rate share
     * todayPLColorFlag, so those two always show the same color. Every call rewrites all fields,
     * so nothing from the previous data carries over.
     */
    fun setData(data: PositionSummaryItem) {
        tvUnrealized.text = data.unRealizedPL
        tvTodayPL.text = data.todayPL
        tvUnrealized.setTextColor(
            ColorUtils.getChangeColor(
                context,
                data.realizedColorFlag
            )
        )
        tvTodayPL.setTextColor(
            ColorUtils.getChangeColor(
                context,
                data.todayPLColorFlag
            )
        )
        // Sets the upper limit for auto-fitting in sp, so the text can shrink but never grow past
        // 16sp.
        tvTodayPL.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvUnrealized.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvTodayPLRate.text = data.todayPLRate
        tvTodayPLRate.setTextColor(
            ColorUtils.getChangeColor(
                context,
                data.todayPLColorFlag
            )
        )
        llDayPL.visibility = if (TradeHelper.isArmsBroker(data.accountInfo)) View.VISIBLE else View.GONE
    }

     /**
      * The horizontal padding is taken from this outer layout, not from totalPosition's own
      * padding, and the bottom is always reset to 20dp. Any bottom padding totalPosition had
      * before is replaced.
      */
     fun setPaddingTop(topPadding: Int) {
        totalPosition.setPadding(
            this.paddingLeft, topPadding, this.paddingRight, dpToPx(20)
        )
    }
}
