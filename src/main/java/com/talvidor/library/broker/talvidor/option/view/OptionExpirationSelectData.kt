package com.talvidor.library.broker.talvidor.option.view

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.library.broker.talvidor.option.view.select.OptionSelectItem

/**
 * One choice of the expiration select: one expiry date, or several (the legs of a calendar or
 * diagonal strategy), first date first.
 */
class OptionExpirationSelectData(item: OptionExpirationDateSimpleInfo?) : OptionSelectItem() {

    /**
     * A null item gives an empty list.
     */
    @JvmField
    var itemList: MutableList<OptionExpirationDateSimpleInfo>? = listOfNotNull(item).toMutableList()

    constructor(item: OptionExpirationDateSimpleInfo?, desc: String?) : this(item) {
        this.desc = desc
    }

    /**
     * Adds a later date. Returns this for chaining.
     */
    fun addItem(item: OptionExpirationDateSimpleInfo?): OptionExpirationSelectData {
        item?.let { itemList?.add(it) }
        return this
    }

    /**
     * desc becomes the list text of each date with the given description, joined by "/". Returns
     * this for chaining.
     */
    fun buildDefaultListShowStr(symbol: String?): OptionExpirationSelectData {
        desc = itemList?.joinToString("/") { it.getListShowStr(symbol) }
        return this
    }

    companion object {
        /**
         * The distinct expiry dates of the option legs, in leg order; null when no leg has a date.
         */
        @JvmStatic
        fun getOptionExpirationSelectData(legs: List<OptionLeg>?, symbol: String?): OptionExpirationSelectData? {
            var data: OptionExpirationSelectData? = null
            legs?.forEach { leg ->
                if (leg == null || !leg.isOption || leg.date.isNullOrEmpty()) return@forEach
                val info = OptionExpirationDateSimpleInfo(leg.date, leg.unSymbol)
                val current = data
                if (current == null) {
                    data = OptionExpirationSelectData(info)
                } else if (current.itemList?.contains(info) != true) {
                    current.addItem(info)
                }
            }
            return data?.buildDefaultListShowStr(symbol)
        }
    }
}
