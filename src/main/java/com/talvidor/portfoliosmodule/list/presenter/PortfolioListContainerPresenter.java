/*
 * Hands the view the user's portfolios when the container is created and again on each change that
 * PortfolioService reports. The presenter registers as a change listener when it is constructed
 * and unregisters when destroyed. Ticker additions and removals are ignored here.
 */
package com.talvidor.portfoliosmodule.list.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.portfolio.listener.PortfolioChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the watchlist's page container: it hands over the user's portfolios when the
 * container is created, and again whenever the list of portfolios changes.
 */
public class PortfolioListContainerPresenter extends BasePresenter<PortfolioListContainerPresenter.ContainerView>
        implements PortfolioChangeListener {
    /**
     * May be null; every use checks it first.
     */
    protected final PortfolioService portfolioService;

    public PortfolioListContainerPresenter() {
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService != null) {
            // Registered at construction, before the view exists; a change reported that early
            // reaches loadPortfolios, which returns without a view.
            portfolioService.addChangeListener(this);
        }
    }

    @Override
    protected void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        loadPortfolios();
    }

    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (portfolioService != null) {
            // Unregistering on destroy stops the service from calling a presenter whose view is
            // gone.
            portfolioService.removeChangeListener(this);
        }
    }

    public void loadPortfolios() {
        ContainerView view = getView();
        if (view == null || portfolioService == null) {
            return;
        }
        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();
        // A null result is replaced with an empty list, so the view always receives a list.
        view.onPortfoliosLoaded(portfolios == null ? new ArrayList<>() : portfolios);
    }

    @Override
    public void onPortfolioChanged() {
        loadPortfolios();
    }

    /**
     * A ticker added or removed changes a page's rows, not the pages; each page redraws itself.
     */
    @Override
    public void onTickerAdded(int portfolioId) {
    }

    @Override
    public void onTickerRemoved(int portfolioId) {
    }

    public interface ContainerView {
        void onPortfoliosLoaded(List<PortfolioInfo> portfolios);
    }
}
