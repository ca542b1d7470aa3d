/*
 * Identifies the pages whose loading and performance the statistics code can tag.
 */
package com.talvidor.core.statistics.performance;

public enum PageKind {
    TickerDetail, // 个股详情页
    StockPlaceOrder, // 股票下单
    MarketIdex, // 大盘
    TradeAssetPage,
    CommunityIndex,
    OptionPlaceOrder, // 旧期权下单
    OptionPlaceOrderV2,  // 新期权下单
    portfolioRootPage,
    portfolioPage,
    optionQuote
}
