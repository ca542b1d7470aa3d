/*
 * Holds the market module's route table, which maps route names to fully qualified class names;
 * MarketComponent hands it to JumpRouter. The table is built on the first getRouteMap call, and
 * every later call returns that same HashMap, so all callers share one instance and see each
 * other's changes. Values include classes named as activities and classes named as fragments, and
 * the map records only the name, not which kind of class it is.
 */
package com.talvidor.marketmodule.component;

import com.talvidor.commonmodule.fragment.CommonFragmentActivity;
import com.talvidor.commonmodule.globalsearch.GlobalSearchActivity;
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity;
import com.talvidor.commonmodule.globalsearch.tab.learn.LearnListFragment;
import com.talvidor.commonmodule.invite.CommonInviteUserActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.etf.ETFIndexFragment;
import com.talvidor.etf.sublist.index.IndexETFFragment;
import com.talvidor.etf.sublist.investment.ETFRecurringInvestmentFragment;
import com.talvidor.functionMap.FunctionListFragment;
import com.talvidor.commonmodule.webview.CommonWebviewActivity;
import com.talvidor.marketmodule.list.activity.FundListActivity;
import com.talvidor.marketmodule.list.activity.MarketTabActivity;
import com.talvidor.marketmodule.list.fragment.MarketExchangeFragment;
import com.talvidor.marketmodule.list.view.active.details.MarketActiveRankActivity;
import com.talvidor.marketmodule.list.view.calendar.details.MarketCalendarActivity;
import com.talvidor.marketmodule.list.view.commonrank.details.MarketCommonRankActivity;
import com.talvidor.marketmodule.list.view.dividend.details.MarketHighDividendActivity;
import com.talvidor.marketmodule.list.view.dropers.details.MarketTopDropersActivity;
import com.talvidor.marketmodule.list.view.earningsurprise.details.activity.FinancialPerspectivePerformanceActivity;
import com.talvidor.marketmodule.list.view.hotetf.details.HotEtfDetailsActivity;
import com.talvidor.marketmodule.list.view.hotetf.list.HotEtfNavigationActivity;
import com.talvidor.marketmodule.list.view.hotsector.details.MarketSectorDetailActivity;
import com.talvidor.marketmodule.list.view.hotsector.list.MarketHotSectorListActivity;
import com.talvidor.marketmodule.list.view.insider.details.MarketInsiderActivity;
import com.talvidor.marketmodule.list.view.ipocenter.IPOCenterWrapActivity;
import com.talvidor.marketmodule.list.view.option.OptionMainActivity;
import com.talvidor.marketmodule.list.view.option.indicesOption.IndicesOptionListActivity;
import com.talvidor.marketmodule.list.view.socialsentiment.details.MarketSocialSentimentActivity;
import com.talvidor.marketmodule.list.view.technical.details.MarketTechnicalDetailFragment;
import com.talvidor.marketmodule.list.view.topgainers.details.MarketTopGainersActivity;
import com.talvidor.marketmodule.list.view.topic.detail.ConceptDetailActivity;
import com.talvidor.marketmodule.list.view.topic.list.MarketTopicListActivity;
import com.talvidor.marketmodule.list.view.topoption.details.MarketTopOptionActivity;
import com.talvidor.marketmodule.list.view.webullpopular.details.MarketTalvidorPopularActivity;
import com.talvidor.marketmodule.list.view.week.details.Market52WeekHighLowActivity;
import com.talvidor.marketmodule.marginstock.MarketMarginStockActivity;
import com.talvidor.marketmodule.otc.MarketOTCStockActivity;
import com.talvidor.marketmodule.screener.ScreenerHomeActivity;
import com.talvidor.marketmodule.screener.common.builder.ScreenerBuilderActivity;
import com.talvidor.marketmodule.screener.common.result.ScreenerResultActivity;
import com.talvidor.marketmodule.screener.stocks.result.ScreenerRuleResultActivity;
import com.talvidor.marketmodule.search.PadSearchActivity;
import com.talvidor.marketmodule.search.SearchActivity;
import com.talvidor.marketmodule.search.imagescan.StockScreenerAddStocksActivity;
import com.talvidor.option.unusual.detail.UnusualOptionDetailFragment;

import java.util.HashMap;

public class RouteActivityMap {
    /**
     * Stays null until the first getRouteMap call. Being static, it is filled once and then kept
     * for as long as the class stays loaded.
     */
    private static HashMap<String, String> routeMap;

