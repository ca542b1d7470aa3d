/*
 * Sets each time-in-force item's help text from the current order fields, changing the items in
 * place and returning the same objects. The when checks run in order, and the first matching
 * branch decides the text.
 */
package com.talvidor.library.trade.order.common.views.input.timeinforce

import android.content.Context
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.order.common.manager.TimeInForceManager

object TimeInForceHelper {

    @JvmStatic
    fun buildOptions(
        context: Context,
        dataList: List<TimeInForceTextItem>,
        fieldsObj: OrderFields?
    ): List<TimeInForceTextItem> {
        return dataList.map {
            it.apply {
                itemHelpDesc = resolveHelpDesc(context, this, fieldsObj)
            }
        }
    }

    private fun resolveHelpDesc(
        context: Context,
        item: TimeInForceTextItem,
        fieldsObj: OrderFields?
    ): String {
        return when {
            // This branch comes before the general DAY branch, so a DAY item for a crypto ticker
            // gets this text whatever the extended-hours flags say.
            ColorUtils.isCrypto(fieldsObj?.ticker) && item.value == "DAY" -> {
                context.getString(R.string.Crypto_JY_QX_1001)
            }
            item.value == "GTC" -> {
                // With no order fields, a GTC item keeps its existing help text.
                if (fieldsObj == null) {
                    item.itemHelpDesc
                } else {
                    // The text is formatted with a broker code looked up from brokerId (orElse
                    // falls back to 0) and the simulated-trade flag.
                    getFormattedString(
                        R.string.JY_XD_Quick_Trade_1180,
                        TimeInForceManager.getInstance()
                            .getBrokerCode(fieldsObj.brokerId.orElse(0), fieldsObj.isSimulatedTrade)
                    )
                }
            }
            item.value == "DAY" -> {
                // Example: the ticker supports extended hours and isSupportExtendedHours is true,
                // but mOutsideRegularTradingHour is false, so the result is
                // JY_XD_Quick_Trade_1133. Setting that flag to true gives 1134 instead.
                if (fieldsObj == null || !fieldsObj.isTickerSupportExtendedHours) {
                    context.getString(R.string.JY_XD_Quick_Trade_1135)
                } else if (fieldsObj.isSupportExtendedHours && fieldsObj.mOutsideRegularTradingHour) {
                    context.getString(R.string.JY_XD_Quick_Trade_1134)
                } else {
                    context.getString(R.string.JY_XD_Quick_Trade_1133)
                }
            }
            else -> {
                item.itemHelpDesc
            }
        }

    }


}
