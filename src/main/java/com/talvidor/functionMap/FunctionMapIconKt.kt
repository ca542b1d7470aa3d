/*
 * Maps a function item's id to the string resource that the history adapter formats into text for
 * an IconFontTextView.
 */
package com.talvidor.functionMap

import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.core.R
import com.talvidor.functionMap.item.FunctionItem

/**
 * Returns a string resource id, not a drawable id, and reads nothing but id.
 */
fun FunctionItem.getIconRes(): Int {
    // Branches are checked from the top, so if two GlobalSearchFunction ids were equal, the first
    // listed resource wins. Any id not listed, including More and unknown or empty ids, falls
    // through to the else resource. New functions need a branch here, or they quietly get that
    // default icon rather than an error.
    return when (this.id) {
        GlobalSearchFunction.Deposit.id -> R.string.icon_deposit_22
        GlobalSearchFunction.Withdrawal.id -> R.string.icon_withdrawal_22
        GlobalSearchFunction.SimHoldings.id -> R.string.icon_simulateposition_22
        GlobalSearchFunction.Wefolio.id -> R.string.icon_wefolio_22
        GlobalSearchFunction.OTC.id -> R.string.icon_otcstocks_22
        GlobalSearchFunction.Crypto.id -> R.string.icon_crypto_22
        GlobalSearchFunction.OptionTrade.id -> R.string.icon_optiontradingmain_22
        // Unlike most entries, this resource name has no numeric suffix; it is used as written.
        GlobalSearchFunction.ASSISTANT.id -> R.string.icon_assistant
        GlobalSearchFunction.Fractional.id -> R.string.icon_fractional_22
        GlobalSearchFunction.Transfer.id -> R.string.icon_transfer_22
        GlobalSearchFunction.History.id -> R.string.icon_history_22
        GlobalSearchFunction.Document.id -> R.string.icon_document_22
        GlobalSearchFunction.ManageBrokerageAccount.id -> R.string.icon_managebrokerageaccount_22
        GlobalSearchFunction.TradeConfirmation.id -> R.string.icon_tradeconfirmation_22
        GlobalSearchFunction.AccountStatement.id -> R.string.icon_accountstatement_22
        GlobalSearchFunction.TaxDocument.id -> R.string.icon_taxdocument_22
        GlobalSearchFunction.TradingPassword.id -> R.string.icon_tradingpassword_22
        GlobalSearchFunction.ChangeAccountType.id -> R.string.icon_changeaccounttype_22
        // This entry's name ends in a different suffix from its neighbours and is used as it
        // stands.
        GlobalSearchFunction.OptionTradingLevel.id -> R.string.icon_optiontradinglevel_24
        GlobalSearchFunction.CryptoTrading.id -> R.string.icon_cryptotrading_22
        GlobalSearchFunction.Screener.id -> R.string.icon_screener_22
        GlobalSearchFunction.IPOCenter.id -> R.string.icon_ipocenterus_22
        GlobalSearchFunction.HKIPOCenter.id -> R.string.icon_ipocenterhk_22
        GlobalSearchFunction.Gainers.id -> R.string.icon_topgainers_22
        GlobalSearchFunction.EconomicCalendar.id -> R.string.icon_calendar_22
        GlobalSearchFunction.MyRewards.id -> R.string.icon_myrewards_22
        GlobalSearchFunction.HelpCenter.id -> R.string.icon_helpcenter_22
        GlobalSearchFunction.MyAlerts.id -> R.string.icon_myalerts_22
        GlobalSearchFunction.PaperTrade.id -> R.string.icon_papertrade_22
        GlobalSearchFunction.MarketQuotes.id -> R.string.icon_marketquotes_22
        GlobalSearchFunction.Learn.id -> R.string.icon_learn_22
        GlobalSearchFunction.Favorites.id -> R.string.icon_favorites_22
        GlobalSearchFunction.PointsMall.id -> R.string.icon_pointsmall_22
        // Another entry whose name does not follow the suffix pattern of the others.
        GlobalSearchFunction.NewsSaved.id -> R.string.icon_news_save
        GlobalSearchFunction.Settings.id -> R.string.icon_settings_22
        GlobalSearchFunction.Theme.id -> R.string.icon_theme_22
        GlobalSearchFunction.Language.id -> R.string.icon_language_22
        GlobalSearchFunction.ChartSetting.id -> R.string.icon_chartsetting_22
        GlobalSearchFunction.OptionsListSetting.id -> R.string.icon_optionsetting_22
        GlobalSearchFunction.FontSetting.id -> R.string.icon_fontSize_22
        GlobalSearchFunction.QuotesPreference.id -> R.string.icon_quotespreference_22
        // Last listed branch; every id after this point gets the fallback.
        GlobalSearchFunction.ETFIndex.id -> R.string.icon_etf_24
        else -> R.string.icon_setting_v8_24
    }
}
