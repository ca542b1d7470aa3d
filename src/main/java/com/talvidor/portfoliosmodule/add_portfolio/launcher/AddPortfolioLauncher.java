package com.talvidor.portfoliosmodule.add_portfolio.launcher;

import android.content.Context;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.service.PortfolioServiceImpl;

import java.util.List;

/**
 * Adds tickers chosen outside the watchlist (a web page's "add to portfolios") to the default
 * portfolio, then tells the caller it has finished. With no portfolio known yet, nothing is added
 * but the caller is still told.
 */
public final class AddPortfolioLauncher {

    private AddPortfolioLauncher() {
    }

    public static void launch(Context context, List<PortfolioTicker> selectedTickers, AlertService.FinishListener finishListener) {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        int portfolioId = PortfolioServiceImpl.getInstance().getPortfolioId();
        if (portfolioService != null && portfolioId != -1 && !CollectionUtils.isEmpty(selectedTickers)) {
            for (PortfolioTicker ticker : selectedTickers) {
                ticker.setPortfolioId(portfolioId);
                portfolioService.savePortfolioTicker(ticker, true);
            }
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }
}
