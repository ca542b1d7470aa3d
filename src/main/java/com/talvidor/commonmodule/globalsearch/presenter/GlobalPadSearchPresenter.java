/*
 * Drives the pad search screen. With no query it builds an idle list from recommended tickers,
 * search history and portfolio tickers. While typing, it debounces keywords into a set of filter
 * codes for the view. The constructor registers with the history manager, the portfolio service,
 * AddPortfolioHelper and, for most search types, the recommend model. A recommend load, a history
 * clear or a portfolio update with empty search text each end in refreshSearchItems. onDestroy
 * detaches only the portfolio and model listeners and the handler; the other two are removed
 * through removeSearchListener and removeAddPortfolioListener, which callers must invoke.
 */
package com.talvidor.commonmodule.globalsearch.presenter;

import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.globalsearch.item.list.HeaderItem;
import com.talvidor.commonmodule.globalsearch.item.list.RecommendItem;
import com.talvidor.commonmodule.globalsearch.item.list.SpecialRegionItem;
import com.talvidor.commonmodule.globalsearch.utils.ItemList;
import com.talvidor.commonmodule.globalsearch.model.RecommendTickersModel;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.search.SearchHistoryItem;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.search.TickerSearchResult;
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;
import com.talvidor.core.ktx.resource.ResourceKt;

import java.util.ArrayList;
import java.util.List;

public class GlobalPadSearchPresenter extends BasePresenter<GlobalPadSearchPresenter.SearchView> implements SearchHistoryManager.HistoryClearListener, SearchResultListItemViewModel.SearchResultItemClickedListener, AddPortfolioHelper.PortfolioAddedListener, BaseModel.ModelListener, SubscriptionListener {
    /**
     * The view's onNoHardware() value is compared with MessageType strings throughout this
     * presenter to decide which list or filters to build.
     */
    public interface SearchView extends ActivityCallbacks {
        /**
         * This presenter itself sends only HISTORY_LIST and PORTFOLIO_UPDATED.
         */
        enum ResultType {
            ACTIVITY_RESUME("activity_resume"),
            PORTFOLIO_UPDATED("portfolio_updated"),
            HISTORY_LIST("history_list"),
            NETWORK("network"),
            ALL("all"),
            STOCKS("Stocks"),
            NEWS("News"),
            COMMENTS("Comments"),
            HELP("Help"),
            USER("User");

            private final String mType;

            ResultType(String type) {
                mType = type;
            }

            public String getType() {
                return mType;
            }
        }

        void showSearchItems(ArrayList<ListItem> searchResults, ResultType type);

        void setSearchLoading(boolean bLoading);

        void showFilterTypes(List<Integer> list,String text);

        String getSearchText();

        String onNoHardware();

        String getPortfolioId();
    }

    /**
     * Per instance, so each presenter reads and writes its own keyword. The delayed
     * runnable reads it when it fires, not when it is posted.
     */
    private String keyword;
    /**
     * Always constructed, but registered as a listener only when commonHeader is created, so only
     * those presenters receive its load results.
     */
    private RecommendTickersModel recommendModel = new RecommendTickersModel();
    private ItemList<ListItem> portfolioItems = new ItemList<>();
    private ItemList<ListItem> pendingItems = new ItemList<>();
    private HeaderItem historyHeader;
    /**
     * One item is reused for the life of the presenter; each recommend load clears and refills its
     * ticker list.
     */
    private RecommendItem recommendSection = new RecommendItem();
    /**
     * Stays null for PORTFOLIO_INDEX and OPTION, and refreshSearchItems uses that null to leave
     * out the recommend header and section.
     */
    private HeaderItem commonHeader;
    private boolean hasPendingPortfolioUpdate = false;
    private String searchType;
    /**
     * Set by a portfolio add or an item click, and reset when a debounced non-empty search runs;
     * callers read it through isPortfolioChanged().
     */
    private boolean portfolioChanged = false;
    PortfolioService portfolioService;
    /**
     * Holds "-1" unless the POSITION_OVERLAP lookup finds a ticker, in which case it holds that
     * ticker's id; it is passed into every ticker row built here.
     */
    private String portfolioId = "-1";
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the debounced runnable
     * runs on that thread.
     */
    private Handler handler ;

