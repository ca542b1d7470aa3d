/*
 * Collects held tickers by asking the registered portfolio service for every portfolio and merging
 * the ticker lists of those flagged as trade holding lists. It also keeps a list of user
 * listeners. Each call builds a new list, which is empty when no portfolio service is registered.
 */
package com.talvidor.trade.account;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.trade.AccountService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's brokerage accounts as other modules see them: the tickers held in the accounts are
 * those of the trade holding lists, which the server keeps among the user's portfolios.
 */
public class AccountServiceImpl implements AccountService {
    private static final AccountServiceImpl instance = new AccountServiceImpl();

    /**
     * Copy-on-write, so the listeners can be walked while others add themselves. Null and
     * duplicate listeners are refused on add.
     */
    private final List<UserListener> userListeners = new CopyOnWriteArrayList<>();

    public static AccountServiceImpl getInstance() {
        return instance;
    }

    @Override
    public void addUserListener(UserListener listener) {
        if (listener != null && !userListeners.contains(listener)) {
            userListeners.add(listener);
        }
    }

    @Override
    public List<PortfolioTicker> getAccountTickers() {
        List<PortfolioTicker> tickers = new ArrayList<>();
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService == null) {
            return tickers;
        }
        for (PortfolioInfo portfolio : portfolioService.getPortfolios()) {
            if (portfolio != null && portfolio.isTradeHoldingPortfolio()) {
                // Tickers are appended in portfolio order without merging, so a ticker held in two
                // trade lists appears twice.
                tickers.addAll(portfolioService.getPortfolioTickers(portfolio.getId()));
            }
        }
        return tickers;
    }
}
