/*
 * Builds the PermissionItem rows for a ticker from an optional header item, subscription group
 * entries and trading types, and exposes them as LiveData. Trading types arrive through a leverage
 * info listener, which replaces the stored types and rebuilds all rows. Group entries are mapped
 * during the same rebuild.
 */
package com.talvidor.ticker.common.data.permission

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBeanViewModel
import com.talvidor.commonmodule.trade.model.TradingType
import com.talvidor.commonmodule.trade.tickerapi.listener.LeverageInfoListener
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.ticker.common.base.TickerBaseViewModel
import com.talvidor.ticker.detail.homepage.header.TickerHeaderIcons

class TickerQuoteAndTradeViewModel : TickerBaseViewModel() {

    private val itemsData = ObservableData<List<PermissionItem>>()
    val items: LiveData<List<PermissionItem>> = itemsData
    private val groupBeans = mutableListOf<GroupsBeanViewModel>()
    private val tradeBeans = mutableListOf<TradingType>()

    /**
     * Each callback replaces the stored trading types instead of appending to them.
     */
    private val dataListener = LeverageInfoListener { list ->
        tradeBeans.clear()
        tradeBeans += list.orEmpty()
        rebuildItems()
    }

    private var headerItem: PermissionItem? = null

    private fun rebuildItems() {
        // Clears the list currently held by itemsData, refills it and assigns it back. The rows go
        // in this order: header, groups, then trading types.
        val list = (itemsData.value.orEmpty() as MutableList).apply { clear() }
        headerItem?.let {
            list += it
        }
        list += buildGroupItems(groupBeans)
        list += buildTradeItems(tradeBeans)
        itemsData.value = list
    }

    private fun buildTradeItems(list: List<TradingType>): List<PermissionItem> {
        return list.map {
            PermissionItem(TickerHeaderIcons.getSpecialIcon(it.type, choose(true, false), false)).apply {
                title = it.detail.orEmpty()
                selected = false
                data = it
                link = it.moreLinkUrl.orEmpty()
            }
        }
    }

    private fun buildGroupItems(list: List<GroupsBeanViewModel>): List<PermissionItem> {
        return list.map {
            // Group rows take their owner flag as the selection, while trade rows always start
            // unselected.
            PermissionItem(TickerHeaderIcons.getSpecialIcon(it.dataLevel, choose(true, false), false)).apply {
                title = it.title.orEmpty()
                selected = it.owner
                data = it
                link = it.productLink.orEmpty()
            }
        }
    }
}