    public GlobalPadSearchPresenter(String searchType, String overLapTickerId) {
        handler=new Handler();
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        SearchHistoryManager.getInstance().registerClearListener(this);
        portfolioService.addSubscriptionListener(this);
        historyHeader = new HeaderItem(ResourceKt.getFormattedString(R.string.Search_History_Rcrd_1003));
        historyHeader.isHostory = true;
        if (!ModuleConstants.MessageTypes.MessageType.PORTFOLIO_INDEX.getType().equals(searchType)
                && !ModuleConstants.MessageTypes.MessageType.OPTION.getType().equals(searchType)) {
            commonHeader = new HeaderItem(ResourceKt.getFormattedString(R.string.Search_History_Rcrd_1006));
            recommendModel.register(this);
        }
        AddPortfolioHelper.addListener(this);
        // For POSITION_OVERLAP, matched case-insensitively, only the first overlap ticker counts;
        // an empty list leaves portfolioId at "-1".
        if (ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(searchType)) {
            SearchResultTuple overlapTicker = null;
            List<SearchResultTuple> overlapTickers = SearchHistoryManager.getOverlapTickers(overLapTickerId);
            if (!overlapTickers.isEmpty()) {
                overlapTicker = overlapTickers.get(0);
            }
            if (overlapTicker != null) {
                portfolioId = String.valueOf(overlapTicker.tickerId);
            }
        }
        this.searchType = searchType;
    }

    /**
     * A successful load arrives later in onLoadFinish. In JP, AU and ZA regions the model skips
     * the request, so nothing arrives.
     */
    public void loadRecommendTickers() {
        if (recommendModel != null) {
            recommendModel.load();
        }
    }

    public void clearResults() {
    }

