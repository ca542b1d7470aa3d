/*
 * Declares the function entries as singleton subclasses of one sealed class, so the set is fixed
 * and a when over SearchItem can be exhaustive. Each object hands its function id, title resource,
 * group, tap action and, for some, a badge provider to the constructor. The shared properties
 * derive the id, report name and search keys from those, and a tap goes through dealJump to the
 * stored action. A route passed to JumpAction is built once, when the object is first used;
 * actions written as lambdas build their route at each tap.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.globalsearch.utils.buildPointsMallUrl
import com.talvidor.commonmodule.globalsearch.utils.getBrokerId
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString

/**
 * One entry of the function search and the function map: which function it is (functionID, whose
 * id it answers to), its title (a string resource), its icon group (functionType), whether it
 * carries the "new" label (isNews) and what a tap opens (dealJump). The search matches a query
 * against its keys: the title and the function key.
 */
sealed class SearchItem(
    val functionID: GlobalSearchFunction,
    val function: Int,
    val functionType: SearchType,
    private val action: (View, Context) -> Unit,
    val isNews: () -> Boolean = AlwaysFalse
) {
    /**
     * Read through functionID on each access; nothing is cached on the item.
     */
    val id: String
        get() = functionID.id

    val reportName: String
        get() = functionID.functionKey

    /**
     * Built anew on each read: the title string is fetched again from its resource, so the keys
     * follow the current language, with functionKey as a second, fixed key.
     */
    val keys: List<String>
        get() = listOf(function.getFormattedString(), functionID.functionKey)

    /**
     * JvmName is needed because the property isNews already compiles to a Java getter isNews();
     * Java callers use isNewsProvider. In Kotlin, item.isNews() picks this function and returns
     * the provider, so the Boolean is item.isNews()().
     */
    @JvmName("isNewsProvider")
    fun isNews(): () -> Boolean = isNews

    /**
     * The item only forwards the call; where a tap leads is decided wholly by the action given to
     * the constructor.
     */
    fun dealJump(view: View, context: Context) {
        action(view, context)
    }

    /**
     * The six transfer items each take their own TransfersAction variant, while SimHoldingsItem
     * and WefolioItem below use JumpAction routes.
     */
    object DepositItem : SearchItem(
        GlobalSearchFunction.Deposit, R.string.commonmodule_search_function_deposit, SearchType.SearchAssets,
        TransfersAction
    )

    object WithdrawalItem : SearchItem(
        GlobalSearchFunction.Withdrawal, R.string.commonmodule_search_function_withdrawal, SearchType.SearchAssets,
        TransfersAction2
    )

    object RecurringDepositItem : SearchItem(
        GlobalSearchFunction.RecurringDeposit, R.string.commonmodule_search_function_recurringdeposit, SearchType.SearchAssets,
        TransfersAction3
    )

    object TransferStocksInItem : SearchItem(
        GlobalSearchFunction.TransferStocksIn, R.string.commonmodule_search_function_transferstocksintotalvidor, SearchType.SearchAssets,
        TransfersAction4
    )

    object TransferStocksOutItem : SearchItem(
        GlobalSearchFunction.TransferStocksOut, R.string.commonmodule_search_function_transferstocksoutoftalvidor, SearchType.SearchAssets,
        TransfersAction5
    )

    object TransferItem : SearchItem(
        GlobalSearchFunction.Transfer, R.string.commonmodule_search_function_transfer, SearchType.SearchAssets,
        TransfersAction6
    )

    /**
     * ActionCollection.simulateTradeHomeUrl() runs once, when this object is first used, and that
     * one value is what JumpAction receives for every later tap.
     */
    object SimHoldingsItem : SearchItem(
        GlobalSearchFunction.SimHoldings, R.string.commonmodule_search_function_simholdings, SearchType.SearchAssets,
        JumpAction(ActionCollection.simulateTradeHomeUrl())
    )

    object WefolioItem : SearchItem(
        GlobalSearchFunction.Wefolio, R.string.commonmodule_search_function_wefolio, SearchType.SearchAssets,
        JumpAction(ActionCollection.wefolioListRoute())
    )

    object OTCItem : SearchItem(
        GlobalSearchFunction.OTC, R.string.commonmodule_search_function_otcstocks, SearchType.SearchMarket,
        JumpAction(ActionCollection.otcRoute(""))
    )

    /**
     * Shares OpenCryptoAction with CryptoTradingItem, so the market entry and the account entry
     * open the same way under different groups.
     */
    object CryptoItem : SearchItem(
        GlobalSearchFunction.Crypto, R.string.commonmodule_search_function_crypto, SearchType.SearchMarket,
        OpenCryptoAction
    )

    /**
     * A lambda rather than JumpAction, so getBrokerId() is read at each tap and the guide list
     * follows a broker switch; the id goes into the URL as text.
     */
    object FractionalItem : SearchItem(
        GlobalSearchFunction.Fractional, R.string.commonmodule_search_function_fractional, SearchType.SearchMarket,
        { v, context -> JumpRouter.jump(v, context, ActionCollection.fractionalShareGuideListUrl("${getBrokerId()}"), "") }
    )

    /**
     * The only item in SearchETF; OptionTradeItem and AssistantItem likewise each have a group of
     * their own.
     */
    object ETFItem : SearchItem(
        GlobalSearchFunction.ETFIndex, R.string.commonmodule_search_function_etf, SearchType.SearchETF,
        EtfFragmentAction
    )

    /**
     * The six history items each have their own action and all sit in the SearchHistory group.
     */
    object HistoryItem : SearchItem(
        GlobalSearchFunction.History, R.string.commonmodule_search_function_history, SearchType.SearchHistory,
        HistoryAction
    )

    object OrdersRecordsItem : SearchItem(
        GlobalSearchFunction.OrdersRecords, R.string.commonmodule_search_function_ordersrecords, SearchType.SearchHistory,
        OrderHistoryAction
    )

    object IPOOrdersItem : SearchItem(
        GlobalSearchFunction.IPOOrders, R.string.commonmodule_search_function_ipoorders, SearchType.SearchHistory,
        IpoHistoryAction
    )

    object DividendsRecordsItem : SearchItem(
        GlobalSearchFunction.DividendsRecords, R.string.commonmodule_search_function_dividendsrecords, SearchType.SearchHistory,
        DividendsHistoryAction
    )

    object OptionsRecordsItem : SearchItem(
        GlobalSearchFunction.OptionsRecords, R.string.commonmodule_search_function_optionsrecords, SearchType.SearchHistory,
        OptionHistoryAction
    )

    object FundsRecordsItem : SearchItem(
        GlobalSearchFunction.FundsRecords, R.string.commonmodule_search_function_fundsrecords, SearchType.SearchHistory,
        FundsHistoryAction
    )

    /**
     * Only this item and AssistantItem pass a badge provider; every other item keeps the default
     * AlwaysFalse.
     */
    object OptionTradeItem : SearchItem(
        GlobalSearchFunction.OptionTrade, R.string.commonmodule_search_function_optiontrade, SearchType.SearchOptionTrade,
        OptionListAction, OptionTradeVersionFlag
    )

    object AssistantItem : SearchItem(
        GlobalSearchFunction.ASSISTANT, R.string.commonmodule_search_function_assistant, SearchType.SearchAssistant,
        FunctionLabelTradeAction, AssistantEnabledFlag
    )

    /**
     * The three document items differ only in the OpenWithTrade action they take.
     */
    object TradeConfirmationItem : SearchItem(
        GlobalSearchFunction.TradeConfirmation, R.string.commonmodule_search_function_tradeconfirmation, SearchType.SearchAccounts,
        OpenWithTradeHAction
    )

    object AccountStatementItem : SearchItem(
        GlobalSearchFunction.AccountStatement, R.string.commonmodule_search_function_accountstatement, SearchType.SearchAccounts,
        OpenWithTradeIAction
    )

    object TaxDocumentItem : SearchItem(
        GlobalSearchFunction.TaxDocument, R.string.commonmodule_search_function_taxdocument, SearchType.SearchAccounts,
        OpenWithTradeJAction
    )

    /**
     * BrokerUrlJumpAction also serves ChangeAccountTypeItem and BrokerageAccountItem; it receives
     * only the view and the context, not the item.
     */
    object TradingPasswordItem : SearchItem(
        GlobalSearchFunction.TradingPassword, R.string.commonmodule_search_function_tradingpassword, SearchType.SearchAccounts,
        BrokerUrlJumpAction
    )

    object ChangeAccountTypeItem : SearchItem(
        GlobalSearchFunction.ChangeAccountType, R.string.commonmodule_search_function_changeaccounttype, SearchType.SearchAccounts,
        BrokerUrlJumpAction
    )

    /**
     * The only item grouped under SearchOptionLever, unlike its SearchAccounts neighbours.
     */
    object OptionTradingLevelItem : SearchItem(
        GlobalSearchFunction.OptionTradingLevel, R.string.commonmodule_search_function_optiontradinglevel, SearchType.SearchOptionLever,
        OpenOptionAction
    )

    object CryptoTradingItem : SearchItem(
        GlobalSearchFunction.CryptoTrading, R.string.commonmodule_search_function_cryptotrading, SearchType.SearchAccounts,
        OpenCryptoAction
    )

    object DocumentItem : SearchItem(
        GlobalSearchFunction.Document, R.string.commonmodule_search_function_document, SearchType.SearchAccounts,
        DocumentsAction
    )

    object BrokerageAccountItem : SearchItem(
        GlobalSearchFunction.ManageBrokerageAccount, R.string.commonmodule_search_function_manage, SearchType.SearchAccounts,
        BrokerUrlJumpAction
    )

    object ScreenerItem : SearchItem(
        GlobalSearchFunction.Screener, R.string.commonmodule_search_function_screener, SearchType.SearchMarket,
        JumpAction(ActionCollection.screenerUrl())
    )

    object IPOCenterItem : SearchItem(
        GlobalSearchFunction.IPOCenter, R.string.commonmodule_search_function_ipocenterus, SearchType.SearchMarket,
        TradeLoginIpoAction
    )

    /**
     * The US and HK IPO centres use separate actions, TradeLoginIpoAction and IpoRegion2Action.
     */
    object HKIPOCenterItem : SearchItem(
        GlobalSearchFunction.HKIPOCenter, R.string.commonmodule_search_function_ipocenterhk, SearchType.SearchMarket,
        IpoRegion2Action
    )

    /**
     * Built at tap time: the title resource is fetched again as the page title and the region is
     * read then, so both follow the current language and region.
     */
    object GainersItem : SearchItem(
        GlobalSearchFunction.Gainers, R.string.commonmodule_search_function_topgainers, SearchType.SearchMarket,
        { v, context -> JumpRouter.jump(v, context, ActionCollection.topGainerUrl(R.string.commonmodule_search_function_topgainers.getFormattedString(), UserRegionId.getInstance().getRegionId(), "", "", ""), "") }
    )

    object EconomicCalendarItem : SearchItem(
        GlobalSearchFunction.EconomicCalendar, R.string.commonmodule_search_function_calendar, SearchType.SearchMarket,
        JumpAction(ActionCollection.calendarMoreListUrl())
    )

    object PromotionCenterItem : SearchItem(
        GlobalSearchFunction.PromotionCenter, R.string.commonmodule_search_function_promotioncenter, SearchType.SearchOther,
        ActivityCenterAction
    )

    object MyRewardsItem : SearchItem(
        GlobalSearchFunction.MyRewards, R.string.commonmodule_search_function_myrewards, SearchType.SearchOther,
        RewardsCenterAction
    )

    object HelpCenterItem : SearchItem(
        GlobalSearchFunction.HelpCenter, R.string.commonmodule_search_function_helpcenter, SearchType.SearchOther,
        JumpAction(ActionCollection.helpPageUrl())
    )

    /**
     * A literal route, not one from ActionCollection; FontSettingItem does the same with
     * "setting.font".
     */
    object MyAlertsItem : SearchItem(
        GlobalSearchFunction.MyAlerts, R.string.commonmodule_search_function_myalerts, SearchType.SearchOther,
        JumpAction("alert.list")
    )

    object PaperTradeItem : SearchItem(
        GlobalSearchFunction.PaperTrade, R.string.commonmodule_search_function_papertrade, SearchType.SearchOther,
        JumpAction(ActionCollection.paperTradeRoute())
    )

    /**
     * Opens the market page through the home-tab route with the path home/market, fixed at first
     * use.
     */
    object MarketQuotesItem : SearchItem(
        GlobalSearchFunction.MarketQuotes, R.string.commonmodule_search_function_marketquotes, SearchType.SearchMarket,
        JumpAction(ActionCollection.homeTabUrl("home/market"))
    )

    object LearnItem : SearchItem(
        GlobalSearchFunction.Learn, R.string.commonmodule_search_function_learn, SearchType.SearchOther,
        CourseHomeAction
    )

    object FavoritesItem : SearchItem(
        GlobalSearchFunction.Favorites, R.string.commonmodule_search_function_favorites, SearchType.SearchOther,
        JumpAction(ActionCollection.newsFavoriteListRoute())
    )

    /**
     * buildPointsMallUrl() runs at each tap, unlike the JumpAction routes fixed at first use.
     */
    object PointsMallItem : SearchItem(
        GlobalSearchFunction.PointsMall, R.string.commonmodule_search_function_pointsmall, SearchType.SearchOther,
        { v, context -> JumpRouter.jump(v, context, buildPointsMallUrl(), "") }
    )

    /**
     * Theme and language use dedicated actions; every other settings item opens a fixed route.
     */
    object ThemeItem : SearchItem(
        GlobalSearchFunction.Theme, R.string.commonmodule_search_function_theme, SearchType.SearchSettings,
        ThemeSettingAction
    )

    object LanguageItem : SearchItem(
        GlobalSearchFunction.Language, R.string.commonmodule_search_function_language, SearchType.SearchSettings,
        LanguageSettingAction
    )

    object ChartSettingItem : SearchItem(
        GlobalSearchFunction.ChartSetting, R.string.commonmodule_search_function_chartsetting, SearchType.SearchSettings,
        JumpAction(ActionCollection.usChartSettingUrl(false))
    )

    object OptionsListSettingItem : SearchItem(
        GlobalSearchFunction.OptionsListSetting, R.string.commonmodule_search_function_optionslistsetting, SearchType.SearchSettings,
        JumpAction(ActionCollection.optionSettingUrl())
    )

    object QuotesPreferenceItem : SearchItem(
        GlobalSearchFunction.QuotesPreference, R.string.commonmodule_search_function_quotespreference, SearchType.SearchSettings,
        JumpAction(ActionCollection.quotesSettingUrl())
    )

    object FontSettingItem : SearchItem(
        GlobalSearchFunction.FontSetting, R.string.commonmodule_search_function_fontsize, SearchType.SearchSettings,
        JumpAction("setting.font")
    )

    object SettingItem : SearchItem(
        GlobalSearchFunction.Settings, R.string.commonmodule_search_function_setting, SearchType.SearchSettings,
        JumpAction(ActionCollection.settingUrl())
    )

    /**
     * Opens the function map page; like the other JumpAction routes, it is fixed when this object
     * is first used.
     */
    object MoreItem : SearchItem(
        GlobalSearchFunction.More, R.string.commonmodule_search_function_more, SearchType.SearchOther,
        JumpAction(ActionCollection.functionMapUrl())
    )
}
