/*
 * Registers the tablet market module with the shared framework: it supplies the home tab and adds
 * a table of route keys mapped to tablet fragment classes. initJumpRouter runs the base
 * component's route setup first. It then builds one map of route keys to fragment classes and
 * hands it to JumpRouteRegistry in a single call. Last, it passes a separate string-to-string map
 * to JumpRouter.
 */
package com.talvidor.pad.market.compoent;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.component.MarketComponent;
import com.talvidor.marketmodule.list.view.topic.detail.ConceptDetailFragment;
import com.talvidor.pad.market.fragment.CloseWebViewFragment;
import com.talvidor.pad.market.item.active.details.PadMarketActiveRankFragment;
import com.talvidor.pad.market.item.cboe.details.PadMarketExchangeFragment;
import com.talvidor.pad.market.item.change.droper.details.PadMarketTopDropersFragment;
import com.talvidor.pad.market.item.change.gainer.details.PadMarketTopGainersFragment;
import com.talvidor.pad.market.item.commonrank.details.PadMarketCommonRankFragment;
import com.talvidor.pad.market.item.dividend.details.PadMarketHighDividendFragment;
import com.talvidor.pad.market.item.earningsurprise.details.PadFinancialPerspectivePerformanceFragment;
import com.talvidor.pad.market.item.heatmap.details.PadMarketHeatMapDetailsFragment;
import com.talvidor.pad.market.item.heatmap.details.PadMarketHeatMapRightFragment;
import com.talvidor.pad.market.item.hotetf.details.PadHotEtfDetailsFragment;
import com.talvidor.pad.market.item.hotetf.list.PadHotEtfNavigationFragment;
import com.talvidor.pad.market.item.hotsector.details.PadMarketSectorDetailFragment;
import com.talvidor.pad.market.item.insider.details.PadMarketInsiderFragment;
import com.talvidor.pad.market.item.option.details.PadMarketTopOptionFragment;
import com.talvidor.pad.market.item.webullpopular.details.PadMarketTalvidorPopularFragment;
import com.talvidor.pad.market.item.week.details.PadMarket52WeekHighLowFragment;

import java.util.HashMap;

/**
 * Extends MarketComponent and overrides only the home tab factory and the route setup; all other
 * behaviour is inherited.
 */
public class PadMarketComponent extends MarketComponent {

    @Override
    public TabComponent createHomeTab() {
        // A fresh PadMarketTab is built on every call, and each tab caches its own fragment, so
        // that caching is per tab instance and is not shared across calls.
        return new PadMarketTab();
    }

    @Override
    public void initJumpRouter() {
        // The base component's routes are set up before this method's map is registered, so the
        // base registration always comes before the tablet entries.
        super.initJumpRouter();
        // Raw Class values are stored, so the compiler does not check that each value is a
        // fragment. The capacity of 50 is well above the 18 entries added here, so with the
        // default 0.75 load factor the map never resizes while it is filled.
        HashMap<String, Class> routeMap = new HashMap<>(50);

        // 热门etf详情
        routeMap.put("market_hot_etf_details_activity", PadHotEtfDetailsFragment.class);
        // 板块详情
        routeMap.put(ActionCollection.sectorDetailRoute, PadMarketSectorDetailFragment.class);
        // 热力图右侧详情
        routeMap.put(ActionCollection.heatmapRightRoute, PadMarketHeatMapRightFragment.class);
        // 涨幅榜
        routeMap.put("market_top_gainer", PadMarketTopGainersFragment.class);
        // Keys mix literal strings with ActionCollection constants; a HashMap keeps one value per
        // key, so if two puts shared a key the later class would replace the earlier one.
        routeMap.put("market_common_rank", PadMarketCommonRankFragment.class);
        routeMap.put("target.common.close.webview", CloseWebViewFragment.class);

        // This list key and the details key market_hot_etf_details_activity above map to different
        // fragments, so the two keys must stay distinct.
        routeMap.put("market_hot_etf", PadHotEtfNavigationFragment.class);
        routeMap.put("market_high_dividend", PadMarketHighDividendFragment.class);
        routeMap.put("action_financial_perspective_performance", PadFinancialPerspectivePerformanceFragment.class);
        // 期权排行
        routeMap.put("market_top_option", PadMarketTopOptionFragment.class);
        // 交易所
        routeMap.put("market_exchange", PadMarketExchangeFragment.class);
        // 散户热股
        routeMap.put("market_talvidor_popular", PadMarketTalvidorPopularFragment.class);
        // 热力图
        routeMap.put("market_heat_map", PadMarketHeatMapDetailsFragment.class);
        // 52周新高新低
        routeMap.put("market_52_week_high_low", PadMarket52WeekHighLowFragment.class);
        // 最活跃股票
        routeMap.put("market_active", PadMarketActiveRankFragment.class);
        // 跌幅榜
        routeMap.put("market_top_droper", PadMarketTopDropersFragment.class);
        // 概念详情
        routeMap.put(ActionCollection.topicDetailRoute, ConceptDetailFragment.class);
        // 内部人交易
        routeMap.put("senior_holder_activity", PadMarketInsiderFragment.class);
        // All 18 routes are handed over in one call after every put, so the registry receives the
        // complete map at once.
        JumpRouteRegistry.register(routeMap);

        // jumpMap gets no entries before it is passed on, so this call registers an empty
        // string-to-string map.
        HashMap<String, String> jumpMap = new HashMap<>();
        JumpRouter.registerRoutes(jumpMap);
    }
}
