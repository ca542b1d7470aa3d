/*
 * Plugs the market module into the component framework. It registers the market service provider,
 * supplies MarketHomeTab as the home tab, registers route names for jumps, and refreshes the
 * option and stock screener configurations on app open. Each method overrides a BaseComponent
 * hook, and the class holds no fields of its own.
 */
package com.talvidor.marketmodule.component;

import com.talvidor.core.framework.component.BaseComponent;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.fractionalshare.FractionalShareDetailListFragment;
import com.talvidor.marketmodule.fractionalshare.FractionalShareGuideListFragment;
import com.talvidor.marketmodule.list.view.ipocenterhk.HKIPOCenterFragment;
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;
import com.talvidor.marketmodule.service.MarketServiceProvider;

import java.util.HashMap;

public class MarketComponent extends BaseComponent {

    @Override
    protected void initServiceFatory() {
        ServiceRegistry.getInstance().registerService(MarketServiceProvider.INSTANCE);
    }

    @Override
    protected void doInit() {

    }

    @Override
    public TabComponent createHomeTab() {
        return new MarketHomeTab();
    }

    @Override
    public void initJumpRouter() {
        // Routes go to two registries: JumpRouteRegistry takes Class objects, while JumpRouter
        // takes class-name strings. The two fractional-share keys are placed in both, but the HK
        // IPO center fragment is placed only in JumpRouteRegistry.
        HashMap<String, Class> hashMap = new HashMap<>();
        hashMap.put("market.hk.ipo.center.fragment", HKIPOCenterFragment.class);
        hashMap.put("fractional_share_guide_list", FractionalShareGuideListFragment.class);
        hashMap.put("fractional_share_detail_list", FractionalShareDetailListFragment.class);
        // 注册路由
        JumpRouteRegistry.register(hashMap);

        HashMap<String, String> fractionalRouterMap = new HashMap<>();
        fractionalRouterMap.put("fractional_share_guide_list", FractionalShareGuideListFragment.class.getName());
        fractionalRouterMap.put("fractional_share_detail_list", FractionalShareDetailListFragment.class.getName());
        JumpRouter.registerRoutes(fractionalRouterMap);
        // Adds the larger name-to-class-name table from RouteActivityMap, which that class builds
        // on its first getRouteMap call and returns as the same instance afterwards.
        JumpRouter.registerRoutes(RouteActivityMap.getRouteMap());
    }

    @Override
    protected void appOpen() {
        OptionScreenerConfManager.Companion.getInstance().refresh();
        StockScreenerConfManager.getInstance().refresh();
    }
}
