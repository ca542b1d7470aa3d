/*
 * Base trade component that wires the trade module into the app framework. It registers
 * TradeBaseServiceProvider and registers activity routes from TradeRouteTable, plus fragments for
 * the history and position pages. It also initializes TalvidorTradeApi and refreshes simulated
 * trading accounts when the app opens with a logged-in user. PadTradeComponent extends it,
 * replacing the service step and adding to the routing step by calling super.
 */
package com.talvidor.trade.component;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.component.BaseComponent;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryTradePageFragment;
import com.talvidor.library.broker.common.ticker.position.TickerPositionFragment;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.trade.account.TradeBaseServiceProvider;
import com.talvidor.trade.c.AppEnvProvider;
import com.talvidor.trade.c.TradeInterfaceImpl;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;

import java.util.HashMap;

public class TradeComponent extends BaseComponent {
    @Override
    public TabComponent createHomeTab() {
        return new TradeHomeTab();
    }

    @Override
    protected void initServiceFatory() {
        Logger.log("TradeComponent : initServiceFatory");
        ServiceRegistry.getInstance().registerService(new TradeBaseServiceProvider());
    }

    @Override
    public void initJumpRouter() {
        Logger.log("TradeComponent : initJumpRouter");
        // Activity routes come from the cached map that TradeRouteTable builds on first use.
        JumpRouter.registerRoutes(TradeRouteTable.getRoutes());

        HashMap map = new HashMap<>(1);
        // Fragment registry entries are keyed by ActionCollection constants rather than the string
        // keys that TradeRouteTable uses.
        map.put(ActionCollection.historyTradeRoute, HistoryTradePageFragment.class); // 历史委托 fragment
        map.put(ActionCollection.actionPositionTradeRoute, TickerPositionFragment.class);

        JumpRouteRegistry.register(map);
    }

    @Override
    protected void doInit() {
        Logger.log("TradeComponent : doInit");
        // Hands the trade library the application, the emulator flag, and the interface and
        // environment implementations from com.talvidor.trade.c.
        TalvidorTradeApi.initTalvidorTrade(
                BaseApplication.instance,
                BaseApplication.instance.isEmulator(),
                new TradeInterfaceImpl(),
                new AppEnvProvider()
        );
    }

    @Override
    protected void appOpen() {
        TalvidorTradeApi.appOpen(BaseApplication.instance);
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // The LoginService may not be registered, so it is null-checked before isLoggedIn. The
        // simulated account list is refreshed only for a logged-in user.
        if (loginService != null && loginService.isLoggedIn()) {
            SimulatedTradeAccountManager.getInstance().refreshAccountList();
        }
    }

    @Override
    protected void doPreInit() {
        super.doPreInit();

    }
}
