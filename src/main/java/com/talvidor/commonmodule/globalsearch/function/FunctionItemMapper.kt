/*
 * Resolves global-search function ids to SearchItem objects and from those to their
 * GlobalSearchFunction entries, and builds a per-user label key for a function. findItemById holds
 * the id table. findFunctionById goes through that table, so an id the table lacks gives null from
 * both functions.
 */
package com.talvidor.commonmodule.globalsearch.function

import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService

/**
 * Checks id against each branch in order and returns the first match, so if two branch ids were
 * equal the earlier branch would win. An id with no branch falls to else and gives null. For
 * example, "205" matches OptionsRecords and returns SearchItem.OptionsRecordsItem.
 */
fun findItemById(id: String): SearchItem? {
    return when (id) {
        GlobalSearchFunction.Deposit.id -> SearchItem.DepositItem
        GlobalSearchFunction.Withdrawal.id -> SearchItem.WithdrawalItem
        GlobalSearchFunction.RecurringDeposit.id -> SearchItem.RecurringDepositItem
        GlobalSearchFunction.TransferStocksIn.id -> SearchItem.TransferStocksInItem
        GlobalSearchFunction.TransferStocksOut.id -> SearchItem.TransferStocksOutItem
        GlobalSearchFunction.SimHoldings.id -> SearchItem.SimHoldingsItem
        GlobalSearchFunction.Wefolio.id -> SearchItem.WefolioItem
        GlobalSearchFunction.OTC.id -> SearchItem.OTCItem
        GlobalSearchFunction.Crypto.id -> SearchItem.CryptoItem
        GlobalSearchFunction.Fractional.id -> SearchItem.FractionalItem
        GlobalSearchFunction.Transfer.id -> SearchItem.TransferItem
        GlobalSearchFunction.ETFIndex.id -> SearchItem.ETFItem
        GlobalSearchFunction.History.id -> SearchItem.HistoryItem
        GlobalSearchFunction.OrdersRecords.id -> SearchItem.OrdersRecordsItem
        GlobalSearchFunction.IPOOrders.id -> SearchItem.IPOOrdersItem
        GlobalSearchFunction.DividendsRecords.id -> SearchItem.DividendsRecordsItem
        GlobalSearchFunction.OptionsRecords.id -> SearchItem.OptionsRecordsItem
        GlobalSearchFunction.FundsRecords.id -> SearchItem.FundsRecordsItem
        GlobalSearchFunction.OptionTrade.id -> SearchItem.OptionTradeItem
        // This branch compares against the id held by SearchItem.AssistantItem itself, not against
        // a GlobalSearchFunction entry as the other branches do.
        SearchItem.AssistantItem.id -> SearchItem.AssistantItem
        GlobalSearchFunction.TradeConfirmation.id -> SearchItem.TradeConfirmationItem
        GlobalSearchFunction.AccountStatement.id -> SearchItem.AccountStatementItem
        GlobalSearchFunction.TaxDocument.id -> SearchItem.TaxDocumentItem
        GlobalSearchFunction.TradingPassword.id -> SearchItem.TradingPasswordItem
        GlobalSearchFunction.ChangeAccountType.id -> SearchItem.ChangeAccountTypeItem
        GlobalSearchFunction.OptionTradingLevel.id -> SearchItem.OptionTradingLevelItem
        GlobalSearchFunction.CryptoTrading.id -> SearchItem.CryptoTradingItem
        GlobalSearchFunction.Document.id -> SearchItem.DocumentItem
        GlobalSearchFunction.ManageBrokerageAccount.id -> SearchItem.BrokerageAccountItem

        // The branches below cover the 4xx, 5xx and 6xx ids, in blocks that follow the enum's
        // groups.
        GlobalSearchFunction.Screener.id -> SearchItem.ScreenerItem
        GlobalSearchFunction.IPOCenter.id -> SearchItem.IPOCenterItem
        GlobalSearchFunction.HKIPOCenter.id -> SearchItem.HKIPOCenterItem
        GlobalSearchFunction.Gainers.id -> SearchItem.GainersItem
        GlobalSearchFunction.EconomicCalendar.id -> SearchItem.EconomicCalendarItem

        GlobalSearchFunction.PromotionCenter.id -> SearchItem.PromotionCenterItem
        GlobalSearchFunction.MyRewards.id -> SearchItem.MyRewardsItem
        GlobalSearchFunction.HelpCenter.id -> SearchItem.HelpCenterItem
        GlobalSearchFunction.MyAlerts.id -> SearchItem.MyAlertsItem
        GlobalSearchFunction.PaperTrade.id -> SearchItem.PaperTradeItem
        GlobalSearchFunction.MarketQuotes.id -> SearchItem.MarketQuotesItem
        GlobalSearchFunction.Learn.id -> SearchItem.LearnItem
        GlobalSearchFunction.Favorites.id -> SearchItem.FavoritesItem
        GlobalSearchFunction.PointsMall.id -> SearchItem.PointsMallItem

        GlobalSearchFunction.Theme.id -> SearchItem.ThemeItem
        GlobalSearchFunction.Language.id -> SearchItem.LanguageItem
        GlobalSearchFunction.ChartSetting.id -> SearchItem.ChartSettingItem
        GlobalSearchFunction.OptionsListSetting.id -> SearchItem.OptionsListSettingItem
        GlobalSearchFunction.QuotesPreference.id -> SearchItem.QuotesPreferenceItem
        GlobalSearchFunction.FontSetting.id -> SearchItem.FontSettingItem
        GlobalSearchFunction.Settings.id -> SearchItem.SettingItem

        // More has the id "9999", outside the numbered groups, and is the last branch before the
        // null fallback.
        GlobalSearchFunction.More.id -> SearchItem.MoreItem
        else -> null
    }
}

/**
 * Reaches the enum only through findItemById, so the result is null when the id has no branch or
 * when the matched item's functionID is null. For example, "101" gives DepositItem and then
 * whatever functionID that item holds.
 */
fun findFunctionById(id: String): GlobalSearchFunction? {
    val item = findItemById(id)
    return item?.functionID
}

/**
 * Joins a fixed prefix, the logged-in username and the function id with underscores. If getService
 * returns null or the username is null, the middle part is empty, so Deposit gives
 * "function_new_label__101". Because the username is part of the key, the same function gets a
 * different label for each user.
 */
fun getFunctionLabel(function: GlobalSearchFunction): String {
    return "function_new_label_${getService(LoginService::class.java)?.username ?: ""}_${function.id}"
}
