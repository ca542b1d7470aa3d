package com.talvidor.portfoliosmodule.list.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

/**
 * Presenter of the landscape watchlist: when the screen is created it hands over the user's
 * portfolios, with the one the screen was opened for marked as selected.
 */
public class HorizontalPortfolioListPresenter extends BasePresenter<HorizontalPortfolioListPresenter.PortfolioListListener> {

    private final int portfolioId;

    public HorizontalPortfolioListPresenter(int portfolioId) {
        this.portfolioId = portfolioId;
    }

    /**
     * Loaded once, when the screen is created, so coming back to the screen keeps the portfolio
     * the user picked.
     */
    @Override
    protected void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        loadPortfolios();
    }

    /**
     * Nothing is handed over while there is no portfolio, since the screen shows the first one
     * when the selected id is missing.
     */
    private void loadPortfolios() {
        PortfolioListListener view = getView();
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (view == null || portfolioService == null) {
            return;
        }
        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();
        if (!CollectionUtils.isEmpty(portfolios)) {
            view.onPortfolioListLoaded(portfolios, portfolioId);
        }
    }

    public interface PortfolioListListener {
        void onPortfolioListLoaded(List<PortfolioInfo> portfolioInfos, int selectId);
    }
}
