/*
 * Builds the fixed, ordered list of function shortcuts for global search and ranks them against a
 * typed keyword. getDefaultItems adds region-gated and broker-gated trading entries first and
 * general entries after, then keeps only ids that MainSearchConfig allows. searchItems keeps only
 * the items whose keys contain the keyword and are not switched off by the A/B config, putting
 * prefix matches first. Both groups keep the default-list order.
 */
@file:JvmName("SearchItemsKt")

package com.talvidor.commonmodule.globalsearch.function

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString

fun getDefaultItems(): List<SearchItem> {
    val items = mutableListOf<SearchItem>()
    // OptionTradeItem is added, ahead of everything else, only when both region checks pass.
    if (BaseApplication.instance.isGlobalRegion()) {
        if (UserRegionId.getInstance().getRegionId() == 6) {
            items.add(SearchItem.OptionTradeItem)
        }
    }
    getService(LoginService::class.java)
    //校验是否开通交易
    MainSearchConfig.checkCurrentBroker { service, brokerId ->
        if (service.isTradeTypeAllowed(brokerId)) {
            // The account entries below need the broker's trade type to be allowed and its account
            // to be active; otherwise none of them are added.
            val tradeEnabled = service.isActiveAccount(brokerId)
            if (tradeEnabled) {
                items.addAll(listOf(
                    SearchItem.DepositItem,
                    SearchItem.WithdrawalItem,
                    SearchItem.RecurringDepositItem,
                    SearchItem.TransferStocksInItem,
                    SearchItem.TransferStocksOutItem,
                    SearchItem.HistoryItem,
                    SearchItem.OrdersRecordsItem,
                    SearchItem.IPOOrdersItem,
                    SearchItem.DividendsRecordsItem,
                ))
                // Options records are shown only for a read-only trade state outside the JP
                // region.
                if (service.isTradeReadOnly() && BaseApplication.instance.isNotJpRegion()) {
                    items.add(SearchItem.OptionsRecordsItem)
                }
                items.addAll(listOf(
                    SearchItem.FundsRecordsItem,
                    SearchItem.TradeConfirmationItem,
                    SearchItem.AccountStatementItem,
                    SearchItem.TaxDocumentItem,
                    SearchItem.TradingPasswordItem,
                ))
                // Every broker except id 11 gets the account-type entry.
                if (brokerId != 11) {
                    items.add(SearchItem.ChangeAccountTypeItem)
                }
                if (service.isTradeDemo() && BaseApplication.instance.isNotJpRegion()) {
                    items.add(SearchItem.OptionTradingLevelItem)
                }
                // 加密开关
                if (service.isTradeTypeEnabled(brokerId) && !RegionManager.getInstance().isUsCrossPackageUser()) {
                    items.add(SearchItem.CryptoTradingItem)
                }
            }
        }
        // The callback returns null and adds its entries straight into the captured items list.
        null
    }

    // These general entries are appended whatever the account state, so they always come after any
    // trade entries.
    items.addAll(listOf(
        SearchItem.ScreenerItem,
        SearchItem.HelpCenterItem,
        SearchItem.MyAlertsItem,
        SearchItem.PaperTradeItem,
        SearchItem.MarketQuotesItem,
        SearchItem.ThemeItem,
        SearchItem.LanguageItem,
        SearchItem.ChartSettingItem,
        SearchItem.OptionsListSettingItem,
        SearchItem.QuotesPreferenceItem,
        SearchItem.FontSettingItem,
        SearchItem.ETFItem,
    ))
    // Items whose id MainSearchConfig does not mark as searchable are dropped, and a new mutable
    // list is returned.
    return items.filter { MainSearchConfig.isSearchable(it.id) }.toMutableList()
}

fun searchItems(name: String): MutableList<SearchItem> {
    val thirdLevelItems = mutableListOf<SearchItem>()
    val remainingItems = mutableListOf<SearchItem>()

    getDefaultItems().forEach { item ->
        val isContainMatch = item.keys.any { key -> key.trim().contains(name.trim(), ignoreCase = true) }
        // The A/B exclusion is checked only for items that already matched.
        val shouldExcludeItem = isContainMatch && item.isExcludedByAbTest()

        if (isContainMatch && !shouldExcludeItem) {
            // A key that starts with the keyword ranks the item first. For example, "dep" matches
            // "Deposit" by prefix, but matches "Recurring deposit" only by containment. An empty
            // keyword matches every key by prefix.
            if (item.matchesKeyword(name)) {
                thirdLevelItems.add(item)
            } else {
                remainingItems.add(item)
            }
        }
    }

    // Prefix matches go in front of the contains-only matches, and each group keeps its default
    // order.
    return remainingItems.toMutableList().apply {
        addAll(0, thirdLevelItems)
    }
}

/**
 * Both sides are trimmed and lowercased, so the comparison ignores surrounding spaces and case.
 */
fun SearchItem.matchesKeyword(str: String): Boolean {
    return keys.any { key ->
        val normalizedKey = key.trim().lowercase()
        val normalizedKeyword = str.trim().lowercase()
        normalizedKey.startsWith(normalizedKeyword, ignoreCase = true)
    }
}

/**
 * The item is excluded when its formatted function text, trimmed and lowercased, equals an entry
 * of the comma-separated searchFeatureExt. For example, "deposit,withdrawal" excludes an item
 * whose text is "Deposit". A null config excludes nothing.
 */
fun SearchItem.isExcludedByAbTest(): Boolean =
    ABTestManager.getInstance().searchFeatureExt
        ?.split(",")
        ?.contains(function.getFormattedString().trim().lowercase()) ?: false
