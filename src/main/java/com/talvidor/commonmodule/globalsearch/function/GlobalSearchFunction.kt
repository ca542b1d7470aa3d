/*
 * Lists the functions the global search can offer. Each entry has a numeric string id, a key
 * string and two flags, one for whether login is needed and one for default visibility. The ids
 * are grouped by their hundreds digit, and FunctionItemMapper matches on the id to pick a
 * SearchItem.
 */
package com.talvidor.commonmodule.globalsearch.function

/**
 * functionKey defaults to an empty string, but every entry passes one. needLogin and isDefaultOpen
 * both default to true.
 */
enum class GlobalSearchFunction(
    val id: String,
    val functionKey: String = "",
    val needLogin: Boolean = true,
    val isDefaultOpen: Boolean = true
) {
    Deposit("101", "deposit"),
    Withdrawal("102", "withdrawal"),
    RecurringDeposit("103", "recurringDeposit"),
    TransferStocksIn("104", "transferStocksintoTalvidor"),
    TransferStocksOut("105", "transferStocksoutofTalvidor"),
    SimHoldings("106", "simholdings"),
    Wefolio("107", "wefolio"),
    OTC("108", "otcstocks"),
    Crypto("109", "crypto"),
    Fractional("110", "fractional"),
    Transfer("111","transfer"),

    History("201", "history"),
    OrdersRecords("202", "ordersRecords"),
    IPOOrders("203", "ipoOrders"),
    DividendsRecords("204", "dividendsRecords"),
    OptionsRecords("205", "optionsRecords"),
    FundsRecords("206", "fundsRecords"),

    TradeConfirmation("301", "tradeConfirmation"),
    AccountStatement("302", "accountStatement"),
    TaxDocument("303", "taxDocument"),
    TradingPassword("304", "tradingPassword"),
    ChangeAccountType("305", "changeAccountType"),
    OptionTradingLevel("306", "optionTradingLevel"),
    CryptoTrading("307", "cryptoTrading"),
    Document("308", "document"),
    ManageBrokerageAccount("309", "manage"),

    /**
     * OptionTrade is the only entry that sets needLogin = false by name. ETFIndex is the only
     * entry with isDefaultOpen set to false.
     */
    OptionTrade("310", "optiontrade", needLogin = false),
    ETFIndex("311", "etf", isDefaultOpen = false),

    ASSISTANT("312", "assistant"),

    Screener("401", "screener"),
    /**
     * The third positional argument is needLogin, so this true only repeats the default and leaves
     * isDefaultOpen true.
     */
    IPOCenter("402", "ipoCenterUS",true),
    HKIPOCenter("403", "ipoCenterHK",true),
    Gainers("404", "topgainers"),
    EconomicCalendar("405", "calendar"),

    PromotionCenter("501", "promotionCenter"),
    MyRewards("502", "myRewards"),
    /**
     * This false is positional, so it clears needLogin while isDefaultOpen stays true; the
     * settings entries below work the same way.
     */
    HelpCenter("503", "helpCenter", false),
    MyAlerts("504", "myAlerts"),
    PaperTrade("505", "paperTrade"),
    MarketQuotes("506", "marketQuotes"),
    Learn("507", "learn", false),
    Favorites("508", "favorites"),
    PointsMall("509", "pointsmall"),
    NewsSaved("510", "savednews"),

    Settings("600", "setting", false),
    Theme("601", "theme", false),
    Language("602", "language", false),
    ChartSetting("603", "chartSetting", false),
    OptionsListSetting("604", "optionsListSetting", false),
    QuotesPreference("605", "quotesPreference", false),
    FontSetting("606", "fontSize", false),
    Advisor("607", "Advisor", true),
    CashManage("608", "cashManage", true),
    More("9999", "more", false)
}
