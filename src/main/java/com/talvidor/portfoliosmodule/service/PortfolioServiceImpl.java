/*
 * Serves the AlertService contract for the portfolios module through one eagerly created instance.
 * Alert queries and changes go to PortfolioCollectManager, titles go to GroupUrlResolver and
 * PortfolioUtils, and the add flow goes to AddPortfolioLauncher. The class also tracks the current
 * portfolio id and decides whether the first-time guide applies, and attachActivity uses both to
 * choose the URL it opens. The constructor takes PortfolioService, LoginService and RefreshService
 * from ServiceRegistry and registers itself for login events, so those services must be resolvable
 * when the class is initialised. Logging out resets the id and name state and asks for a refresh.
 */
package com.talvidor.portfoliosmodule.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.refresh.RefreshService;
import com.talvidor.core.framework.service.services.listeners.ChangeListener;
import com.talvidor.core.framework.service.services.listeners.OperationCallback;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.add_portfolio.launcher.AddPortfolioLauncher;
import com.talvidor.portfoliosmodule.list.formatter.GroupUrlResolver;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioCache;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioSettingConfig;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.presenter.manager.PortfolioCollectManager;
import com.talvidor.portfoliosmodule.list.presenter.manager.PortfolioManager;
import com.talvidor.portfoliosmodule.list.view.TalvidorTradeAdGuideView;

import java.util.List;

public class PortfolioServiceImpl extends LoginListener implements AlertService {
    /**
     * -1 means no portfolio chosen yet. getPortfolioId fills it lazily, and onLogout sets it back.
     */
    private int portfolioId = -1;
    /**
     * Built during class initialisation, so the registry lookups in the constructor run on the
     * first access to this class.
     */
    private static PortfolioServiceImpl alertService = new PortfolioServiceImpl();
    private PortfolioService portfolioService;
    private LoginService loginService;
    /**
     * Boxed, so null can mean not yet computed. Only shouldShowGuide sets it, and nothing here
     * resets it, not even onLogout.
     */
    private Boolean firstTimeGuideFlag;
    private RefreshService refreshService;
    private String cachedPortfolioName;

    public static PortfolioServiceImpl getInstance() {
        return alertService;
    }

    private PortfolioServiceImpl() {
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        loginService.addLoginListener(this);
        refreshService = ServiceRegistry.getInstance().getService(RefreshService.class);
    }

    public Integer getPortfolioId() {
        // Only while the id is still -1, the first portfolio's id is stored, so later calls skip
        // the lookup. With no portfolios it stays -1, and -1 is returned.
        if (portfolioId == -1 && !CollectionUtils.isEmpty(portfolioService.getPortfolios())) {
            portfolioId = portfolioService.getPortfolios().get(0).getId();
        }
        return portfolioId;
    }

    public String getPortfolioName() {
        // While the cache is null, the first name from PortfolioManager is returned without being
        // stored, so each call repeats the lookup. With no names, null is returned.
        if (cachedPortfolioName == null) {
            List<String> portfolioNames = PortfolioManager.getInstance().getPortfolioNames();
            if (!CollectionUtils.isEmpty(portfolioNames)) {
                return portfolioNames.get(0);
            }
        }

        return cachedPortfolioName;
    }

    /**
     * The tab, biz and group checks each map to the matching PortfolioCollectManager query. The
     * add and remove methods below follow the same mapping.
     */
    @Override
    public boolean hasTickerAlert(int bizType, String tickerId, String bizId) {
        return PortfolioCollectManager.getInstance().containsTab(bizType, tickerId, bizId);
    }

    @Override
    public boolean hasAlertByBiz(int bizType, String tickerId, String groupId) {
        return PortfolioCollectManager.getInstance().containsBiz(bizType, tickerId, groupId);
    }

    @Override
    public boolean hasAlert(int bizType, String tickerId) {
        return PortfolioCollectManager.getInstance().containsGroup(bizType, tickerId);
    }

    @Override
    public void addTickerAlert(int bizType, String id, String extData, OperationCallback callback) {
        PortfolioCollectManager.getInstance().addCollect(bizType, id, extData, callback);
    }

    @Override
    public void addOptionAlert(int bizType, String id, String groupId, String extData, OperationCallback callback) {
        PortfolioCollectManager.getInstance().addCollectWithTab(bizType, id, groupId, extData, callback);
    }

