package com.talvidor.portfoliosmodule.component;

import com.talvidor.core.framework.component.BaseComponent;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.refresh.RefreshService;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.guide.PortfolioGuideActivity;
import com.talvidor.portfoliosmodule.holding.activity.IndexSearchActivity;
import com.talvidor.portfoliosmodule.holding.activity.SharesCashOptActivity;
import com.talvidor.portfoliosmodule.holding.activity.SharesDetailActivity;
import com.talvidor.portfoliosmodule.holding.activity.SharesListActivity;
import com.talvidor.portfoliosmodule.holding.activity.TransactionEditActivity;
import com.talvidor.portfoliosmodule.list.activity.HorizontalPortfolioListActivity;
import com.talvidor.portfoliosmodule.list.activity.PortfolioItemEditActivity;
import com.talvidor.portfoliosmodule.list.activity.PortfolioPositionManagerActivity;
import com.talvidor.portfoliosmodule.list.activity.PortfolioSimulatedHoldingsActivity;
import com.talvidor.portfoliosmodule.list.activity.RegionPositionManagerActivity;
import com.talvidor.portfoliosmodule.service.PortfolioServiceImpl;
import com.talvidor.portfoliosmodule.service.PortfolioServiceProvider;

import java.util.HashMap;

/**
 * Registers the watchlist module: its service provider, its home tab and the routes that
 * ActionCollection builds for the watchlist and holding screens. "home/portfolio" itself opens the
 * home page and is registered by the app's own component.
 */
public class PortfolioComponent extends BaseComponent {

    @Override
    protected void initServiceFatory() {
        Logger.info("PortfolioComponent : initServiceFatory");
        ServiceRegistry.getInstance().registerService(new PortfolioServiceProvider());
    }

    @Override
    public TabComponent createHomeTab() {
        return new PortfolioTab();
    }

    @Override
    public void initJumpRouter() {
        Logger.info("PortfolioComponent : initJumpRouter");
        HashMap<String, String> routes = new HashMap<>();
        routes.put("portfolio_guide_v8", PortfolioGuideActivity.class.getName());
        // param_source says whether the landscape list opens a portfolio or a region.
        routes.put("portfolio.portfolio", HorizontalPortfolioListActivity.class.getName());
        routes.put("portfolio.manager.edit", PortfolioItemEditActivity.class.getName());
        routes.put("region.position.manager", RegionPositionManagerActivity.class.getName());
        routes.put("portfolio.position.manager", PortfolioPositionManagerActivity.class.getName());
        routes.put("simulated_holdings", PortfolioSimulatedHoldingsActivity.class.getName());
        routes.put("shares.list", SharesListActivity.class.getName());
        routes.put("share_detail_activity", SharesDetailActivity.class.getName());
        routes.put("share_cash_opt_activity", SharesCashOptActivity.class.getName());
        routes.put("transaction_edit", TransactionEditActivity.class.getName());
        routes.put("index_search_activity", IndexSearchActivity.class.getName());
        JumpRouter.registerRoutes(routes);
    }

    @Override
    protected void doInit() {
        Logger.info("PortfolioComponent : doInit");
        // The watchlist service hears each login from the start on, and a signed-in user's
        // watchlists are read from the server again.
        PortfolioServiceImpl.getInstance();
        ServiceRegistry.getInstance().getService(RefreshService.class).refresh();
    }

    @Override
    protected void appOpen() {

    }
}
