/*
 * Builds the coin picker list from three row kinds: an optional header, one row per holding and a
 * trailing tips footer. Each Item's type is returned by getItemType, which sends the row to the
 * registered provider with the same Type (0 coin row, 1 header, 2 footer). setItemsWithTips
 * replaces the whole list at once.
 */
package com.talvidor.broker.wallet.crypto.us.ui.select.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection

class CoinSelectAdapter(private val direction: TransferDirection, data: MutableList<Item> = arrayListOf()) : BaseProviderMultiAdapter<CoinSelectAdapter.Item>(data) {
    /**
     * coinInfo is set only on coin rows and tips only on the footer row; the header row carries
     * neither.
     */
    class Item(val type: Int, val coinInfo: HoldingItem? = null, val tips: String? = null)

    init {
        addItemProvider(CoinSelectHeaderProvider(direction))
        addItemProvider(CoinSelectItemProvider(direction))
        addItemProvider(CoinSelectFooterProvider(direction))
    }

    fun setItemsWithTips(newData: List<HoldingItem>, tips: String) {
        val itemList = newData.map { Item(type = CoinSelectItemProvider.Type, coinInfo = it) }.toMutableList()
        itemList.add(Item(type = CoinSelectFooterProvider.Type, tips = tips))
        if (direction == TransferDirection.Out) {
            // The header is inserted after the footer is added, so it lands first: three holdings
            // going Out give header, three rows, footer (5 rows), and the same holdings going In
            // give 4 rows.
            itemList.add(0, Item(type = CoinSelectHeaderProvider.Type))
        }
        setNewInstance(itemList)
    }

    // view type of the item at the given position
    override fun getItemType(data: List<Item>, position: Int): Int {
        return data[position].type
    }

}
