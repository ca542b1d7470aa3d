package com.talvidor.portfoliosmodule.list.presenter;

import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.presenter.manager.RegionTickerRealPriceManager;

import java.util.List;

/**
 * Presenter of a region page of the landscape watchlist: the tickers of all portfolios in one
 * market region, whose quotes the region's own price manager polls and subscribes.
 */
public class HorizontalRegionPresenter extends HorizontalPortfolioPresenter {
    private final String regionId;
    private final RegionTickerRealPriceManager regionPriceManager;

    public HorizontalRegionPresenter(String currencyCode) {
        // The region's rows follow the settings of the portfolio entry the region stands for.
        super(PortfolioUtils.getPortfolioIdByKey(currencyCode));
        this.regionId = currencyCode;
        regionPriceManager = new RegionTickerRealPriceManager(currencyCode, false, this) {
            /**
             * Only the rows on screen are subscribed, unless all are asked for or nothing is laid
             * out yet.
             */
            @Override
            public List<PortfolioTicker> loadTickers(boolean forceLoad) {
                PortfolioView view = getView();
                if (!forceLoad && view != null) {
                    List<PortfolioTicker> shown = view.getVisibleTickers();
                    if (!CollectionUtils.isEmpty(shown)) {
                        return shown;
                    }
                }
                return loadTickerList();
            }
        };
    }

    /**
     * The height of a region row, in dp.
     */
    public int getItemHeight() {
        return 44;
    }

    @Override
    protected List<PortfolioTicker> loadTickerList() {
        return portfolioService == null ? null : portfolioService.getRegionTickers(regionId);
    }

    @Override
    protected void startQuotes() {
        onSetupViews();
    }

    @Override
    protected void refreshQuotes() {
        onRefreshData();
    }

    @Override
    protected void stopQuotes() {
        onReleaseData();
    }

    /**
     * The region's rows are shown: their quotes start.
     */
    protected void onSetupViews() {
        regionPriceManager.start();
        regionPriceManager.subscribe();
        regionPriceManager.refresh();
    }

    public void onRefreshData() {
        regionPriceManager.refresh();
    }

    public void onReleaseData() {
        regionPriceManager.stop();
    }
}
