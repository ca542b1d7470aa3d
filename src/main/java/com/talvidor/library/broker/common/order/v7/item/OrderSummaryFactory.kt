/*
 * Builds the rows of an order summary list as ItemData values, one stateless method per row, each
 * turning the context, account and order request into a label and a value. Every row except the
 * account name takes its type from isBuy, 1 for a buy and 2 otherwise. Prices and amounts are
 * shown with the USD symbol from CurrencyUtils and two decimal places. Some builders return null
 * when there is nothing to show, and the estimate rows get a string tag. Every method is
 * @JvmStatic, so Java callers can call them directly on the object.
 */
package com.talvidor.library.broker.common.order.v7.item

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.order.v7.confirm.item.ItemData
import com.talvidor.library.trade.R
import com.talvidor.library.trade.entrust.details.OrderDetailItem
import com.talvidor.library.trade.order.common.manager.TimeInForceManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import java.math.BigDecimal

/**
 * @Description: 工厂类，用于生成订单摘要列表的item
 */
object OrderSummaryFactory {

    @JvmStatic
    fun accountNameItem(context: Context, accountInfo: AccountInfo): ItemData {
        // The type is always 1 here, whatever the order side, unlike the other rows, which depend
        // on isBuy.
        return ItemData.build(
            1,
            context.getString(R.string.Trade_Voice_Order_1014),
            accountInfo.formatNameString
        )
    }

    @JvmStatic
    fun orderTypeItem(context: Context, requestParams: TradeOrderRequest, isBuy: Boolean): ItemData? {
        val type = if (isBuy) 1 else 2
        // Matches the exact order type code. Any other code, including null, gives null, so the
        // caller gets no row for that order type.
        return when (requestParams.orderType) {
            // 限价
            "LMT" -> {
                // A limit order shows lmtPrice. A stop order, in the next branch, shows auxPrice
                // instead.
                ItemData.build(type, context.getString(R.string.Position_Profit_Ls_1004),
                    "${CurrencyUtils.getCurrencySymbol(CurrencyUtils.USD_ID)}${NumberUtils.formatDecimal(requestParams.lmtPrice, 2)}"
                )
            }
            // 止损
            "STP" -> {
                ItemData.build(type, context.getString(R.string.Order_Type_Details_1019),
                    "${CurrencyUtils.getCurrencySymbol(CurrencyUtils.USD_ID)}${NumberUtils.formatDecimal(requestParams.auxPrice, 2)}"
                    )
            }
            // 市价
            "MKT" -> {
                ItemData.build(type, context.getString(R.string.Portfolio_Holding_Scl_1005),
                    context.getString(R.string.Order_Type_Details_1012))
            }
            // 止损限价
            "STP LMT" -> {
                // Shows the stop price (auxPrice), then a slash, then the limit price (lmtPrice).
                // The first part uses the CurrencyUtils symbol and the second part has a literal
                // dollar sign.
                ItemData.build(type, context.getString(R.string.Android_order_confirm_stp_lmt_price),
                    "${CurrencyUtils.getCurrencySymbol(CurrencyUtils.USD_ID)}${NumberUtils.formatDecimal(requestParams.auxPrice, 2)}/" +
                    "\$${NumberUtils.formatDecimal(requestParams.lmtPrice, 2)}")
            }
            else -> null
        }
    }

