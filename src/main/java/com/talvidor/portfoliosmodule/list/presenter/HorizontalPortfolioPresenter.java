package com.talvidor.portfoliosmodule.list.presenter;

import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.presenter.manager.PortfolioTickerRealPriceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of one page of the landscape watchlist. It shows the portfolio's tickers from
 * PortfolioService in the portfolio's sort order, and keeps their quotes polled and subscribed
 * while the page is visible.
 */
public class HorizontalPortfolioPresenter extends BasePresenter<HorizontalPortfolioPresenter.PortfolioView>
        implements BaseModel.ModelListener {
    /**
     * At the first showing, a list of up to this many tickers has all its rows subscribed at once.
     */
    protected static final int FIRST_LOAD_LIMIT = 30;

    protected final int portfolioId;
    protected final PortfolioService portfolioService;
    private final PortfolioTickerRealPriceManager realPriceManager;
    private final List<PortfolioTicker> shownTickers = new ArrayList<>();
    private boolean pageVisible;
    private boolean editMode;
    private boolean firstLoad = true;

    public HorizontalPortfolioPresenter(int portfolioId) {
        this.portfolioId = portfolioId;
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        realPriceManager = new PortfolioTickerRealPriceManager(portfolioId, false, this) {
            /**
             * Only the rows on screen are subscribed, unless all are asked for or nothing is laid
             * out yet.
             */
            @Override
            public List<PortfolioTicker> loadTickers(boolean all) {
                PortfolioView view = getView();
                if (!all && view != null) {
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
     * The rows above the first ticker in the page's list.
     */
    public int getHeaderCount() {
        return 0;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The first ticker shown, or null while the page is empty.
     */
    public PortfolioTicker getFirstTicker() {
        return shownTickers.isEmpty() ? null : shownTickers.get(0);
    }

    /**
     * The page's tickers as PortfolioService holds them; a region page reads its region's.
     */
    protected List<PortfolioTicker> loadTickerList() {
        return portfolioService == null ? null : portfolioService.getPortfolioTickers(portfolioId);
    }

    public void onVisible() {
        pageVisible = true;
        loadData();
        startQuotes();
    }

    public void onInvisible() {
        pageVisible = false;
        stopQuotes();
    }

    /**
     * Pull to refresh: the list is drawn again from the cache and fresh quotes are asked for;
     * the quotes update the rows when they arrive.
     */
    public void refresh() {
        onLoadStart();
        loadData();
        refreshQuotes();
        PortfolioView view = getView();
        if (view != null) {
            view.onRefreshComplete();
        }
    }

    protected void startQuotes() {
        realPriceManager.start();
        realPriceManager.subscribe();
        realPriceManager.refresh();
    }

    protected void refreshQuotes() {
        realPriceManager.refresh();
    }

    protected void stopQuotes() {
        realPriceManager.stop();
    }

    /**
     * A load starts: the loading state shows while there is nothing on the page yet.
     */
    public void onLoadStart() {
        PortfolioView view = getView();
        if (view != null && shownTickers.isEmpty()) {
            view.showLoading();
        }
    }

    private void loadData() {
        PortfolioView view = getView();
        if (view == null) {
            return;
        }
        List<PortfolioTicker> tickers = loadTickerList();
        // Shown in the portfolio's sort order, on a copy so the cached list keeps its own order.
        List<PortfolioTicker> positions = tickers == null ? new ArrayList<>() : new ArrayList<>(tickers);
        ListUtils.sortByOrder(positions, PortfolioUtils.getOrderType(portfolioId, false));
        if (firstLoad) {
            onPageReset();
        }
        shownTickers.clear();
        shownTickers.addAll(positions);
        view.showTickers(positions, view.isPageVisible(), true);
        if (positions.isEmpty()) {
            onPageEmpty();
        } else {
            onDataLoaded(positions, firstLoad ? FIRST_LOAD_LIMIT : 0);
        }
        firstLoad = false;
        // A locked or special portfolio has no add row.
        if (portfolioService != null && (portfolioService.isLocked(portfolioId) || portfolioService.isSpecialType(portfolioId))) {
            view.hideAddStock();
        }
    }

    /**
     * The page is about to show a portfolio for the first time: it starts at the top.
     */
    protected void onPageReset() {
        PortfolioView view = getView();
        if (view != null) {
            view.resetScrollPosition();
        }
    }

    public void onPageEmpty() {
        PortfolioView view = getView();
        if (view != null) {
            view.showEmpty();
        }
    }

    /**
     * The page's tickers are drawn. At the first showing, a list within the limit has all its
     * rows subscribed at once; a longer one only the rows on screen, the rest as they scroll in.
     */
    public void onDataLoaded(List<PortfolioTicker> datas, int firstLoadLimit) {
        PortfolioView view = getView();
        if (view == null) {
            return;
        }
        view.showContent();
        if (firstLoadLimit > 0) {
            realPriceManager.subscribeTickerIds(datas.size() <= firstLoadLimit);
        }
    }

    /**
     * Quotes from the position models have been written into PortfolioService; the rows are drawn
     * again while the page is shown. PortfolioService writes them into the tickers the rows hold,
     * so the list sees the same items and each row is drawn again by its position.
     */
    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        PortfolioView view = getView();
        if (responseCode == 1 && view != null && pageVisible) {
            loadData();
            for (int i = 0; i < shownTickers.size(); i++) {
                view.refreshItem(i);
            }
        }
    }

    public interface PortfolioView {
        void showTickers(List<PortfolioTicker> list, boolean isVisibleToUser, boolean isFull);

        void showContent();

        void showEmpty();

        void showLoading();

        void refreshItem(int position);

        void onRefreshComplete();

        List<PortfolioTicker> getVisibleTickers();

        int getFirstVisiblePosition();

        void resetScrollPosition();

        void showSubscriptionTip();

        void showSubscriptionDialog();

        void hideAddStock();

        boolean isPageVisible();

        /**
         * The chart data of the page's tickers has loaded; a page without charts ignores it.
         */
        default void onChartDataLoaded() {
        }
    }
}