    @Override
    public void addOptionAlertFull(int bizType, String id, String groupId, String extData, String extData2, OperationCallback callback) {
        PortfolioCollectManager.getInstance().addCollectWithBiz(bizType, id, groupId, extData, extData2, callback);
    }

    /**
     * This three-argument overload removes by tab. The two-argument overload further down removes
     * by group.
     */
    @Override
    public void removeAlert(int bizType, String id, String extData, OperationCallback callback) {
        PortfolioCollectManager.getInstance().removeCollectByTab(bizType, id, extData, callback);
    }

    @Override
    public void removeAlertByBiz(int bizType, String tickerId, String resourceId, OperationCallback callback) {
        PortfolioCollectManager.getInstance().removeCollectByBiz(bizType, tickerId, resourceId, callback);
    }

    @Override
    public String getSymbolTitle(PortfolioGroup info) {
        return GroupUrlResolver.resolveGroupUrl(info);
    }

    @Override
    public void removeAlert(int bizType, String tickerId, OperationCallback callback) {
        PortfolioCollectManager.getInstance().removeCollectByGroup(bizType, tickerId, callback);
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        PortfolioCollectManager.getInstance().addChangeListener(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        PortfolioCollectManager.getInstance().removeChangeListener(listener);
    }

    @Override
    public boolean checkAlert(TickerQuote quote) {
        // Decided by PortfolioCache's permission check on the quote, not by the collect manager.
        return PortfolioCache.getInstance().hasPermission(quote);
    }

    public boolean shouldShowGuide() {
        // Computed once, on the first call. It is true only when a PreferenceService exists and
        // its default portfolio id is -1. With no PreferenceService the guide stays off.
        if (this.firstTimeGuideFlag == null) {
            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            if (preferenceService != null) {
                this.firstTimeGuideFlag = preferenceService.getDefaultPortfolioId() == -1;
            } else {
                this.firstTimeGuideFlag = false;
            }
        }

        return this.firstTimeGuideFlag;
    }

    public void setPortfolioId(int id) {
        if (this.portfolioId != id) {
            this.portfolioId = id;
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        // In guide mode the first portfolio is opened by name, otherwise by id
        if (shouldShowGuide()) {
            // Nothing is opened when no name is available.
            if (!TextUtils.isEmpty(getPortfolioName())) {
                JumpRouter.jump(activity, ActionCollection.portfolioNameUrl(getPortfolioName(), false));
            }
        } else {
            // -1 means getPortfolioId found no portfolio, so no jump happens.
            if (getPortfolioId() != -1) {
                JumpRouter.jump(activity, ActionCollection.portfolioIdUrl(getPortfolioId()));
            }
        }
    }

    @Override
    public void refresh() {
        refreshService.refresh();
        // Runs on every refresh call, after the reload has been requested.
        PortfolioSettingConfig.getInstance().setInitIndexShown();
    }

    @Override
    public String getAlertTitle(PortfolioInfo info) {
        return PortfolioUtils.getPortfolioTitle(info);
    }

    @Override
    public View createView(Context context, int marketType) {
        // marketType is passed to the view unchanged.
        return new TalvidorTradeAdGuideView(context, marketType);
    }

    @Override
    public void loadAlerts(Context context, List<PortfolioTicker> selectedTickers, FinishListener finishListener) {
        // finishListener goes to the launcher, which decides when to call it.
        AddPortfolioLauncher.launch(context, selectedTickers, finishListener);
    }

    /**
     * Registration needs no handling here. Login and logout do the refreshing.
     */
    @Override
    public void onRegister() {

    }

    /**
     * The signed-in user's watchlists are read from the server.
     */
    @Override
    public void onLogin() {
        refreshService.refresh();
    }

    /**
     * Clears per-account state, so the next getPortfolioId picks the first portfolio of whoever
     * logs in next; the device's own watchlists show again.
     */
    @Override
    public void onLogout() {
        this.portfolioId = -1;
        this.cachedPortfolioName = null;
        refreshService.refresh();
    }

    /**
     * A cancelled login leaves the id, the name and the guide flag untouched.
     */
    @Override
    public void onCancel() {

    }
}
