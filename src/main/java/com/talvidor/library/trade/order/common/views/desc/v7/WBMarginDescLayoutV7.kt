/*
 * Fills the order-description rows for a margin account. It decides whether an order closes an
 * existing position, which shows position shares and cost, or opens or adds to one, which shows
 * max shares and day and overnight buying power. Max day and overnight quantities arrive through
 * setDescText and are cached for the current side only. They are cleared when the side flips, and
 * the larger of the two non-zero values is shown.
 */
package com.talvidor.library.trade.order.common.views.desc.v7

import android.content.Context
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.broker.common.order.normal.calcul.FullPositionCalculator2
import com.talvidor.library.broker.common.order.v2.viewmodel.findNormalTradeViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2
import com.talvidor.library.tradenetwork.bean.AccountBalance

class WBMarginDescLayoutV7(context: Context) : BaseChildDescLayoutV2(context) {

    /**
     * This records the side from the last updateAccountInfo call and decides which max codes
     * setDescText accepts. It defaults to buying.
     */
    var buy: Boolean = true
    /**
     * Despite the names, these hold the sell maxima while buy is false.
     */
    private var dayMaxBuy: String? = null
    private var overnightMaxBuy: String? = null

    override fun getKeyNameMap(): LinkedHashMap<String, CharSequence> {
        val map = LinkedHashMap<String, CharSequence>()
        map["common_amount_list"] = mContext.getString(R.string.Position_Account_Avlblt_1009)
        map["wb_day_bp"] = mContext.getString(R.string.JY_XD_ZHDD_1057)
        map["common_position_shares"] = mContext.getString(R.string.Position_Profit_Ls_1003)
        map["wb_max_buy_share"] = mContext.getString(R.string.Android_place_order_desc_available_buy)
        map["wb_over_night_bp"] = mContext.getString(R.string.JY_XD_ZHDD_1058)
        map["common_day_trade_left"] = mContext.getString(R.string.Buy_Sell_Order_1025)
        map["common_position_cost"] = mContext.getString(R.string.Buy_Sell_Order_1023)
        return map
    }

    override fun onDescLoaded() {
        super.onDescLoaded()
        hide("common_position_shares")
        hide("common_position_cost")
    }

    override fun updateAccountInfo(v: AccountBalance?, fields: OrderFields) {
        super.updateAccountInfo(v, fields)
        v?.let {
            // -1 shows a text resource instead of a count. A null balance leaves the day-trade row
            // unchanged.
            if (v.dayTradesRemaining == -1) {
                setValue("common_day_trade_left", mContext.getString(R.string.JY_ZHZB_SY_1041))
            } else {
                setValue("common_day_trade_left", v.dayTradesRemaining.toString())
            }
        }
        val buy = fields.mOptionAction == "BUY"
        // Flipping side clears both cached maxima, so a buy quantity is never compared against a
        // sell quantity.
        if (this.buy != buy) {
            this.dayMaxBuy = ""
            this.overnightMaxBuy = ""
        }
        this.buy = buy
        val positionNum = NumberUtils.parseDouble(fields.positionNumber)
        // This is true when a position exists and the side reduces it. Position 100 with SELL
        // gives true xor false = true. Position -50 with BUY gives false xor true = true. Position
        // 100 with BUY gives false.
        var biCha = positionNum != 0.0 && (positionNum > 0) xor buy
        // && binds tighter than ||, so SELL always counts as closing, SHORT never does, and any
        // other action keeps the position test. SELL with no position still hides the max rows.
        biCha = fields.mOptionAction == "SELL" || fields.mOptionAction != "SHORT" && biCha
        if (biCha) {
            if (NumberUtils.isNonZero(fields.positionNumber)) {
                show("common_position_shares")
                show("common_position_cost")
                setValue("common_position_shares", NumberUtils.formatNumber(fields.positionNumber))
                setValue("common_position_cost", "${fields.tickerCurrencySymbol}${NumberUtils.formatPrice(fields.positionPrice)}")
            } else {
                hide("common_position_shares")
                hide("common_position_cost")
            }
            hide("wb_max_buy_share")
            hide("wb_day_bp")
            hide("wb_over_night_bp")
        } else {
            hide("common_position_shares")
            hide("common_position_cost")
            show("wb_max_buy_share")
            // The same row is relabelled with a buy or a sell caption, matching the side whose
            // maxima are cached.
            setKeyName("wb_max_buy_share",
                mContext.getString(if (this.buy) R.string.Android_place_order_desc_available_buy else R.string.Buy_Power_Dtl_1025))
            show("wb_day_bp")
            show("wb_over_night_bp")
            // The balance may be null here and is passed unchanged to the calculator. Both results
            // are rounded to two decimals and prefixed with the ticker symbol.
            setValue("wb_day_bp", fields.tickerCurrencySymbol +
                    NumberUtils.formatDecimal(FullPositionCalculator2.getDayBuyingPower(v, fields), 2))
            setValue("wb_over_night_bp", fields.tickerCurrencySymbol +
                    NumberUtils.formatDecimal(FullPositionCalculator2.getOvernightBuyingPower(v, fields), 2))
        }
    }

    override fun setDescText(code: String, value: String?) {
        super.setDescText(code, value)
        val trade = findNormalTradeViewModel()
        // With auto-adjust on, the full_position value is written straight into the max-share row
        // in the trade's currency, bypassing the day and overnight comparison.
        if (trade?.autoAdjustEnabled == true && code == "full_position") {
            setValue("wb_max_buy_share", NumberUtils.formatNumber(value, trade.getCurrencyIdOrDefault()))
        } else if (code == "wb_max_day_buy" && this.buy) {
            dayMaxBuy = value
            updateMaxBuyShare()
        } else if (code == "wb_max_over_night_buy" && this.buy) {
            overnightMaxBuy = value
            updateMaxBuyShare()
        } else if (code == "wb_max_day_sell" && !this.buy) {
            dayMaxBuy = value
            updateMaxBuyShare()
        } else if (code == "wb_max_over_night_sell" && !this.buy) {
            overnightMaxBuy = value
            updateMaxBuyShare()
        }
    }

    /**
     * Example: day "300" and overnight "150" show 300. Day "0" or empty with overnight "150" shows
     * 150. If both are zero, the overnight value is formatted.
     */
    private fun updateMaxBuyShare() {
        if (!NumberUtils.isNonZero(dayMaxBuy)) {
            setValue("wb_max_buy_share", NumberUtils.formatNumber(overnightMaxBuy))
        } else if (!NumberUtils.isNonZero(overnightMaxBuy)) {
            setValue("wb_max_buy_share", NumberUtils.formatNumber(dayMaxBuy))
        } else {
            setValue(
                "wb_max_buy_share", NumberUtils.formatNumber(
                    NumberUtils.parseBigDecimal(dayMaxBuy).max(NumberUtils.parseBigDecimal(overnightMaxBuy))
                )
            )
        }
    }

}
