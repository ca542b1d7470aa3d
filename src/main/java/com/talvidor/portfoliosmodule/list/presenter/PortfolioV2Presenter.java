package com.talvidor.portfoliosmodule.list.presenter;

import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.presenter.manager.PortfolioTickerRealPriceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of one portfolio's portrait list. It shows the portfolio's tickers from
 * PortfolioService, keeps their quotes polled and subscribed while the page is visible, and
 * applies the sort order and show mode the user picks.
 */
public class PortfolioV2Presenter extends BasePresenter<PortfolioV2Presenter.ViewCallback>
        implements BaseModel.ModelListener {

    private final int portfolioId;
    private final PortfolioService portfolioService;
    private final PortfolioTickerRealPriceManager realPriceManager;
    private boolean pageVisible;

    public PortfolioV2Presenter(int portfolioId) {
        this.portfolioId = portfolioId;
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        realPriceManager = new PortfolioTickerRealPriceManager(portfolioId, false, this) {
            /**
             * Only the rows on screen are subscribed, unless all are asked for or nothing is laid
             * out yet.
             */
            @Override
            public List<PortfolioTicker> loadTickers(boolean all) {
                ViewCallback view = getView();
                if (!all && view != null) {
                    List<PortfolioTicker> shown = view.getPositionList();
                    if (shown != null && !shown.isEmpty()) {
                        return shown;
                    }
                }
                return portfolioService.getPortfolioTickers(PortfolioV2Presenter.this.portfolioId);
            }
        };
    }

    /**
     * Rebinds every row from the cache, then asks for fresh quotes.
     */
    public void reload() {
        showTickers(true);
        realPriceManager.refresh();
    }

    /**
     * Pull to refresh: the list is redrawn from the cache at once and the refresh header closed;
     * the quotes asked for here update the rows when they arrive.
     */
    public void refresh() {
        showTickers(false);
        realPriceManager.refresh();
        ViewCallback view = getView();
        if (view != null) {
            view.onRefreshLayoutFinished();
        }
    }

    /**
     * The whole portfolio is already in the list; loading more shows any tickers not yet drawn and
     * subscribes all of them.
     */
    public void loadMore() {
        ViewCallback view = getView();
        if (view == null) {
            return;
        }
        List<PortfolioTicker> tickers = portfolioService.getPortfolioTickers(portfolioId);
        if (tickers != null && view.getItemCount2() < tickers.size()) {
            showTickers(false);
        }
        realPriceManager.subscribeTickerIds(true);
        view.onRefreshLayoutFinished();
    }

    /**
     * The rows on screen changed, so the subscription follows them.
     */
    public void onScrollIdle() {
        if (pageVisible) {
            realPriceManager.subscribe();
        }
    }

    public void onPageVisible() {
        pageVisible = true;
        ViewCallback view = getView();
        if (view != null) {
            view.applyPageMode(PortfolioUtils.getShowMode(portfolioId));
        }
        showTickers(false);
        realPriceManager.start();
        realPriceManager.subscribe();
        realPriceManager.refresh();
    }

    public void onPageInvisible() {
        pageVisible = false;
        realPriceManager.stop();
    }

    /**
     * The indicator bar hands over the chosen sort order; it is kept on the portfolio and the list
     * is drawn again in that order.
     */
    public void selectPosition(int position) {
        PortfolioInfo portfolio = portfolioService.getPortfolioInfo(portfolioId);
        if (portfolio != null && portfolio.getPositionOrderType() != position) {
            portfolio.setPositionOrderType(position);
            portfolioService.updatePortfolio(portfolio, true);
        }
        showTickers(true);
    }

    public void changeShowMode(int showMode) {
        ViewCallback view = getView();
        if (view != null) {
            view.applyPageMode(showMode);
            view.refreshContent();
        }
    }

    public void release() {
        pageVisible = false;
        realPriceManager.stop();
    }

    private void showTickers(boolean force) {
        ViewCallback view = getView();
        if (view == null) {
            return;
        }
        List<PortfolioTicker> tickers = portfolioService.getPortfolioTickers(portfolioId);
        if (tickers == null) {
            view.clearContent();
            return;
        }
        // Shown in the portfolio's sort order, on a copy so the cached list keeps its own order.
        List<PortfolioTicker> positions = new ArrayList<>(tickers);
        ListUtils.sortByOrder(positions, PortfolioUtils.getOrderType(portfolioId, false));
        view.showPositions(positions, force);
        // A locked portfolio has no add row, so its empty page says so instead of offering one.
        if (tickers.isEmpty() && portfolioService.isLocked(portfolioId)) {
            view.showEmptyState();
        }
    }

    /**
     * Quotes from the position models have been written into PortfolioService; the rows are
     * updated while the list is on screen.
     */
    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        ViewCallback view = getView();
        if (responseCode == 1 && view != null && view.isListReady()) {
            showTickers(false);
        }
    }

    public interface ViewCallback {
        void showPositions(List<PortfolioTicker> positions, boolean force);

        void applyPageMode(int pageMode);

        void refreshContent();

        boolean isListReady();

        void showEmptyState();

        List<PortfolioTicker> getPositionList();

        int getItemCount2();

        void clearContent();

        void openSettings();

        void openStockSearch();

        void onRefreshLayoutFinished();
    }
}
