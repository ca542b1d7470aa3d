package com.talvidor.library.broker.common.home.page.fragment.assets.view.position

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.cast.className
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.FilterGroup
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.FilterItems
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import kotlinx.coroutines.runBlocking

class AccountPositionFilter constructor(accountInfo: AccountInfo) {

    val brokerId: Int = accountInfo.brokerId
    val secAccountId: Long = accountInfo.secAccountId

    val filterGroups: List<FilterGroup> = buildFilterGroups(accountInfo)

    /**
     * brokerId is not part of the key, so accounts sharing a secAccountId share saved filters.
     */
    private val filterStoreKey: String
        get() = "PositionFilter_$secAccountId"

    private fun buildFilterGroups(accountInfo: AccountInfo): List<FilterGroup> {
        val groups = mutableListOf<FilterGroup>()
        val marketItems = mutableListOf<FilterItems.Item>()
        if (TradeHelper.isBroker9(accountInfo)) {
            marketItems.add(FilterItems.Item.StockItem())
            if (accountInfo.isAShareOpen) {
                marketItems.add(FilterItems.Item.AShareItem())
            }
            marketItems.add(FilterItems.Item.BondItem())
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            marketItems.add(FilterItems.Item.StockItem())
            marketItems.add(FilterItems.Item.BondItem())
            marketItems.add(FilterItems.Item.AShareItem())
        }
        // Only the two broker kinds above get a market group.
        if (marketItems.isNotEmpty()) {
            val marketHeader = FilterItems.Header(getFormattedString(R.string.First_Pg_Info_1004))
            groups.add(
                FilterGroup(marketHeader, marketItems, true)
            )
        }

        val assetTypeHeader = FilterItems.Header(getFormattedString(R.string.First_Pg_Info_1008))
        // AllItem is always present, so the asset-type group is never empty.
        val assetTypeItems = mutableListOf<FilterItems.Item>(FilterItems.Item.AllItem())
        if (TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isBroker9(accountInfo) || accountInfo.isOpenETFTrade) {
            assetTypeItems.add(FilterItems.Item.EtfItem())
        }
        if (accountInfo.isOpenOptionTrade) {
            assetTypeItems.add(FilterItems.Item.OptionItem())
        }
        if (accountInfo.isOpenCrypto) {
            assetTypeItems.add(FilterItems.Item.CryptoItem())
        }
        if (accountInfo.isOpenFund) {
            assetTypeItems.add(FilterItems.Item.FundItem())
        }
        if (TradeHelper.isBroker9(accountInfo)) {
            assetTypeItems.add(FilterItems.Item.CashItem())
        }
        groups.add(
            FilterGroup(assetTypeHeader, assetTypeItems, true)
        )
        // Class names of the items the user deselected last time
        val excludeClasses = runBlocking {
            // runBlocking holds the constructing thread until the store read ends. A failed or
            // null read yields an empty list, leaving every item selected.
            try {
                PreferenceStoreRegistry.getStore("appConfig")
                    .get(
                        filterStoreKey,
                        ArrayList::class.java,
                        ArrayList<String>(),
                        { }
                    )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: ArrayList<String>()
        // Stored names are compared by class name, and only the first item of that class in each
        // group is cleared. Names absent from this account's groups are ignored.
        excludeClasses.forEach { className ->
            groups.forEach { group ->
                group.items.firstOrNull { it.className() == className }?.apply {
                    selected = false
                }
            }
        }
        return groups
    }

    fun removeUnmatched(positionGroups: MutableList<PositionGroup>?) {
        if (positionGroups.isNullOrEmpty()) return
        positionGroups.removeAll {
            !matchesAllGroups(it)
        }
    }

    private fun matchesAllGroups(positionGroup: PositionGroup): Boolean {
        return filterGroups.all {
            matchesGroup(positionGroup, it.items)
        }
    }

    /**
     * Groups are combined with AND in matchesAllGroups; within a group that has any deselected
     * item, one matching item is enough to keep the position.
     */
    private fun matchesGroup(positionGroup: PositionGroup, items: List<FilterItems.Item>): Boolean {
        // A group with every item selected does not filter anything
        items.firstOrNull {
            !it.selected
        } ?: return true
        items.forEach {
            val matches = it.matches(positionGroup)
            if (matches) return true
        }
        return false
    }

    fun saveFilters() {
        val excludeClasses = mutableListOf<String>()
        filterGroups.forEach { group ->
            group.items.filter {
                !it.selected
            }.forEach {
                excludeClasses.add(it.className())
            }
        }
        // Only deselected items are stored, so items that are new to a group start out selected.
        put(filterStoreKey, excludeClasses)
    }

    /**
     * True only when the asset-type group, found by its header title, has exactly one selected
     * item and that item is FundItem. False if no such group exists.
     */
    fun isSingleDefaultSelection(): Boolean {
        return filterGroups.firstOrNull {
            it.header.itemType == 0
                    && it.header.title == getFormattedString(R.string.First_Pg_Info_1008)
        }?.items?.filter {
            it.selected
        }?.singleOrNull() is FilterItems.Item.FundItem
    }

    fun resetFilters() {
        filterGroups.forEach {
            it.items.forEach { item ->
                item.selected = true
            }
        }
        // Persisting here turns the stored exclusion list into an empty one.
        saveFilters()
    }

    companion object

}
