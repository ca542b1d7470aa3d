/*
 * Renders one position row as a horizontal strip of column views whose order and widths come from
 * the shared PositionColumnSetting. rebuildColumns clears the children, adds a
 * BasePositionColumnView for each visible key at its configured width, then adds the leftover
 * hidden keys at zero width. setData looks up text views by id inside the hierarchy built there,
 * so it runs after rebuildColumns, as onColumnsChanged does. The row registers with the setting
 * when constructed, and on each change it rebuilds and rebinds the last stored item.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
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
import java.math.BigDecimal

class PositionColumnWrapLayout(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet), PositionColumnSetting.OnColumnsChangedListener {

    /**
     * Last item passed to setData, kept so onColumnsChanged can repaint the row after its column
     * views are replaced.
     */
    var mData: PositionViewModel? = null
    /**
     * Passed unchanged, null included, to every column-setting query, so it must be set before
     * rebuildColumns to read the right column lists.
     */
    var brokerId: Int? = null
    
    init {
        // Registering here means every constructed row receives column changes without the caller
        // doing anything.
        PositionColumnSetting.getInstance().addListener(this)
    }
    
    fun rebuildColumns() {
        removeAllViews()
        // Copied to lists so the same visible list drives both the layout order and the membership
        // test in the hidden loop below.
        val visibleColumns: MutableList<String> =
            PositionColumnSetting.getInstance().getVisibleColumnKeys(brokerId).toMutableList()
        val hiddenColumns: MutableList<String> =
            PositionColumnSetting.getInstance().getHiddenColumnKeys(brokerId).toMutableList()
        // The index goes to getColumnWidth, so a column's width can depend on its position as well
        // as its key.
        visibleColumns.forEachIndexed { index, key ->
            val view =
                BasePositionColumnView(context, null)
            view.setColumnKey(key)
            addView(
                view,
                PositionColumnSetting.getInstance().getColumnWidth(context, key, index),
                LayoutParams.MATCH_PARENT
            )
        }
        // Columns that are not shown are still added, with zero width
        hiddenColumns.forEach { key ->
            if (!visibleColumns.contains(key)) {
                // Reached only for keys absent from visibleColumns, so a key listed in both gets a
                // single view; for example, visible [A, B] and hidden [B, C] add just C here.
                val view =
                    BasePositionColumnView(context, null)
                view.setColumnKey(key)
                // A width of 0 keeps the view in the hierarchy without it taking any horizontal
                // space.
                addView(
                    view,
                    0,
                    LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    fun setData(item: PositionViewModel) {
        mData = item
        val mktVal = item.marketValue
        // isValidNumber is checked first, so toBigDecimal only sees valid input; absolute values
        // above 100000 use the large format, so -250000 takes this branch while exactly 100000
        // uses the precision format.
        if (NumberUtils.isValidNumber(mktVal) && NumberUtils.toBigDecimal(mktVal).abs() > BigDecimal(100000)) {
            findChildViewById<TextView>(R.id.marketValue).setTextIfChanged(NumberUtils.formatLargeValue(mktVal))
        } else {
            findChildViewById<TextView>(R.id.marketValue).setTextIfChanged(
                NumberUtils.formatWithPrecision(mktVal, item.marketValuePointNum)
            )
        }

        // Same rule as market value: a quantity of 150000 or -150000 uses the large format, and
        // anything up to 100000 uses formatQuantity.
        if (NumberUtils.isValidNumber(item.quantity) && NumberUtils.toBigDecimal(item.quantity)
                .abs() > BigDecimal(100000)
        ) {
            findChildViewById<TextView>(R.id.quantity).setTextIfChanged(NumberUtils.formatLargeValue(item.quantity))
        } else {
            findChildViewById<TextView>(R.id.quantity).setTextIfChanged(NumberUtils.formatQuantity(item.quantity))
        }
        // Unlike the other views, this one is null-checked, so rows without a position_type view
        // skip the badge entirely.
        val positionTypeTv = findChildViewById<TextView>(R.id.position_type)
        if (positionTypeTv != null) {
            if (item.isLending) {
                positionTypeTv.visibility = View.VISIBLE
                positionTypeTv.text = "FPSL"
                // In the dark theme, both the fill and the stroke come from theme attributes at
                // half alpha, with white text on top.
                if (ThemeUtils.isDarkThemeActive()) {
                    positionTypeTv.setBackground(
                        DrawableUtils.createStrokeDrawable(
                            ThemeUtils.resolveThemeColorAlphaRatio(
                                positionTypeTv.context,
                                com.talvidor.resource.R.attr.nc408,
                                0.5f
                            ),
                            1F,
                            ThemeUtils.resolveThemeColorAlphaRatio(
                                positionTypeTv.context,
                                com.talvidor.resource.R.attr.nc407,
                                0.5f
                            ),
                            floatArrayOf(1F)
                        )
                    )
                    positionTypeTv.setTextColor(Color.WHITE)
                } else {
                    // In the light theme, one base color supplies everything: the fill at 0.16
                    // alpha, the stroke at 0.4 alpha and the text at full strength.
                    val baseBlueColor =
                        ThemeUtils.resolveThemeColor(positionTypeTv.context, com.talvidor.resource.R.attr.nc401)
                    positionTypeTv.setBackground(
                        DrawableUtils.createStrokeDrawable(
                            ThemeUtils.applyAlphaRatio(0.16f, baseBlueColor),
                            1F,
                            ThemeUtils.applyAlphaRatio(0.4f, baseBlueColor), floatArrayOf(1F)
                        )
                    )
                    positionTypeTv.setTextColor(baseBlueColor)
                }

            } else {
                // GONE rather than INVISIBLE, so a non-lending row gives up the badge's space.
                positionTypeTv.visibility = View.GONE
            }
        }

        val lastPriceTv = findChildViewById<TextView>(R.id.last_price_textview)
        val costPriceTv = findChildViewById<TextView>(R.id.cost_price_textview)
        lastPriceTv.setTextIfChanged(NumberUtils.formatPrice(item.lastPrice))
        // When a currency is present, its id selects currency-aware price formatting; an empty
        // currency falls back to the plain price format.
        if (!CollectionUtils.isStringEmpty(item.currency)) {
            val costPrice = item.costPrice
            val currencyId = CurrencyUtils.getCurrencyId(item.currency)
            costPriceTv.setTextIfChanged(NumberUtils.formatCurrencyPrice(costPrice, currencyId))
        } else {
            costPriceTv.setTextIfChanged(NumberUtils.formatPrice(item.costPrice))
        }

        val unrealizedGainTv = findChildViewById<TextView>(R.id.unrealized_gain_textview)
        val unrealizedGainRatioTv = findChildViewById<TextView>(R.id.unrealized_gain_ratio_textview)
        val unrealizedGain = item.unrealizedProfitLoss
        val unrealizedGainRatio = item.unrealizedProfitLossRate
        // Uses the item's own profitLossPointNum precision with a 100000 threshold, the same
        // cut-off the market value and quantity use.
        TradeHelper.setAmountText(
            unrealizedGainTv,
            unrealizedGain,
            item.profitLossPointNum,
            100000,
            false
        )
        // The gain amount is passed along with the ratio, so the ratio text can be colored from
        // the gain.
        TradeHelper.setPriceTextWithColor(unrealizedGainRatioTv, unrealizedGain, unrealizedGainRatio, false)

        val dayGainTv = findChildViewById<TextView>(R.id.tvDayPl)
        val dayGainRatioTv = findChildViewById<TextView>(R.id.tvDayPlRate)
        val dayGain = item.dayProfitLoss
        val dayGainRatio = item.dayProfitLossRate
        // Day profit/loss uses a fixed 2 decimals instead of the item's precision field.
        TradeHelper.setAmountText(
            dayGainTv,
            dayGain,
            2,
            100000, false
        )
        TradeHelper.setValueTextWithColor(dayGainRatioTv, dayGainRatio, false)

        // Realized day profit/loss follows the same fixed-2-decimal, 100000-threshold rule as the
        // day amount above.
        TradeHelper.setAmountText(
            findChildViewById<TextView>(R.id.tvDayRealPl),
            item.dayRealizedProfitLoss,
            2,
            100000,
            false
        )
    }

    /**
     * Thin generic wrapper over findViewById; the caller's expected type fixes T, and the result
     * is null when no descendant has the id.
     */
    fun <T : View> findChildViewById(@IdRes id: Int) : T ?{
        return findViewById<T>(id)
    }
    
    override fun onColumnsChanged() {
        // Views tagged "unChange" keep their current columns
        if ("unChange" == tag) return
        // Rebuilding discards the old child views along with their text, so the data has to be
        // bound again afterwards.
        rebuildColumns()
        // A null value means setData was never called, so there is nothing to rebind.
        mData?.let { setData(it) }
    }
}