    @JvmStatic
    fun estimatedAmountItem(
        context: Context,
        requestParams: TradeOrderRequest,
        isBuy: Boolean,
        accountInfo: AccountInfo
    ): ItemData {
        val type = if (isBuy) 1 else 2

        // Set in exactly one branch below. The label and the colour are chosen together, so they
        // always match the same case.
        var tipSp: SpannableString
        var valueColor: Int
        // Arms broker accounts get a two-part label with a change colour. `isPaid == true` means a
        // null isPaid is treated like false and falls to the else branch.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            if (requestParams.isPaid == true) {
                valueColor = ColorUtils.getChangeColor(context, false)
                tipSp = DensityUtils.getSpannableString(
                    context.getString(R.string.GGXQ_Option_List_1094_1),
                    context.getString(R.string.OT_DTXD_2_1018),
                    valueColor
                )
            } else {
                valueColor = ColorUtils.getChangeColor(context, true)
                tipSp = DensityUtils.getSpannableString(
                    context.getString(R.string.GGXQ_Option_List_1095_1),
                    context.getString(R.string.OT_DTXD_2_1017),
                    valueColor
                )
            }
        } else if (TradeHelper.isSingaporeBroker(accountInfo) &&
            BrokerABTestManager.getInstance().supportsFractionalTrade(accountInfo)
        ) {
            valueColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
            tipSp = SpannableString(context.getString(R.string.Global_Trade_option_1001))
        } else {
            valueColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
            tipSp = SpannableString(context.getString(R.string.Position_Account_Avlblt_1009))
        }

        OrderDetailItem(tipSp, "${CurrencyUtils.getCurrencySymbol(CurrencyUtils.USD_ID)}${NumberUtils.formatDecimal(requestParams.totalMoney, 2)}")
            .valueColor = valueColor

        // The value is totalMoney with the USD symbol and two decimals. The colour chosen above is
        // applied to the value.
        val item = ItemData.build(type, tipSp, "${CurrencyUtils.getCurrencySymbol(CurrencyUtils.USD_ID)}${NumberUtils.formatDecimal(requestParams.totalMoney, 2)}", valueColor)
        // estimatedAmountByValueItem sets the same tag, so a row from either builder matches one
        // tag value. The HK builder uses a different tag.
        item.tag = "est_amount_item_tag"
        return item
    }

    @JvmStatic
    fun commissionFeeItem(
        context: Context,
        requestParams: TradeOrderRequest,
        isBuy: Boolean,
        accountInfo: AccountInfo
    ): ItemData? {
        // When NumberUtils.hasValue reports no fee, no commission row is produced at all.
        if (!NumberUtils.hasValue(requestParams.fee)) {
            return null
        }
        val type = if (isBuy) 1 else 2
        // Despite its name, this holds a resolved theme colour int, which is passed as the value
        // colour of the row.
        val colorStateList = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
        val currencyId = CurrencyUtils.USD_ID
        var receivableFee = NumberUtils.toBigDecimalSafe(requestParams.receivableFee)
        val fee = NumberUtils.toBigDecimalSafe(requestParams.fee)
        // The discounted form needs receivableFee to be positive and greater than fee. Example:
        // fee 1.99 and receivableFee 4.99 show the fee coloured with cg003, then a space, then
        // 4.99 struck through. With fee 5 and receivableFee 5, only the plain fee is shown.
        val rightValue: CharSequence = if (receivableFee > BigDecimal.ZERO && receivableFee > fee) {
            val feeStr = NumberUtils.formatWithDigits(fee, currencyId)
            val receivableFeeStr = NumberUtils.formatWithDigits(receivableFee, currencyId)
            val sb = SpannableStringBuilder()
            sb.appendClickable(
                feeStr,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003),
                false,
                null
            )
            sb.append(" ")
            sb.appendSpan(receivableFeeStr, StrikethroughSpan())
            sb
        } else {
            // This form is used when there is no larger receivable fee. It formats the raw fee
            // string with the USD currency id and two decimals.
            NumberUtils.formatDecimal(requestParams.fee, currencyId, 2)
        }
        val item = ItemData.build(type, context.getString(R.string.App_Commission_0001), rightValue, colorStateList)
        return item
    }

    @JvmStatic
    fun estimatedAmountByValueItem(context: Context, accountInfo: AccountInfo, estimateAmount: String?, requestParams: TradeOrderRequest, isBuy: Boolean): ItemData {
        val type = if (isBuy) 1 else 2
        val tipSp: SpannableString
        val valueColor: Int
        // The label and colour rules match estimatedAmountIte for Arms brokers. This method has no
        // Singapore fractional branch, so all other accounts get the general label.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            if (requestParams.isPaid == true) {
                valueColor = ColorUtils.getChangeColor(context, false)
                tipSp = DensityUtils.getSpannableString(
                    context.getString(R.string.GGXQ_Option_List_1094_1),
                    context.getString(R.string.OT_DTXD_2_1018),
                    valueColor
                )
            } else {
                valueColor = ColorUtils.getChangeColor(context, true)
                tipSp = DensityUtils.getSpannableString(
                    context.getString(R.string.GGXQ_Option_List_1095_1),
                    context.getString(R.string.OT_DTXD_2_1017),
                    valueColor
                )
            }
        } else {
            valueColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
            tipSp = SpannableString(context.getString(R.string.Position_Account_Avlblt_1009))
        }

        OrderDetailItem(tipSp, NumberUtils.formatDecimal(estimateAmount, 2)).valueColor = valueColor
        // The value is the estimateAmount argument with two decimals and no currency symbol, not
        // totalMoney from the request.
        val item = ItemData.build(type, tipSp, NumberUtils.formatDecimal(estimateAmount, 2), valueColor)
        item.tag = "est_amount_item_tag"
        return item
    }

    /**
     * 港股预估金额
     *
     * @param accountInfo 账户信息
     * @param estimatedAmount 预估金额
     * @param requestParams 请求参数
     */
    @JvmStatic
    fun hkEstimatedAmountItem(
        context: Context,
        accountInfo: AccountInfo,
        estimatedAmount: String?,
        requestParams: TradeOrderRequest,
        isBuy: Boolean
    ): ItemData {
        val type = if (isBuy) 1 else 2
        // A null estimate is shown as "--". accountInfo and requestParams are not read here.
        val item = ItemData.build(type, context.getString(R.string.HK_Trade_115), estimatedAmount ?: "--")
        item.tag = "estimated_amount_item_tag"
        return item
    }

    /**
     * timeInForce
     */
    @JvmStatic
    fun timeInForceItem(context: Context, accountInfo: AccountInfo, requestParams: TradeOrderRequest, isBuy: Boolean): ItemData {
        val type = if (isBuy) 1 else 2
        // Looks up the display text for the broker and the request's timeInForce code.
        var timeInForceStr =
            TimeInForceManager.getInstance().getTimeInForceTextByType(accountInfo.brokerId, requestParams.timeInForce)
        // Only GTC orders get a suffix: the broker code from TimeInForceManager, put into the
        // Remind_Status_Exc_1081 format and wrapped by the parentheses_round format.
        if ("GTC" == requestParams.timeInForce) {
            timeInForceStr += getFormattedString(
                com.talvidor.core.R.string.parentheses_round,
                getFormattedString(
                    R.string.Remind_Status_Exc_1081,
                    TimeInForceManager.getInstance().getBrokerCode(accountInfo.brokerId)
                )
            )
        }
        val item = ItemData.build(type, context.getString(R.string.Order_Type_Dscpt_1051), timeInForceStr)
        return item
    }
}