    public void searchKeyword(String key) {
        if (getView() == null) {
            return;
        }
        this.keyword = key;
        // Clearing every pending callback means calls less than 200 ms apart cancel each other.
        // For example, "a" then "ab" 100 ms later fires only once, 200 ms after "ab".
        handler.removeCallbacksAndMessages(null);
        // Debounce: only the latest keyword is handled after 200 ms
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view can detach during the delay, so it is checked again when the runnable
                // fires.
                if (getView() == null) {
                    return;
                }
                // An empty keyword stops the loading state and shows the idle list instead of
                // filters.
                if (TextUtils.isEmpty(GlobalPadSearchPresenter.this.keyword)) {
                    getView().setSearchLoading(false);
                    refreshSearchItems();
                    return;
                }
                portfolioChanged = false;
                LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
                // Treaty agreement counts only for the current username and only while logged in;
                // isLogin, by contrast, is always true in the AU region.
                boolean hasAgreeTreaty = CommentConfig.getInstance().isAgreedTreaty(service.getUsername()) && service.isLoggedIn();
                boolean isSearchPostEnter = CommentSettingsManager.Companion.getInstance().isSearchPostEnter();
                boolean isGroupSearchEnter = CommentSettingsManager.Companion.getInstance().isGroupSearchEnter();
                boolean isLogin = CommentConfig.getInstance().isLoggedIn() || BaseApplication.instance.isAuRegion();
                List<Integer> filters = new ArrayList<>();
                // Three branches: SOCIAL when the region config sync is on, LEARN while isLogin
                // holds, and a default. Every branch adds 2 and 5, but the order differs. For
                // example, the default branch in a non-CN region with post search off, no treaty
                // and not AU gives [2, 3, 5].
                if (ModuleConstants.MessageTypes.MessageType.SOCIAL.getType().equals(
                        getView().onNoHardware()) && TreatyAuthManager.getInstance().getRegionConfigSync()) {
                    if (isSearchPostEnter) {
                        filters.add(4);
                    }
                    if (hasAgreeTreaty) {
                        if (isGroupSearchEnter) {
                            filters.add(7);
                        }
                        // In this branch 8 needs login, or the AU region, and a region other than
                        // SG.
                        if (isLogin && !BaseApplication.instance.isSgRegion()) {
                            filters.add(8);
                        }

                        filters.add(6);
                    } else if (BaseApplication.instance.isAuRegion()) {
                        filters.add(8);
                    }
                    // This branch checks CN through BaseApplication, while the other two branches
                    // use RegionManager.
                    if (!BaseApplication.instance.isCnRegion()) {
                        filters.add(3);
                    }

                    filters.add(2);
                    filters.add(5);
                } else if (ModuleConstants.MessageTypes.MessageType.LEARN.getType().equals(
                        getView().onNoHardware()) && isLogin) {
                    // For LEARN, 8 is added for a non-CN region with the treaty, or for AU in
                    // either case.
                    if (!RegionManager.getInstance().isCnRegion() && hasAgreeTreaty) {
                        filters.add(8);
                    } else if (BaseApplication.instance.isAuRegion()) {
                        filters.add(8);
                    }

                    filters.add(2);
                    if (!RegionManager.getInstance().isCnRegion()) {
                        filters.add(3);
                    }

                    if (isSearchPostEnter) {
                        filters.add(4);
                    }

                    if (hasAgreeTreaty) {
                        if (isGroupSearchEnter) {
                            filters.add(7);
                        }
                        filters.add(6);
                    }
                    filters.add(5);
                } else {
                    filters.add(2);
                    if (!RegionManager.getInstance().isCnRegion()) {
                        filters.add(3);
                    }

                    if (isSearchPostEnter) {
                        filters.add(4);
                    }

                    // In the default branch, treaty-based codes need both the region config sync
                    // and treaty agreement, so SOCIAL with the sync off lands here and gets no 6,
                    // 7 or 8 except AU's 8.
                    if (TreatyAuthManager.getInstance().getRegionConfigSync() && hasAgreeTreaty) {
                        if (isGroupSearchEnter) {
                            filters.add(7);
                        }

                        if (isLogin && !BaseApplication.instance.isSgRegion()) {
                            filters.add(8);
                        }

                        filters.add(6);
                    } else if (BaseApplication.instance.isAuRegion()) {
                        filters.add(8);
                    }
                    filters.add(5);
                }
                // Reads this instance's keyword, which may have been set after this runnable was
                // posted.
                getView().showFilterTypes(filters,keyword);

            }
        },200);
    }

    /**
     * After this the handler is null, and the history-clear and add-portfolio listeners stay
     * registered until their own removal methods are called.
     */
    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        portfolioService.removeSubscriptionListener(this);
        recommendModel.unRegister(this);
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    public void removeAddPortfolioListener() {
        AddPortfolioHelper.removeListener(this);
    }

    public void removeSearchListener() {
        SearchHistoryManager.getInstance().unregisterClearListener(this);
    }

    /**
     * This presenter's own answer is false; onLoadFinish consults the view's isActivityAlive()
     * instead.
     */
    @Override
    public boolean isActivityAlive() {
        return false;
    }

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
    public void onBeforeLoad() {
    }

    /**
     * Results are ignored while no view is attached or the view reports it is not alive. Because a
     * failed reload keeps the model's previous list, the section is rebuilt from those earlier
     * tickers.
     */
    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String errorInfo, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (getView() == null || !getView().isActivityAlive())
            return;
        if (model instanceof RecommendTickersModel && recommendModel.getTickers() != null) {
            recommendSection.recommendTickerlist.clear();
            ArrayList<TickerQuote> tickerQuotes = recommendModel.getTickers();
            for (TickerQuote quote : tickerQuotes) {
                if (quote != null) {
                    // Null quotes are skipped, and each row gets both the view's portfolio id and
                    // this presenter's portfolioId.
                    recommendSection.addData(SearchUtils.buildTickerResultItem(10001, getView().onNoHardware(), quote, getView().onNoHardware(), getView().getSearchText(), getView().getPortfolioId(), portfolioId, this));
                }
            }
            refreshSearchItems();
        }
    }

    @Override
    public void onUnload() {
    }

    /**
     * Runs only with empty search text. Items are added in order: the special-region item or the
     * recommend header and section, then history rows, then the chosen portfolio's header and
     * tickers.
     */
    public void refreshSearchItems() {
        if (getView() == null) return;
        if (!TextUtils.isEmpty(getView().getSearchText())) return;

        ItemList<ListItem> itemlist = new ItemList<>();
        // Special regions get a SpecialRegionItem unless the build is CnLegacy, and can still get
        // the recommend section below.
        if (SearchUtils.isSpecialRegion()) {
            if (!BaseApplication.instance.isCnLegacy()) {
                itemlist.add(new SpecialRegionItem());
            }
        } else {
            // OPTION sends a null list tagged HISTORY_LIST and returns, so it never shows history
            // or portfolio rows.
            if (ModuleConstants.MessageTypes.MessageType.OPTION.getType().equalsIgnoreCase(getView().onNoHardware())) {
                if (TextUtils.isEmpty(getView().getSearchText())) {
                    getView().showSearchItems(null, SearchView.ResultType.HISTORY_LIST);
                }
                return;
            } else if (ModuleConstants.MessageTypes.MessageType.COMMON.getType().equalsIgnoreCase(getView().onNoHardware())) {

            }

        }
        // These regions, and the types built without a recommend header (PORTFOLIO_INDEX, OPTION),
        // never load recommend tickers, so their header and section are left out.
        if(BaseApplication.instance.isJpRegion() || BaseApplication.instance.isAuRegion()||BaseApplication.instance.isZaRegion()){
        }else if (commonHeader != null) {
            itemlist.add(commonHeader);
            itemlist.add(recommendSection);
        }
        // History is shown for POSITION_OVERLAP, COMMENT, COMMON and ALERT, and for PORTFOLIO only
        // when the view's portfolio id is "-1".
        if (ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(getView().onNoHardware())
                || ModuleConstants.MessageTypes.MessageType.COMMENT.getType().equalsIgnoreCase(getView().onNoHardware())
                || ModuleConstants.MessageTypes.MessageType.COMMON.getType().equalsIgnoreCase(getView().onNoHardware())
                || ModuleConstants.MessageTypes.MessageType.ALERT.getType().equalsIgnoreCase(getView().onNoHardware())
                || (ModuleConstants.MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(
                getView().onNoHardware()) && "-1".equalsIgnoreCase(getView().getPortfolioId()))) {

            if (SearchHistoryManager.getInstance().getHistoryCount() > 0) {
                itemlist.add(historyHeader);
                List<SearchHistoryItem> historyItemList = SearchHistoryManager.getInstance().getHistoryItems();
                for (SearchHistoryItem item : historyItemList) {
                    // Only entries of type "1" are cast to TickerSearchResult and shown; entries
                    // of any other type are skipped.
                    if ("1".equals(item.getType())) {
                        TickerSearchResult result = (TickerSearchResult) item;
                        TickerQuote ticker = result.getData();
                        ticker.isHistory = true;
                        itemlist.add(SearchUtils.buildTickerResultItem(10001, getView().onNoHardware(), ticker, getView().onNoHardware(), getView().getSearchText(), getView().getPortfolioId(), portfolioId, this));
                    }
                }
            }
        }
        // Integer.valueOf throws NumberFormatException if the view's id is not numeric. A missing
        // PortfolioInfo drops only the header, and the tickers are still listed.
        if (ModuleConstants.MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(getView().onNoHardware()) && !"-1".equalsIgnoreCase(getView().getPortfolioId())) {
            PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
            PortfolioInfo portfolio = portfolioService.getPortfolioInfo(Integer.valueOf(getView().getPortfolioId()));
            if (portfolio != null) {
                itemlist.add(new HeaderItem(portfolio.getTitle()));
            }
            List<PortfolioTicker> tickers = portfolioService.getPortfolioTickers(Integer.valueOf(getView().getPortfolioId()));
            for (PortfolioTicker ticker : tickers) {
                itemlist.add(SearchUtils.buildPortfolioResultItem(ticker, getView().getPortfolioId(), this));
            }
        }
        // An empty list is still sent, which replaces whatever the view showed before.
        getView().showSearchItems(itemlist, SearchView.ResultType.HISTORY_LIST);
    }

    /**
     * A portfolio add and an item click set the same two flags.
     */
    @Override
    public void onPortfolioAdded(String id) {
        portfolioChanged = true;
        hasPendingPortfolioUpdate = true;
    }

    public boolean isPortfolioChanged() {
        return portfolioChanged;
    }

    @Override
    public void onItemClicked(String id) {
        portfolioChanged = true;
        hasPendingPortfolioUpdate = true;
    }

    /**
     * Does nothing visible if the user has typed text, because refreshSearchItems returns early.
     */
    @Override
    public void onHistoryCleared() {
        refreshSearchItems();
    }

    /**
     * With empty search text the idle list is rebuilt; otherwise the view receives portfolioItems
     * tagged PORTFOLIO_UPDATED.
     */
    @Override
    public void onPortfolioUpdated(int action) {
        if (getView() != null) {
            if (TextUtils.isEmpty(getView().getSearchText())) {
                refreshSearchItems();
            } else {
                getView().showSearchItems(portfolioItems, SearchView.ResultType.PORTFOLIO_UPDATED);
            }
        }
    }

    /**
     * Ticker loads and single-ticker updates from the portfolio subscription cause no change here;
     * only onPortfolioUpdated reacts.
     */
    @Override
    public void onTickersLoaded(List<PortfolioTicker> tickerList, int type) {

    }

    @Override
    public void onTickerUpdated(PortfolioTicker ticker) {

    }

    /**
     * Scheme navigation and message callbacks take no action in this presenter.
     */
    @Override
    public void onSchemeNavigate(String typeAndId) {

    }

    @Override
    public void onMessage(String msgContent) {

    }
}
