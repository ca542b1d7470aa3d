/*
 * Lazily creates one shared manager and turns the portfolio service's PortfolioInfo list into
 * display titles, one per portfolio, through PortfolioUtils.getPortfolioTitle.
 */
package com.talvidor.portfoliosmodule.list.presenter.manager;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the user's portfolios as the watchlist names them, in the service's order.
 */
public class PortfolioManager {

    /**
     * volatile so that a thread which sees the field set also sees the fully built manager in the
     * double-checked getInstance below.
     */
    private static volatile PortfolioManager sInstance;

    public static PortfolioManager getInstance() {
        // The first check skips the lock once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from building two managers.
        if (sInstance == null) {
            synchronized (PortfolioManager.class) {
                if (sInstance == null) {
                    sInstance = new PortfolioManager();
                }
            }
        }
        return sInstance;
    }

    public List<String> getPortfolioNames() {
        List<String> names = new ArrayList<>();
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // With no registered service the caller gets an empty list, not null.
        if (portfolioService == null) {
            return names;
        }
        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();
        // A null or empty portfolio list also gives an empty list; otherwise the names keep the
        // service's order, so index i names the i-th portfolio.
        if (!CollectionUtils.isEmpty(portfolios)) {
            for (PortfolioInfo portfolio : portfolios) {
                names.add(PortfolioUtils.getPortfolioTitle(portfolio));
            }
        }
        return names;
    }
}
