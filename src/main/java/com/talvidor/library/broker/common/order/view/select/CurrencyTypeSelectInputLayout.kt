/*
 * Offers a currency choice between UsdItem and ForeignCurrencyItem, using its own layout and
 * CurrencySelectDialog. setData matches a currency code string to one of the two items and selects
 * it. updateBuyingPower writes a buying-power description onto each item. It reads that text from
 * a string map that the caller fills with the keys used here.
 */
package com.talvidor.library.broker.common.order.view.select

import android.content.Context
import android.util.AttributeSet
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.base.item.CurrencyItem
import com.talvidor.library.base.item.ForeignCurrencyItem
import com.talvidor.library.base.item.UsdItem
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.views.input.BaseOrderSelectDialogV7
import com.talvidor.library.trade.order.common.views.input.currency_dialog.CurrencySelectDialog

class CurrencyTypeSelectInputLayout constructor(
    context: Context, attributeSet: AttributeSet?
) : OrderSelectInputLayoutV2<CurrencyItem>(context, attributeSet) {
    /**
     * The order sets the indices: UsdItem is 0 and ForeignCurrencyItem is 1.
     */
    private var currencyTypes: List<CurrencyItem> = mutableListOf(UsdItem, ForeignCurrencyItem)

    init {
        super.setV7SelectStyle(true)
        super.setSelectDialogCreatorV7 { list, it ->
            createSelectDialog(list, it)
        }
        super.setShowHelp(false)
        // The default selection is UsdItem at index 0.
        super.setData3(currencyTypes, currencyTypes.indexOf(UsdItem))
    }

    private fun createSelectDialog(
        list: List<CurrencyItem>,
        currencyItem: CurrencyItem?
    ): BaseOrderSelectDialogV7<CurrencyItem> {
        val dialog = CurrencySelectDialog()
        return dialog.setItemsAndSelected(list, currencyItem)
    }

    fun setData(currency: String) {
        // Compares each item's currencyId, converted by CurrencyUtils.getCurrencyCode, with the
        // given string.
        val currencyItem =
            currencyTypes.firstOrNull { CurrencyUtils.getCurrencyCode(it.currencyId) == currency }
        // A code that matches neither item gives null, and indexOf(null) is -1. coerceAtLeast(0)
        // turns that into 0, so an unknown code selects UsdItem.
        super.setData3(currencyTypes, currencyTypes.indexOf(currencyItem).coerceAtLeast(0))
    }

    override fun getLayoutId() = R.layout.layout_order_select_currency

    /**
     * Changes descRes on the UsdItem and ForeignCurrencyItem instances themselves, so the text
     * shows wherever those same instances are used. A missing map key shows "--" instead of a
     * value.
     */
    fun updateBuyingPower(mJpBuyingPowerMap: Map<String, String>) {
        currencyTypes.forEach {
            if (it == UsdItem) {
                it.descRes = context.getString(R.string.RBWA_Asset_1058) + ":" + (mJpBuyingPowerMap.get("wb_jp_buying_power_usd") ?: "--")
            } else if (it == ForeignCurrencyItem) {
                // Passes the rate to NumberUtils.formatDecimal with "--" and 2 as the other
                // arguments.
                val rate = NumberUtils.formatDecimal(mJpBuyingPowerMap.get("wb_jpy_usd_rate"), "--", 2)
                val jpbp = context.getString(R.string.RBWA_Asset_1067)
                val usbp = context.getString(R.string.JY_SG_Order_1006)
                val bp_jpy = mJpBuyingPowerMap.get("wb_jp_buying_power_jpy") ?: "--"
                // Unlike bp_jpy, this value has no "--" default, so a missing key passes null into
                // formatNumber.
                val bp_usd = mJpBuyingPowerMap.get("wb_jp_buying_power_jpy_usd")
                // The format string gets six arguments: the JPY label with the rate and the USD
                // label with " 1", which form the rate pair, then each label followed by its
                // formatted amount.
                val value = context.getString(
                    R.string.RBWA_Asset_1013,
                    jpbp + " " + rate,
                    usbp + " 1",
                    jpbp,
                    NumberUtils.formatNumber(bp_jpy),
                    usbp,
                    NumberUtils.formatNumber(bp_usd)
                )
                it.descRes = value
            }
        }
    }
}
