/*
 * Fills the order-description rows for a cash account, using row codes registered in
 * getKeyNameMap. applyOrder and updateAccountInfo show or hide rows depending on whether the order
 * action is exactly "BUY". Non-buy orders show position shares and cost when a position exists.
 * Buy orders instead show buying power and settled available funds. Both amounts are converted
 * into the ticker currency when a rate is present, then formatted to two decimals with the
 * currency symbol in front. The settled row gets a help icon that opens the account detail page
 * and reports the click.
 */
package com.talvidor.library.trade.order.common.views.desc.v7

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberParseUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2
import com.talvidor.library.tradenetwork.bean.AccountBalance
import java.math.BigDecimal
import java.math.RoundingMode

class WBCashDescLayoutV7(context: Context) : BaseChildDescLayoutV2(context) {

    /**
     * These keys are the row codes that hide, show, setValue and setHelpButton refer to. The
     * LinkedHashMap keeps them in insertion order.
     */
    override fun getKeyNameMap(): LinkedHashMap<String, CharSequence> {
        val keyNameMap = LinkedHashMap<String, CharSequence>()
        keyNameMap["common_amount_list"] = mContext.getString(R.string.Position_Account_Avlblt_1009)
        keyNameMap["common_position_shares"] = mContext.getString(R.string.Position_Profit_Ls_1003)
        keyNameMap["common_buying_power"] = mContext.getString(R.string.Buying_Power_Clc_1001)
        keyNameMap["common_position_cost"] = mContext.getString(R.string.Buy_Sell_Order_1023)
        keyNameMap["wb_settled_available"] = mContext.getString(R.string.CashOptimization_Settled_0001)
        return keyNameMap
    }

    override fun applyOrder(fields: OrderFields?) {
        super.applyOrder(fields)
        // Position rows stay hidden until updateAccountInfo finds a non-zero position on a non-buy
        // order.
        hide("common_position_shares")
        hide("common_position_cost")
        // Every action other than exactly "BUY", including null fields, hides buying power. The
        // settled row is hidden later, in updateAccountInfo.
        if (fields?.mOptionAction != "BUY") {
            hide("common_buying_power")
        } else {
            show("common_buying_power")
        }
        // The lambda keeps a reference to the fields passed to this call, so the click uses the
        // order as it was when applyOrder last ran.
        setHelpButton("wb_settled_available", context.getString(com.talvidor.core.R.string.icon_xiaojiantou)) {
            onSettledIconClick(fields, it)
        }
    }

    private fun onSettledIconClick(fields: OrderFields?, view: View) {
        // A null fields or brokerId looks up broker id 0. A missing account then puts 0 for both
        // ids in the detail URL.
        val account = TradeAccountDataManager.getInstance()
            .getAccountByBrokerId(fields?.brokerId.orElse(0))
        JumpRouter.jump(
            context,
            ActionCollection.accountDetailUrl(
                context,
                account?.brokerId.orElse(0),
                account?.secAccountId.orElse(0L)
            )
        )
        val params = ReportParams.builder().apply {
            addKeyMap("content_type", "availableSettledcash_exclamatory_icon")
        }
        // The click is reported after navigation, tagged with the settled-cash icon content type.
        TalvidorReportManager.reportPageClick("WtradePlaceorder", "click", params)
    }

    override fun onDescLoaded() {
        // These rows start hidden, so stale position data is not shown before account info
        // arrives.
        hide("common_position_shares")
        hide("common_position_cost")
    }

    override fun updateAccountInfo(v: AccountBalance?, fields: OrderFields) {
        super.updateAccountInfo(v, fields)
        if (fields.mOptionAction != "BUY") {
            // Any non-zero position, long or short, shows the position rows. A value of 0.0,
            // including an unparsable one, hides them.
            if (NumberUtils.parseDouble(fields.positionNumber) != 0.0) {
                show("common_position_shares")
                show("common_position_cost")
                setValue("common_position_shares", NumberUtils.formatNumber(fields.positionNumber))
                setValue("common_position_cost", "${fields.tickerCurrencySymbol}${NumberUtils.formatPrice(fields.positionPrice)}")
            } else {
                hide("common_position_shares")
                hide("common_position_cost")
            }
            hide("common_buying_power")
            hide("wb_settled_available")
        } else {
            hide("common_position_shares")
            hide("common_position_cost")
            show("common_buying_power")
            show("wb_settled_available")
            // A null balance or a non-positive buying power shows "0". Example: "1000.50" at rate
            // 0.75 gives 750.375, which rounds HALF_UP to 750.38 if getScale reports 2 decimals,
            // and then shows as "$750.38" with a "$" symbol.
            val buyingPower = if (v != null) {
                val _buyingPower = if (NumberUtils.parseDouble(v.buyingPower) > 0) {
                    val accountForTickerCurrencyRate = fields.accountForTickerCurrencyRate
                    if (accountForTickerCurrencyRate != null) {
                        val d = NumberParseUtils.getScale(v.buyingPower)
                        // The product keeps the decimal scale of the source string, so conversion
                        // does not add extra digits before the two-decimal formatting.
                        BigDecimal(v.buyingPower).multiply(accountForTickerCurrencyRate)
                            .setScale(d, RoundingMode.HALF_UP).toPlainString()
                    } else v.buyingPower
                } else "0"
                _buyingPower
            } else "0"
            // The positional format swaps the argument order, so the currency symbol (argument 2)
            // is printed before the amount (argument 1).
            val buyingPowerFinal = String.format(
                "%2\$s%1\$s",
                NumberUtils.formatScale(buyingPower, 2),
                fields.tickerCurrencySymbol
            )
            setValue("common_buying_power", buyingPowerFinal)
            // This starts as "0" to serve as the fallback for a missing or non-positive balance,
            // and is then overwritten with the formatted text.
            var availableSettledFundsFinal = "0"
            // This follows the same null, positive-value and rate-conversion rules as buying power
            // above.
            val availableSettledFunds = if (v != null && NumberUtils.parseDouble(v.availableSettledFunds) > 0) {
                val accountForTickerCurrencyRate = fields.accountForTickerCurrencyRate
                if (accountForTickerCurrencyRate != null) {
                    val d = NumberParseUtils.getScale(v.availableSettledFunds)
                    BigDecimal(v.availableSettledFunds).multiply(accountForTickerCurrencyRate)
                        .setScale(d, RoundingMode.HALF_UP).toPlainString()
                } else v.availableSettledFunds
            } else availableSettledFundsFinal
            availableSettledFundsFinal = String.format(
                "%2\$s%1\$s",
                NumberUtils.formatScale(availableSettledFunds, 2),
                fields.tickerCurrencySymbol
            )
            setValue("wb_settled_available", availableSettledFundsFinal)
        }
    }
}
