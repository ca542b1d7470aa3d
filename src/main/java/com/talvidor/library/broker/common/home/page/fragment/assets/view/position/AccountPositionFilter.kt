/*
 * Builds the position filter for one account: a market group (only for the two broker kinds
 * checked here) and an asset-type group (always), each a list of selectable filter items. At
 * construction it reads the class names of the items deselected last time from the "appConfig"
 * store and turns those items off. Callers change the items' enable flags, then call saveFilters
 * to store them or resetFilters to clear them. removeUnmatched drops positions that fail any
 * group, so groups are combined with AND.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.cast.className
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.AssetsPositionSelectGroup
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.AssetsPositionSelectItem
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.AssetsPositionSelectItem.FilterItem
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import kotlinx.coroutines.runBlocking

class AccountPositionFilter constructor(accountInfo: AccountInfo) {

    val brokerId: Int = accountInfo.brokerId
    val secAccountId: Long = accountInfo.secAccountId

    /**
     * Declared after secAccountId, so filterStoreKey, read while the groups are built, already
     * holds the account id.
     */
    val filterGroups: List<AssetsPositionSelectGroup> = buildFilterGroups(accountInfo)

    private val filterStoreKey: String
        get() = "PositionFilter_$secAccountId"

    private fun buildFilterGroups(accountInfo: AccountInfo): List<AssetsPositionSelectGroup> {
        val groups = mutableListOf<AssetsPositionSelectGroup>()
        val marketItems = mutableListOf<FilterItem>()
        // The two broker branches list the same market items in a different order, and only this
        // branch hides 1006 when A-shares are not open.
        if (TradeHelper.isBroker9(accountInfo)) {
            marketItems.add(FilterItem.RegionFilter1005())
            if (accountInfo.isAShareOpen) {
                marketItems.add(FilterItem.RegionFilter1006())
            }
            marketItems.add(FilterItem.RegionFilter1014())
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            marketItems.add(FilterItem.RegionFilter1005())
            marketItems.add(FilterItem.RegionFilter1014())
            marketItems.add(FilterItem.RegionFilter1006())
        }
        // Other brokers get no market group, so the asset-type group is then the only one.
        if (marketItems.isNotEmpty()) {
            val marketHeader = AssetsPositionSelectItem.TitleItem(getFormattedString(R.string.First_Pg_Info_1004))
            groups.add(
                AssetsPositionSelectGroup(marketHeader, marketItems, true)
            )
        }

        val assetTypeHeader = AssetsPositionSelectItem.TitleItem(getFormattedString(R.string.First_Pg_Info_1008))
        // The "all" item is always first, so the asset-type group is never empty.
        val assetTypeItems = mutableListOf<FilterItem>(FilterItem.AllFilter1002())
        if (TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isBroker9(accountInfo) || accountInfo.isOpenETFTrade) {
            assetTypeItems.add(FilterItem.SecTypeFilter1010())
        }
        if (accountInfo.isOpenOptionTrade) {
            assetTypeItems.add(FilterItem.OptionFilter1011())
        }
        if (accountInfo.isOpenCrypto) {
            assetTypeItems.add(FilterItem.CryptoFilter1012())
        }
        if (accountInfo.isOpenFund) {
            assetTypeItems.add(FilterItem.FundFilter1368())
        }
        if (TradeHelper.isBroker9(accountInfo)) {
            assetTypeItems.add(FilterItem.SecTypeFilter1009())
        }
        groups.add(
            AssetsPositionSelectGroup(assetTypeHeader, assetTypeItems, true)
        )
        // Class names of the items the user deselected last time
        val excludeClasses = runBlocking {
            // runBlocking blocks the constructing thread until the read finishes; any exception is
            // printed and treated as nothing saved.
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
        // Each saved name disables the first item with that class name in each group; names that
        // match no current item, such as an option filter after options were closed, are ignored.
        excludeClasses.forEach { className ->
            groups.forEach { group ->
                group.items.firstOrNull { it.className() == className }?.apply {
                    enable = false
                }
            }
        }
        return groups
    }

    fun removeUnmatched(positionGroups: MutableList<PositionGroup>?) {
        // A null or empty list is left as it is.
        if (positionGroups.isNullOrEmpty()) return
        // Filters the caller's list in place, so nothing is returned.
        positionGroups.removeAll {
            !matchesAllGroups(it)
        }
    }

    private fun matchesAllGroups(positionGroup: PositionGroup): Boolean {
        // Never vacuously true here, since the asset-type group is always present.
        return filterGroups.all {
            matchesGroup(positionGroup, it.items)
        }
    }

    /**
     * Groups are combined with AND in matchesAllGroups; within a group that has any deselected
     * item, one selected item that matches is enough to keep the position.
     */
    private fun matchesGroup(positionGroup: PositionGroup, items: List<FilterItem>): Boolean {
        // A group with every item selected does not filter anything
        items.firstOrNull {
            !it.enable
        } ?: return true
        items.forEach {
            val matches = it.accepts(positionGroup)
            if (matches) return true
        }
        // No item accepted the position, so removeUnmatched drops it.
        return false
    }

    fun saveFilters() {
        // Only deselected items are stored, so an item added to a group later starts out selected.
        val excludeClasses = mutableListOf<String>()
        filterGroups.forEach { group ->
            group.items.filter {
                !it.enable
            }.forEach {
                excludeClasses.add(it.className())
            }
        }
        // Written under the same key that buildFilterGroups reads at construction.
        put(filterStoreKey, excludeClasses)
    }

    /**
     * True only when the asset-type group, found by its title, has exactly one selected item and
     * that item is the fund filter. For example, with "all" and fund both selected the filtered
     * list has two items, singleOrNull gives null, and the result is false. It is also false if no
     * group matches the title.
     */
    fun isSingleDefaultSelection(): Boolean {
        return filterGroups.firstOrNull {
            it.titleItem.itemType == AssetsPositionSelectItem.TYPE_TITLE
                    && it.titleItem.text == getFormattedString(R.string.First_Pg_Info_1008)
        }?.items?.filter {
            it.enable
        }?.singleOrNull() is FilterItem.FundFilter1368
    }

    /**
     * Saving after re-enabling every item stores an empty list, so a later load disables nothing.
     */
    fun resetFilters() {
        filterGroups.forEach {
            it.items.forEach { item ->
                item.enable = true
            }
        }
        saveFilters()
    }

    companion object

}
