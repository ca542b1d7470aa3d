/*
 * Binds a PositionViewModel into a row of column views that PositionColumnSetting builds and
 * orders. Each instance listens to that shared setting: on a change it rebuilds its columns and
 * re-binds the stored item, unless its tag is "unChange". rebuildColumns creates a full-width view
 * for each visible key, then zero-width views for hidden keys so that every id setData looks up
 * still exists. setData formats market value and quantity with a large-number switch above 100000,
 * shows a lending badge, formats last and cost price, and passes the profit/loss figures to
 * TradeHelper. Views are found with a nullable lookup, so a missing id yields null rather than a
 * cast error in this class.
 */
package com.talvidor.trade.simulated.home.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.ui.view.setTextIfChanged
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.trade.simulated.home.view.base.SimulatedBasePositionColumnView
import java.math.BigDecimal

class SimulatedPositionColumnWrapLayout : LinearLayout, PositionColumnSetting.OnColumnsChangedListener {

    /**
     * The last bound item, which is re-applied after a column rebuild.
     */
    var mData: PositionViewModel? = null
    var brokerId: Int? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        PositionColumnSetting.getInstance().addListener(this)
    }

    override fun onColumnsChanged() {
        // A view tagged "unChange" ignores column setting changes and keeps its current children
        // and text.
        if ("unChange" == tag) {
            return
        }
        rebuildColumns()
        mData?.let { setData(it) }
    }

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
        }
        // Hidden keys that also appear in the visible list are skipped, so no key ends up with two
        // views.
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

    /**
     * Returns null when no view with that id exists among the current children.
     */
    fun <T : View> findView(@IdRes resId: Int): T? {
        return findViewById<View>(resId) as? T
    }

    fun setData(item: PositionViewModel) {
        mData = item
        val marketValue = item.marketValue
        // Values whose absolute size is above 100000 use the large-number format. For example,
        // "-250000" gives 250000 > 100000, so it takes the large format, while exactly "100000" is
        // not greater and uses the item's own decimal count.
        if (NumberUtils.isValidNumber(marketValue) && NumberUtils.toBigDecimal(marketValue).abs() > BigDecimal(100000)) {
            findView<TextView>(R.id.marketValue).setTextIfChanged(NumberUtils.formatLargeNumber(marketValue))
        } else {
            findView<TextView>(R.id.marketValue).setTextIfChanged(
                NumberUtils.formatWithPointNum(
                    marketValue,
                    item.marketValuePointNum
                )
            )
        }
        // Uses the same 100000 threshold as market value, but smaller quantities are formatted
        // plainly instead of with a fixed decimal count.
        if (NumberUtils.isValidNumber(item.quantity) &&
            NumberUtils.toBigDecimal(item.quantity).abs() > BigDecimal(100000)
        ) {
            findView<TextView>(R.id.quantity).setTextIfChanged(NumberUtils.formatLargeNumber(item.quantity))
        } else {
            findView<TextView>(R.id.quantity).setTextIfChanged(NumberUtils.formatPlain(item.quantity))
        }
        val positionTypeTextView = findView<TextView>(R.id.position_type)
        positionTypeTextView?.apply {
            // Lending positions get an "FPSL" badge. In dark theme it is drawn with two half-alpha
            // theme colors and white text. Otherwise it uses the nc401 color at 16% and 40% alpha,
            // with text in full nc401.
            if (item.isLending) {
                visibility = VISIBLE
                text = "FPSL"
                if (ThemeUtils.isDarkThemeActive()) {
                    background = DrawableUtils.createStrokeDrawable(
                        ThemeUtils.resolveThemeColorAlphaRatio(
                            positionTypeTextView.context,
                            com.talvidor.resource.R.attr.nc408,
                            0.5f
                        ),
                        1f,
                        ThemeUtils.resolveThemeColorAlphaRatio(
                            context,
                            com.talvidor.resource.R.attr.nc407,
                            0.5f
                        ),
                        floatArrayOf(1f)
                    )
                    setTextColor(Color.WHITE)
                } else {
                    val color = ThemeUtils.resolveThemeColor(
                        positionTypeTextView.context,
                        com.talvidor.resource.R.attr.nc401
                    )
                    background = DrawableUtils.createStrokeDrawable(
                        ThemeUtils.applyAlphaRatio(
                            0.16f,
                            color,
                        ),
                        1f,
                        ThemeUtils.applyAlphaRatio(
                            0.40f,
                            color,
                        ),
                        floatArrayOf(1f)
                    )
                    setTextColor(color)
                }
            } else {
                // GONE, so the badge takes no space on positions that are not lending.
                visibility = GONE
            }
        }

        val last_price_textview = findView<TextView>(R.id.last_price_textview)
        val cost_price_textview = findView<TextView>(R.id.cost_price_textview)

        last_price_textview.setTextIfChanged(NumberUtils.formatPrice(item.lastPrice))

        // 尝试显示币种
        if (!CollectionUtils.isEmpty(item.currency)) {
            cost_price_textview.setTextIfChanged(
                NumberUtils.formatPriceWithCurrency(
                    item.costPrice, CurrencyUtils.getCurrencyId(item.currency)
                )
            )
        } else {
            cost_price_textview.setTextIfChanged(NumberUtils.formatPrice(item.costPrice))
        }

        val unrealized_gain_textview: TextView? = findView(R.id.unrealized_gain_textview)
        val unrealized_gain_ratio_textview: TextView? = findView(R.id.unrealized_gain_ratio_textview)
        val unrealizedProfitLoss = item.unrealizedProfitLoss
        val unrealizedProfitLossRate = item.unrealizedProfitLossRate
        // Unrealized P/L uses the item's own decimal count, while the day figures below use a
        // fixed 2.
        TradeHelper.setAmountText(
            unrealized_gain_textview,
            unrealizedProfitLoss,
            item.profitLossPointNum,
            100000L,
            false
        )
        // The ratio view gets both the amount and the rate, so its coloring can follow the P/L
        // amount.
        TradeHelper.setPriceTextWithColor(unrealized_gain_ratio_textview, unrealizedProfitLoss, unrealizedProfitLossRate, false)

        TradeHelper.setAmountText(
            findView(R.id.tvDayPl),
            item.dayProfitLoss,
            2,
            100000L,
            false)
        // Day P/L rate is written and colored from the rate value alone.
        TradeHelper.setValueTextWithColor(findView(R.id.tvDayPlRate), item.dayProfitLossRate, false)

        TradeHelper.setAmountText(
            findView(R.id.tvDayRealPl),
            item.dayRealizedProfitLoss,
            2,
            100000L,
            false
        )
    }

}