    /**
     * The null test alone decides whether to build the table. After the first call, it returns the
     * cached map at once.
     */
    public static HashMap<String, String> getRouteMap() {
        if (routeMap == null) {
            // Forty-six routes are added below. With capacity 128 and HashMap's default 0.75 load
            // factor, the resize threshold is 96, so filling the map never triggers a rehash.
            routeMap = new HashMap<>(128);
            //market
            routeMap.put("market_financial_calender", MarketCalendarActivity.class.getName());
            // Phone and pad screens get separate keys, marked by the .pad suffix. The caller picks
            // the key, and the map does no device check of its own.
            routeMap.put("target.search", SearchActivity.class.getName());
            routeMap.put("target.search.pad", PadSearchActivity.class.getName());
            routeMap.put("target.search.global", GlobalSearchActivity.class.getName());
            routeMap.put("target.search.global.pad", GlobalSearchPadActivity.class.getName());
            routeMap.put("target.common.fragment", CommonFragmentActivity.class.getName());
            routeMap.put("target.invite.common", CommonInviteUserActivity.class.getName());//去邀请
            routeMap.put("target.common.close.webview", CommonWebviewActivity.class.getName());
            // Keys taken from ActionCollection constants are read when this block runs. If any
            // constant equals another key in this table, the later put replaces the earlier value,
            // because HashMap keeps one value per key.
            routeMap.put(ActionCollection.hotSectorListRoute, MarketHotSectorListActivity.class.getName());
            routeMap.put(ActionCollection.sectorDetailRoute, MarketSectorDetailActivity.class.getName());
            routeMap.put(ActionCollection.topicDetailRoute, ConceptDetailActivity.class.getName());
            routeMap.put(ActionCollection.topicListRoute, MarketTopicListActivity.class.getName());
            routeMap.put("screener_activity", ScreenerHomeActivity.class.getName());
            // IPOCenterWrapActivity is reachable under this key and also under market_ipo_center
            // below; both entries hold the same class name.
            routeMap.put("market.ipo.already.activity", IPOCenterWrapActivity.class.getName());
            routeMap.put("stock_screener_result_activity", ScreenerRuleResultActivity.class.getName());
            routeMap.put("option_screener_result_activity", ScreenerResultActivity.class.getName());
            routeMap.put("stock_screener_add_stocks_activity", StockScreenerAddStocksActivity.class.getName());
            routeMap.put(ActionCollection.marketActivityTabRoute, MarketTabActivity.class.getName());
            // HashMap keys match by exact, case-sensitive string, so a route opens the builder
            // only when the caller sends create_home exactly as written.
            routeMap.put("create_home", ScreenerBuilderActivity.class.getName());
            routeMap.put("market_hot_etf_details_activity", HotEtfDetailsActivity.class.getName());
            routeMap.put("market_hot_etf", HotEtfNavigationActivity.class.getName());
            routeMap.put("market_ipo_center", IPOCenterWrapActivity.class.getName());
            routeMap.put("senior_holder_activity", MarketInsiderActivity.class.getName());
            routeMap.put("market_margin_stock_activity", MarketMarginStockActivity.class.getName());
            routeMap.put("market_otc_stock_activity", MarketOTCStockActivity.class.getName());
            routeMap.put("market_high_dividend", MarketHighDividendActivity.class.getName());
            routeMap.put("action_financial_perspective_performance", FinancialPerspectivePerformanceActivity.class.getName());
            routeMap.put("market_talvidor_popular", MarketTalvidorPopularActivity.class.getName());
            routeMap.put("market_social_sentiment", MarketSocialSentimentActivity.class.getName());
            routeMap.put("market_52_week_high_low", Market52WeekHighLowActivity.class.getName());
            routeMap.put("market_common_rank", MarketCommonRankActivity.class.getName());
            routeMap.put("market_top_gainer", MarketTopGainersActivity.class.getName());
            routeMap.put("market_active", MarketActiveRankActivity.class.getName());
            routeMap.put("market_top_option", MarketTopOptionActivity.class.getName());
            routeMap.put("market_top_droper", MarketTopDropersActivity.class.getName());
            routeMap.put("fund_list", FundListActivity.class.getName());
            // The stored value is a fragment class name even though it sits among activity names;
            // nothing in the map marks the difference.
            routeMap.put("market_exchange", MarketExchangeFragment.class.getName());
            routeMap.put(ActionCollection.optionLandMarketIndexRoute, IndicesOptionListActivity.class.getName());
            routeMap.put(ActionCollection.optionLandRoute, OptionMainActivity.class.getName());
            routeMap.put("learn_list", LearnListFragment.class.getName());
            routeMap.put("technical_list", MarketTechnicalDetailFragment.class.getName());

            // The four routes here and the unusualOption route below all map to fragment-named
            // classes, including the key function_map_activity.
            routeMap.put("function_map_activity", FunctionListFragment.class.getName());
            // Key spelling and case vary from entry to entry, as in ETF_Recurring_Investment,
            // etfsindexList and etf.index, so callers must send each one exactly as written.
            routeMap.put("ETF_Recurring_Investment", ETFRecurringInvestmentFragment.class.getName());
            routeMap.put("etfsindexList", IndexETFFragment.class.getName());
            routeMap.put("etf.index", ETFIndexFragment.class.getName());
            // 注册异动期权跳转
            routeMap.put("unusualOption", UnusualOptionDetailFragment.class.getName());
        }
        // Returns the live map, not a copy. Entries that any holder adds or removes therefore
        // appear in every later call, including the set already passed to
        // JumpRouter.registerRoutes.
        return routeMap;
    }
}
