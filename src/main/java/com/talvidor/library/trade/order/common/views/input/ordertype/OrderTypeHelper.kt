/*
 * Fills in the display fields of each order-type item (help text, selected-state title and an
 * optional image setting), choosing each by the item's value string and the trade action.
 * buildOrderTypes is the only entry point; it runs the three private resolvers on every item and
 * writes their results back onto that same item. The help-text and title resolvers keep the item's
 * existing text for values they do not recognise, while the image resolver returns null. Only the
 * exact string "BUY" counts as the buy side; any other action takes the sell branches.
 */
package com.talvidor.library.trade.order.common.views.input.ordertype

import android.content.Context
import androidx.annotation.DrawableRes
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R

object OrderTypeHelper {

    @JvmStatic
    fun buildOrderTypes(
        context: Context,
        dataList: List<OrderTypeItem>,
        action: String,
        isAH: Boolean
    ): List<OrderTypeItem> {
        // apply returns its receiver, so the returned list holds the same item objects, changed in
        // place; anyone still holding dataList sees the new fields too.
        return dataList.map {
            it.apply {
                // For unrecognised values resolveHelpDesc returns the item's current itemHelpDesc,
                // so those items keep their help text, and calling buildOrderTypes again leaves
                // them as they are.
                itemHelpDesc = resolveHelpDesc(context, this, action, isAH)
                selectTitle = resolveTitle(context, this)

                val imageConfig = resolveImage(it.value, action)
                this.image = imageConfig
            }
        }
    }

    /**
     * Only the five combined or bracket order values get a title resource; every other value
     * reuses itemTextDesc, so its selected title matches its list text.
     */
    private fun resolveTitle(context: Context, orderTypeItem: OrderTypeItem): String {
        return when (orderTypeItem.value) {
            "OTO" -> {
                context.getString(R.string.JY_XD_Quick_Trade_1116)
            }
            "OCO" -> {
                context.getString(R.string.JY_XD_Quick_Trade_1114)
            }
            "OTOCO" -> {
                context.getString(R.string.JY_XD_Quick_Trade_1118)
            }
            "STOP_LOSS_PROFIT" -> {
                context.getString(R.string.JY_XD_12_1112)
            }
            "STOP_LOSS_PROFIT_SELECT" -> {
                context.getString(R.string.JY_XD_12_1114)
            }
            else -> {
                orderTypeItem.itemTextDesc
            }
        }
    }

    /**
     * Single-leg types (MKT, LMT, STP, STP LMT, STP TRAIL) pick a buy or sell string, while the
     * combined types use one string for both sides. Example: value "STP LMT", action "SELL" and
     * isAH true resolve to Order_Type_Dscpt_1067.
     */
    private fun resolveHelpDesc(
        context: Context,
        orderTypeItem: OrderTypeItem,
        action: String,
        isAH: Boolean
    ): String {
        // The comparison is case-sensitive, so an action of "buy" is handled as a sell.
        val buy = "BUY" == action

        return when (orderTypeItem.value) {
            //市价
            "MKT" -> if (buy) {
                context.getString(R.string.JY_XD_Quick_Trade_1101)
            } else {
                context.getString(R.string.JY_XD_Quick_Trade_1102)
            }
            //限价
            "LMT" -> if (buy) {
                context.getString(R.string.JY_XD_Quick_Trade_1103)
            } else {
                context.getString(R.string.JY_XD_Quick_Trade_1104)
            }
            //止损
            "STP" -> if (buy) {
                context.getString(R.string.JY_XD_Quick_Trade_1105)
            } else {
                context.getString(R.string.JY_XD_Quick_Trade_1106)
            }
            //止损限价
            "STP LMT" -> if (buy) {
                // STP LMT is the only branch that reads isAH, and it resolves its strings through
                // getFormattedString rather than the passed context.
                if (isAH) {
                    getFormattedString(R.string.Order_Type_Dscpt_1066)
                } else {
                    getFormattedString(R.string.JY_XD_Quick_Trade_1107)
                }
            } else {
                if (isAH) {
                    getFormattedString(R.string.Order_Type_Dscpt_1067)
                } else {
                    getFormattedString(R.string.JY_XD_Quick_Trade_1108)
                }
            }
            //跟踪止损
            "STP TRAIL" -> if (buy) {
                context.getString(R.string.JY_XD_Quick_Trade_1109)
            } else {
                context.getString(R.string.JY_XD_Quick_Trade_1110)
            }
            "OTO" -> {
                context.getString(R.string.JY_XD_Quick_Trade_1117)
            }
            "OCO" -> {
                context.getString(R.string.JY_XD_Quick_Trade_1115)
            }
            "OTOCO" -> {
                context.getString(R.string.JY_XD_Quick_Trade_1119)
            }
            "STOP_LOSS_PROFIT" -> {
                context.getString(R.string.JY_XD_12_1113)
            }
            "STOP_LOSS_PROFIT_SELECT" -> {
                context.getString(R.string.JY_XD_12_1115)
            }
            else -> {
                orderTypeItem.itemHelpDesc
            }
        }
    }

    /**
     * needRotate is !buy for STP LMT, STP and LMT and buy for STP TRAIL. MKT picks a separate
     * drawable for each side instead of rotating, and the combined types never rotate. Example:
     * "LMT" with "SELL" gives needRotate true, and with "BUY" gives false.
     */
    private fun resolveImage(
        value: String,
        action: String
    ): OrderTypeImage? {
        val buy = "BUY" == action
        return when (value) {
            "STP LMT" -> {
                OrderTypeImage(com.talvidor.resource.R.drawable.icon_order_desc_stplmt, !buy)
            }
            "STP" -> {
                OrderTypeImage(com.talvidor.resource.R.drawable.icon_order_desc_stop, !buy)
            }
            "STP TRAIL" -> {
                OrderTypeImage(com.talvidor.resource.R.drawable.icon_order_desc_trailing_stp, buy)
            }
            "LMT" -> {
                OrderTypeImage(com.talvidor.resource.R.drawable.icon_order_desc_limit, !buy)
            }
            "MKT" -> {
                OrderTypeImage(
                    if (buy) com.talvidor.resource.R.drawable.icon_order_desc_mkt_buy else com.talvidor.resource.R.drawable.icon_order_desc_mkt_sell,
                    false
                )
            }
            "OTO" -> {
                OrderTypeImage(com.talvidor.resource.R.drawable.icon_order_desc_oto, false)
            }
            "OCO" -> {
                OrderTypeImage(com.talvidor.resource.R.drawable.icon_order_desc_oco, false)
            }
            "OTOCO" -> {
                OrderTypeImage(com.talvidor.resource.R.drawable.icon_order_desc_otoco, false)
            }
            "STOP_LOSS_PROFIT" -> {
                OrderTypeImage(com.talvidor.resource.R.drawable.icon_order_desc_profit_loss, false)
            }
            "STOP_LOSS_PROFIT_SELECT" -> {
                OrderTypeImage(com.talvidor.resource.R.drawable.icon_order_desc_profit_loss_mkt, false)
            }
            else -> {
                // buildOrderTypes still assigns this null, so an unrecognised value clears any
                // image the item had before.
                null
            }
        }
    }

    /**
     * Holds only an Int and a Boolean, so Java serialization needs nothing beyond the marker
     * interface.
     */
    data class OrderTypeImage(@DrawableRes val imageResId: Int, val needRotate: Boolean) : java.io.Serializable
}
