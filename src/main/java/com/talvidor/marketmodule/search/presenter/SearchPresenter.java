/*
 * Drives the search screen: it turns typed keywords into debounced searches, turns search results
 * into ticker rows, and builds the idle list of recommendations, history and portfolio tickers
 * shown when no search applies. SearchV2Model and RecommendTickersModel report back through
 * onLoadFinish. History clearing, portfolio additions and portfolio updates arrive through the
 * other listener methods and mostly end in loadHistoryList. Every list goes to the SearchView
 * tagged with a ResultType for the path that built it. onDestroy removes only the portfolio
 * subscription and the handler, so the owner must call unregisterPortfolio and unregisterHistory.
 */
package com.talvidor.marketmodule.search.presenter;

import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.globalsearch.item.list.HeaderItem;
import com.talvidor.commonmodule.globalsearch.item.list.RecommendItem;
import com.talvidor.commonmodule.globalsearch.item.list.SpecialRegionItem;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchGlobalStockItem;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.search.SearchV2Model;
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.search.model.RecommendTickersModel;
import com.talvidor.marketmodule.search.utils.ListItemList;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchPresenter.SearchView>
        implements SearchHistoryManager.HistoryClearListener, SearchResultListItemViewModel.SearchResultItemClickedListener,
        AddPortfolioHelper.PortfolioAddedListener, BaseModel.ModelListener, SubscriptionListener {


    private SearchV2Model mSearchModel = new SearchV2Model();
    private RecommendTickersModel mRecommendTickerModel = new RecommendTickersModel();
    /**
     * resultList holds the rows of the latest non-empty search; tempList is cleared with it and
     * appended by showPendingResults.
     */
    private ListItemList<ListItem> resultList = new ListItemList<>();
    private ListItemList<ListItem> tempList = new ListItemList<>();
    private RecommendItem recommendSection = new RecommendItem();

    /**
     * Both flags are set when a portfolio is added or a row is clicked. Each new keyword search
     * resets isAdd, but portfolioAdded is never reset in this class.
     */
    private boolean portfolioAdded = false;
    private boolean isAdd = false;
    private HeaderItem historyHeader;
    private HeaderItem recommendHeader;
    /**
     * Held per presenter instance. The delayed runnable reads it when it runs, so it always sees
     * the latest keyword.
     */
    private String keyword;
    PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    private String mSearchType;
    /**
     * "-1" means no portfolio; only a POSITION_OVERLAP search replaces it, with the first overlap
     * tuple's tickerId.
     */
    private String portfolioId = "-1";
    /**
     * Bound to the looper of the thread that builds the presenter; set to null in onDestroy.
     */
    private Handler mHandler = new Handler();

    public SearchPresenter(String searchType, String defaultTickerRegionId) {
        SearchHistoryManager.getInstance().registerClearListener(this);
        portfolioService.addSubscriptionListener(this);
        historyHeader = new HeaderItem(ResourceKt.getFormattedString(R.string.Search_History_Rcrd_1003, new Object[0]));
        historyHeader.isHostory = true;
        // Recommendations load only for search types other than these four; for those four the
        // recommend header stays null.
        if (!ModuleConstants.MessageTypes.MessageType.PORTFOLIO_INDEX.getType().equals(searchType)
                && !ModuleConstants.MessageTypes.MessageType.MULTI_SELECT.getType().equals(searchType)
                && !ModuleConstants.MessageTypes.MessageType.OPTION.getType().equals(searchType)
                && !ModuleConstants.MessageTypes.MessageType.WARRANTS.getType().equals(searchType)) {
            recommendHeader = new HeaderItem(ResourceKt.getFormattedString(R.string.Search_History_Rcrd_1006, new Object[0]));
            recommendHeader.mRightTitle = ResourceKt.getFormattedString(R.string.Notice_Information_Rmd_1017, new Object[0]);
            recommendHeader.mRightTitleClickedJumpString = ActionCollection.getHistoryTradeUrl();
            mRecommendTickerModel.load();
            mRecommendTickerModel.register(this);
        }

        AddPortfolioHelper.addListener(this);
        if (ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(searchType)) {
            SearchResultTuple resultTuple = null;
            // With no overlap tickers the portfolio id keeps its "-1" default.
            List<SearchResultTuple> resultTuples = SearchHistoryManager.getOverlapTickers(defaultTickerRegionId);
            if (!resultTuples.isEmpty()) {
                resultTuple = resultTuples.get(0);
            }
            if (resultTuple != null) {
                this.portfolioId = String.valueOf(resultTuple.tickerId);
            }
        }
        // Trade-assistant searches run as STOCKS searches narrowed by the two filter values, and
        // mSearchType stays unset for them.
        if (ModuleConstants.MessageTypes.MessageType.TRADE_ASSISTANT.getType().equals(searchType)) {
            mSearchModel.setTradeType(ModuleConstants.MessageTypes.MessageType.STOCKS.getType());
            List<String> filterList = new ArrayList<>();
            filterList.add("2");
            filterList.add("filter_etf");
            mSearchModel.setFilterTypes(filterList);
        } else {
            mSearchModel.setTradeType(searchType);
            mSearchType = searchType;
        }
        // Search results come back through onLoadFinish from here on.
        mSearchModel.register(this);
    }

    /**
     * Callbacks the presenter needs from its screen. The string from onNoHardware acts as a gate:
     * while it is non-empty, no idle list is built and portfolio updates re-show the search rows
     * instead.
     */
    public interface SearchView extends ActivityCallbacks {
        void finishLoading();

        void showResults(final ArrayList<ListItem> list, ResultType type);

        void showEmptyState(boolean show);

        String getPortfolioId();

        String getSearchType();

        String onNoHardware();

        void onNotEnrolled();

        /**
         * Tags each showResults call with the path that produced the list; each value carries a
         * lowercase string id.
         */
        public static enum ResultType {
            ACTIVITY_RESUME("activity_resume"),
            PORTFOLIO_UPDATED("portfolio_updated"),
            HISTORY_LIST("history_list"),
            NETWORK("network");

            private final String mType;

            ResultType(String str) {
                mType = str;
            }

            public String getType() {
                return mType;
            }
        }
    }

    public void searchWithDelay(String keyword) {
        this.keyword = keyword;
        // Each call cancels the pending run, so only the last keyword within 200 ms is searched;
        // typing "A" then "AB" 100 ms apart gives one search, for "AB".
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty keyword, e.g. a cleared box, rebuilds the idle list instead of
                // querying.
                if (TextUtils.isEmpty(SearchPresenter.this.keyword)) {
                    loadHistoryList();
                    return;
                }
                // A new search clears the added flag that earlier results may have set.
                isAdd = false;
                if (mSearchModel != null) {
                    mSearchModel.setKeyword(SearchPresenter.this.keyword);
                    mSearchModel.load();
                }
            }
        }, 200);
    }

    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // History and AddPortfolioHelper listeners stay registered here; unregisterHistory and
        // unregisterPortfolio remove them.
        portfolioService.removeSubscriptionListener(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void unregisterPortfolio() {
        AddPortfolioHelper.removeListener(this);
    }

    public void unregisterHistory() {
        SearchHistoryManager.getInstance().unregisterClearListener(this);
    }

    public void showPendingResults() {
        if (this.getView() != null) {
            // Drops the last row of the current results, appends tempList, then shows the list as
            // network results.
            resultList.remove(resultList.size() - 1);
            if (!CollectionUtils.isEmpty(tempList)) {
                resultList.addAll(tempList);
            }
            this.getView().showResults(resultList, SearchView.ResultType.NETWORK);
            this.getView().finishLoading();
        }
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Both model branches need the view, so nothing happens once it is detached.
        if (this.getView() == null) return;

        if (m instanceof SearchV2Model) {
            if (this.getView() == null || !this.getView().isActivityAlive()) {
                return;
            }
            // Code -5 only updates the empty state from isFirstPage; no rows are rebuilt.
            if (code != -5) {
                // Empty results never replace the list. If non-empty results hold no stocks or ETFs,
                // the list is cleared but showResults is not called.
                if (!isEmpty && mSearchModel.getCategoryResult() != null) {
                    resultList.clear();
                    tempList.clear();
                    if (!CollectionUtils.isEmpty(mSearchModel.getCategoryResult().stockAndEtfs)) {
                        for (SearchGlobalStockItem tuple : mSearchModel.getCategoryResult().stockAndEtfs) {
                            if (tuple != null && tuple.ticker != null) {
                                // Each row gets the search type twice, the view's onNoHardware
                                // string, the view's portfolio id and this presenter's own
                                // portfolio id, with this as click listener.
                                SearchResultListItemViewModel vm = SearchUtils.buildTickerResultItem(tuple.modelType,
                                        getView().getSearchType(), tuple.ticker, getView().getSearchType(),
                                        getView().onNoHardware(), this.getView().getPortfolioId(), portfolioId, this);
                                resultList.add(vm);
                            }
                        }
                        this.getView().showResults(resultList, SearchView.ResultType.NETWORK);
                    }
                }
                // An empty result leaves the old rows in place and lets the view react through
                // onNotEnrolled.
                if (isEmpty) {
                    getView().onNotEnrolled();
                }
            } else {
                this.getView().showEmptyState(isFirstPage);
            }
            // Loading ends for every search callback, code -5 included.
            this.getView().finishLoading();
        } else if (m instanceof RecommendTickersModel) {
            // The section is replaced only when the model holds a list; with no list the section
            // and the idle list stay as they were.
            if (mRecommendTickerModel.getRecommendTickers() != null) {
                recommendSection.recommendTickerlist.clear();
                for (TickerQuote t : mRecommendTickerModel.getRecommendTickers()) {
                    if (t != null) {
                        // Passes 10001 as the model type, the same value used for history and
                        // option rows.
                        recommendSection.addData(SearchUtils.buildTickerResultItem(10001, this.getView().getSearchType(),
                                t, this.getView().getSearchType(), this.getView().onNoHardware(), this.getView().getPortfolioId(), portfolioId, this));
                    }
                }
                // Recommendations reach the screen through the idle list, so they show without any
                // search.
                loadHistoryList();
            }
        }

    }

    public void loadHistoryList() {
        // The idle list is built only while the view's onNoHardware string is empty.
        if (this.getView() == null || !TextUtils.isEmpty(getView().onNoHardware())) {
            return;
        }
        ListItemList<ListItem> historyList = new ListItemList<>();
        // Outside a special region, and for these four types in any region, the sectioned list is
        // built. Other types in a special region get the banner, plus the history and portfolio
        // sections below.
        if (!SearchUtils.isSpecialRegion()
                || ModuleConstants.MessageTypes.MessageType.OPTION.getType().equalsIgnoreCase(getView().getSearchType())
                || ModuleConstants.MessageTypes.MessageType.WARRANTS.getType().equalsIgnoreCase(getView().getSearchType())
                || ModuleConstants.MessageTypes.MessageType.MULTI_SELECT.getType().equalsIgnoreCase(getView().getSearchType())
                || ModuleConstants.MessageTypes.MessageType.TRADE_ASSISTANT.getType().equalsIgnoreCase(getView().getSearchType())) {
            // Warrants and multi-select show a null list and skip every later section.
            if (ModuleConstants.MessageTypes.MessageType.WARRANTS.getType().equalsIgnoreCase(getView().getSearchType()) || ModuleConstants.MessageTypes.MessageType.MULTI_SELECT.getType().equalsIgnoreCase(getView().getSearchType())) {
                if (TextUtils.isEmpty(getView().onNoHardware())) {
                    getView().showResults(null, SearchView.ResultType.HISTORY_LIST);
                }
                return;
            }

            // Recommendations appear only for COMMON searches outside the JP, AU and ZA regions.
            if (ModuleConstants.MessageTypes.MessageType.COMMON.getType().equalsIgnoreCase(getView().getSearchType())
                    && !(BaseApplication.instance.isJpRegion()
                    || BaseApplication.instance.isAuRegion()
                    || BaseApplication.instance.isZaRegion())) {
                historyList.add(recommendHeader);
                historyList.add(recommendSection);
            }

            if (ModuleConstants.MessageTypes.MessageType.OPTION.getType().equalsIgnoreCase(getView().getSearchType())
                    && SearchHistoryManager.getInstance().getOptionCount() > 0) {
                historyList.add(historyHeader);
                for (TickerQuote t : SearchHistoryManager.getInstance().getSearchOptions()) {
                    // Marks the shared bean as history before building its row.
                    t.isHistory = true;
                    historyList.add(SearchUtils.buildTickerResultItem(10001, getView().getSearchType(),
                            t, this.getView().getSearchType(), getView().onNoHardware(), this.getView().getPortfolioId(), portfolioId, this));
                }
            }
        } else {
            // show banner
            historyList.add(new SpecialRegionItem());
        }

        // && binds tighter than ||, so the "-1" portfolio check applies only to PORTFOLIO. Every
        // other listed type shows history whenever the visible count is above zero.
        if ((ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(getView().getSearchType())
                || ModuleConstants.MessageTypes.MessageType.COMMENT.getType().equalsIgnoreCase(getView().getSearchType())
                || ModuleConstants.MessageTypes.MessageType.COMMON.getType().equalsIgnoreCase(getView().getSearchType())
                || ModuleConstants.MessageTypes.MessageType.ALERT.getType().equalsIgnoreCase(getView().getSearchType())
                || ModuleConstants.MessageTypes.MessageType.TRADE_ASSISTANT.getType().equalsIgnoreCase(getView().getSearchType())
                || ModuleConstants.MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(getView().getSearchType()) && "-1".equalsIgnoreCase(getView().getPortfolioId()))
                && SearchHistoryManager.getInstance().getVisibleHistoryCount() > 0) {
            historyList.add(historyHeader);
            for (TickerQuote t : SearchHistoryManager.getInstance().getHistoryBeans()) {
                t.isHistory = true;
                // 仅显示股票和ETF
                if (!ModuleConstants.MessageTypes.MessageType.TRADE_ASSISTANT.getType().equalsIgnoreCase(getView().getSearchType())
                        || t.isStock() || t.isETF()) {
                    historyList.add(SearchUtils.buildTickerResultItem(10001, getView().getSearchType(),
                            t, this.getView().getSearchType(), getView().onNoHardware(), this.getView().getPortfolioId(), portfolioId, this));
                }
            }
        }

        // A real portfolio id lists that portfolio instead: its title header when the info exists,
        // then one row per ticker. The id must parse as an integer, or Integer.valueOf throws.
        if (ModuleConstants.MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(this.getView().getSearchType())
                && !"-1".equalsIgnoreCase(this.getView().getPortfolioId())) {
            PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
            PortfolioInfo info = portfolioService.getPortfolioInfo(Integer.valueOf(this.getView().getPortfolioId()));
            if (info != null) {
                historyList.add(new HeaderItem(info.getTitle()));
            }
            for (PortfolioTicker ticker : portfolioService.getPortfolioTickers(Integer.valueOf(this.getView().getPortfolioId()))) {
                historyList.add(SearchUtils.buildPortfolioResultItem(ticker, this.getView().getPortfolioId(), this));
            }
        }
        // An empty list is still shown, e.g. for a PORTFOLIO search with id "-1" and no history
        // outside a special region.
        this.getView().showResults(historyList, SearchView.ResultType.HISTORY_LIST);
    }

    public void onUnload() {

    }

    @Override
    public void onHistoryCleared() {
        loadHistoryList();
    }

    @Override
    public void onPortfolioAdded(String model) {
        // A portfolio addition and a row click both mark that something was added; callers read
        // this through isAdd and isPortfolioAdded.
        this.isAdd = true;
        this.portfolioAdded = true;
    }

    @Override
    public void onItemClicked(String tickerId) {
        this.isAdd = true;
        this.portfolioAdded = true;
    }

    public boolean isAdd() {
        return this.isAdd;
    }

    public boolean isPortfolioAdded() {
        return portfolioAdded;
    }

    @Override
    public void onPortfolioUpdated(int portfolioId) {
        if (this.getView() != null) {
            // With an empty onNoHardware string, the idle list is rebuilt to show the new
            // portfolio contents; otherwise the last search rows are re-shown tagged
            // PORTFOLIO_UPDATED.
            if (TextUtils.isEmpty(this.getView().onNoHardware())) {
                loadHistoryList();
            } else {
                this.getView().showResults(resultList, SearchView.ResultType.PORTFOLIO_UPDATED);
            }
        }
    }

    @Override
    public void onBeforeLoad() {

    }

    @Override
    public boolean isActivityAlive() {
        return false;
    }

    /**
     * Loading, error, navigation and message callbacks are ignored by the presenter.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onSchemeNavigate(String scheme) {

    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * Only onPortfolioUpdated triggers a refresh; ticker additions and ticker loads do nothing
     * here.
     */
    @Override
    public void onTickerAdded(PortfolioTicker item) {

    }

    @Override
    public void onTickersLoaded(List<PortfolioTicker> tickers, int portfolioId) {

    }

    public void onCleared() {

    }
}
