/*
 * Drives a global search screen. With an empty keyword it builds a starting list of
 * recommendations, search history, recently visited funds or the tickers of one portfolio,
 * depending on the view's search type. With a keyword it decides which result sections the view
 * should show, and in what order. Keystrokes go through search(), which waits 200 ms on a Handler
 * and then either calls refreshItems() or hands an ordered list of section codes to
 * SearchView.showTypes. Recommendation loads, history clearing and portfolio changes arrive
 * through listeners registered in the constructor, and each ends in refreshItems() or a direct
 * view update. onDestroy drops only the subscription listener and the handler; the history and
 * add-portfolio listeners stay until the owner calls the two unregister methods.
 */
package com.talvidor.commonmodule.globalsearch.presenter;

import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.globalsearch.utils.ItemList;
import com.talvidor.commonmodule.globalsearch.item.FunctionIdItem;
import com.talvidor.commonmodule.globalsearch.item.list.FundVisitItem;
import com.talvidor.commonmodule.globalsearch.item.list.FundVisitTitleItem;
import com.talvidor.commonmodule.globalsearch.item.list.HeaderItem;
import com.talvidor.commonmodule.globalsearch.item.list.RecommendItem;
import com.talvidor.commonmodule.globalsearch.item.list.SpecialRegionItem;
import com.talvidor.commonmodule.globalsearch.item.list.WealthHeaderItem;
import com.talvidor.commonmodule.globalsearch.model.RecommendTickersModel;
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchHistory;
import com.talvidor.commonmodule.hometab.HomeType;
import com.talvidor.commonmodule.hometab.MainTabManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants.MessageTypes;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.search.FunctionSearchResult;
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
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;
import com.talvidor.core.framework.service.services.region.RegionService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.resource.ResourceKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements five listener interfaces so that one object receives history, click, portfolio-add,
 * model-load and subscription callbacks; only the callbacks that rebuild the list or set flags
 * have bodies.
 */
public class GlobalSearchPresenter extends BasePresenter<GlobalSearchPresenter.SearchView> implements SearchHistoryManager.HistoryClearListener,
        SearchResultListItemViewModel.SearchResultItemClickedListener, AddPortfolioHelper.PortfolioAddedListener, BaseModel.ModelListener,
        SubscriptionListener {

    private String type;
    /**
     * Loaded and registered only when the constructor's type is neither PORTFOLIO_INDEX nor
     * OPTION; its tickers are copied into recommendItem by onLoadFinish.
     */
    private RecommendTickersModel recommendTickersModel = new RecommendTickersModel();
    /**
     * Sent to the view with PORTFOLIO_UPDATED when a portfolio changes while a keyword is entered.
     */
    private ItemList<ListItem> portfolioItems = new ItemList<ListItem>();
    private ItemList<ListItem> cachedItems = new ItemList<ListItem>();
    /**
     * One instance is reused across refreshes, so onLoadFinish clears its ticker list before
     * refilling it; otherwise each reload would append another copy of the recommendations.
     */
    private RecommendItem recommendItem = new RecommendItem();
    /**
     * Held per presenter instance. The delayed runnable reads it
     * when it runs, not when it is posted, so it always sees the newest keyword.
     */
    private String searchKeyword;
    /**
     * Set by the add-portfolio callbacks and read by the view through isPortfolioAdded; no shown
     * method sets it back to false.
     */
    private boolean portfolioAdded = false;
    /**
     * Also set by the add-portfolio callbacks, and cleared each time the debounced search runs
     * with a non-empty keyword.
     */
    private boolean needReload = false;
    /**
     * Fetched at construction; the constructor registers this presenter on it as a subscription
     * listener and onDestroy removes it again.
     */
    PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    /**
     * Stays "-1" unless the presenter is built for POSITION_OVERLAP. It is passed as the last id
     * to buildTickerResultItem and is separate from the view's own getTickerId().
     */
    private String tickerId = "-1";
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so the
     * debounced runnable runs on that thread, and that thread needs a looper.
     */
    private Handler handler = new Handler();
    private HeaderItem historyHeader;
    /**
     * Stays null when the constructor's type is PORTFOLIO_INDEX or OPTION.
     */
    private HeaderItem noticeHeader;

    /**
     * @param type 搜索结果项的type
     */
    public GlobalSearchPresenter(String type, String watchlistId) {
        // Registered from construction on; onDestroy does not undo this, only
        // unregisterHistoryListener does.
        SearchHistoryManager.getInstance().registerClearListener(this);
        portfolioService.addSubscriptionListener(this);
        historyHeader = new HeaderItem(ResourceKt.getFormattedString(R.string.Search_History_Rcrd_1003, new Object[0]));
        // Marks this header as the history header, unlike the notice header and the portfolio
        // title headers.
        historyHeader.isHostory = true;
        // Uses the constructor argument, not the view's search type. For PORTFOLIO_INDEX or OPTION
        // the notice header is never built and no recommendations are requested.
        if (!MessageTypes.MessageType.PORTFOLIO_INDEX.getType().equals(type)
                && !MessageTypes.MessageType.OPTION.getType().equals(type)) {
            noticeHeader = new HeaderItem(ResourceKt.getFormattedString(R.string.Search_History_Rcrd_1006, new Object[0]));
            noticeHeader.mRightTitle = ResourceKt.getFormattedString(R.string.Notice_Information_Rmd_1017, new Object[0]);
            noticeHeader.mRightTitleClickedJumpString = ActionCollection.getHistoryTradeUrl();
            // onLoadFinish later fills recommendItem from the model's tickers once this load
            // reports back.
            recommendTickersModel.load();
            recommendTickersModel.register(this);
        }

        // Static registration; it lasts until unregisterPortfolioListener is called, independent
        // of onDestroy.
        AddPortfolioHelper.addListener(this);

        // Case-insensitive, unlike the exact match used for the notice-header check above.
        if (MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(type)) {
            SearchResultTuple firstTiker = null;
            // Only the first overlap ticker for the watchlist matters. For example, a list [id
            // 123, id 456] gives tickerId "123", and an empty list leaves "-1".
            List<SearchResultTuple> historyTickers = SearchHistoryManager.getOverlapTickers(watchlistId);
            if (!historyTickers.isEmpty()) {
                firstTiker = historyTickers.get(0);
            }
            if (firstTiker != null) {
                tickerId = String.valueOf(firstTiker.tickerId);
            }
        }

        this.type = type;
    }

    /**
     * The view is checked both now and inside the runnable, because it can detach during the 200
     * ms wait.
     */
    public void search(String keyword) {
        if (getView() == null) {
            return;
        }
        searchKeyword = keyword;
        // Clears every pending callback on this handler, so typing "a", "ab", "abc" less than 200
        // ms apart leaves a single run that reads "abc".
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // This branch tests the presenter's latest keyword, but refreshItems tests the
                // view's getSearchKeyword(); the rebuild happens only when the view also reports
                // an empty keyword.
                if (TextUtils.isEmpty(searchKeyword)) {
                    getView().setHistoryVisible(false);
                    refreshItems();
                } else {
                    // A fresh keyword search counts as the reload, so a pending reload request is
                    // dropped.
                    needReload = false;

                    LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                    // All three must hold: treaty agreed for the current username, logged in, and
                    // the region config check passing. The treaty check runs first, with the
                    // username even when logged out.
                    boolean isAgree = CommentConfig.getInstance().isAgreedTreaty(loginService.getUsername())
                            && loginService.isLoggedIn() && TreatyAuthManager.getInstance().getRegionConfigSync();
                    boolean isSearchPostEnter = CommentSettingsManager.Companion.getInstance().isSearchPostEnter();
                    boolean isGroupEnter = CommentSettingsManager.Companion.getInstance().isGroupSearchEnter();
                    // Also true when moments are always on, so this is not purely a login check.
                    boolean isLoggedIn = CommentConfig.getInstance().isLoggedIn() || BaseApplication.instance.isMomentsAlwaysOn();
                    // result section types, in display order
                    List<Integer> list = new ArrayList<>();
                    // If the type is SOCIAL but isAgree is false or the home type is AHome, none
                    // of the next branches match either. Control falls to the final else, whose
                    // list starts with 2.
                    if (MessageTypes.MessageType.SOCIAL.getType().equals(getView().getSearchType()) && isAgree
                            && MainTabManager.INSTANCE.resolveHomeType() != HomeType.AHome) {
                        if (isSearchPostEnter) {
                            list.add(4);
                        }
                        if (isGroupEnter) {
                            list.add(7);
                        }
                        if (isLoggedIn && !BaseApplication.instance.isMomentsDisabled()) {
                            list.add(8);
                        }
                        if (CommentSettingsManager.Companion.getInstance().isSearchPeopleEnter()) {
                            list.add(6);
                        }
                        if (!BaseApplication.instance.isHelpCenterDisabled()) {
                            list.add(3);
                        }
                        // Codes 2 and 5 always close the social list. With every flag on and
                        // nothing disabled the result is [4, 7, 8, 6, 3, 2, 5].
                        list.add(2);
                        list.add(5);
                    } else if (MessageTypes.MessageType.LEARN.getType().equals(getView().getSearchType()) && isLoggedIn) {
                        // Code 8 is added at most once: either outside the CN region with isAgree,
                        // or when moments are always on.
                        if (!RegionManager.getInstance().isCnRegion() && isAgree) {
                            list.add(8);
                        } else if (BaseApplication.instance.isMomentsAlwaysOn()) {
                            list.add(8);
                        }
                        list.add(2);
                        if (!RegionManager.getInstance().isCnRegion()) {
                            list.add(3);
                        }
                        if (isSearchPostEnter) {
                            list.add(4);
                        }
                        if (isAgree) {
                            if (isGroupEnter) {
                                list.add(7);
                            }
                            if (CommentSettingsManager.Companion.getInstance().isSearchPeopleEnter()) {
                                list.add(6);
                            }
                        }
                        list.add(5);
                    } else if (MessageTypes.MessageType.WEALTH.getType().equals(getView().getSearchType())) {
                        RegionService service = com.talvidor.core.ktx.app.service.ServiceKt.getService(RegionService.class);
                        list.add(11);
                        if (service != null) {
                            if (service.isEnabled()) {
                                list.add(9);
                            }

                            if (service.isSupported()) {
                                list.add(10);
                            }
                        }
                        list.add(12);
                        if (!RegionManager.getInstance().isCnRegion()) {
                            list.add(3);
                        }
                        if (isSearchPostEnter) {
                            list.add(4);
                        }
                        // Without isAgree, 8 can still appear when moments are always on. For
                        // example, non-CN, not agreed, post entry off, service null: [11, 12, 3,
                        // 8, 5].
                        if (isAgree) {
                            if (isGroupEnter) {
                                list.add(7);
                            }
                            if (isLoggedIn && !BaseApplication.instance.isMomentsDisabled()) {
                                list.add(8);
                            }
                            if (CommentSettingsManager.Companion.getInstance().isSearchPeopleEnter()) {
                                list.add(6);
                            }
                        } else if (BaseApplication.instance.isMomentsAlwaysOn()) {
                            list.add(8);
                        }
                        list.add(5);
                    } else {
                        list.add(2);
                        if (!RegionManager.getInstance().isCnRegion()) {
                            list.add(3);
                        }
                        if (isSearchPostEnter) {
                            list.add(4);
                        }
                        if (isAgree) {
                            if (isGroupEnter) {
                                list.add(7);
                            }
                            if (isLoggedIn && !BaseApplication.instance.isMomentsDisabled()) {
                                list.add(8);
                            }
                            if (CommentSettingsManager.Companion.getInstance().isSearchPeopleEnter()) {
                                list.add(6);
                            }
                        } else if (BaseApplication.instance.isMomentsAlwaysOn()) {
                            list.add(8);
                        }
                        list.add(5);
                    }
                    // Passes the field, which holds the newest keyword at the moment the runnable
                    // fires.
                    getView().showTypes(list, searchKeyword);
                }
            }
        }, 200);
    }

    /**
     * Nulling the handler after clearing it stops queued searches from firing. The null check
     * makes a repeated destroy harmless.
     */
    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        portfolioService.removeSubscriptionListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * onDestroy does not remove this registration, so the owner has to call it when leaving.
     */
    public void unregisterPortfolioListener() {
        AddPortfolioHelper.removeListener(this);
    }

    /**
     * Counterpart of the registration in the constructor, and likewise not called by onDestroy.
     */
    public void unregisterHistoryListener() {
        SearchHistoryManager.getInstance().unregisterClearListener(this);
    }

    /**
     * With the history now empty, the rebuilt list no longer gets the history header, since that
     * requires a count above zero.
     */
    @Override
    public void onHistoryCleared() {
        refreshItems();
    }

    /**
     * The history listener's page callbacks: the presenter has no page of its own, so it is alive
     * while its view is, and the rest is left to the view.
     */
    @Override
    public boolean isActivityAlive() {
        return getView() != null && getView().isActivityAlive();
    }

    /**
     * The loading, error, navigation, message and click callbacks below have empty bodies; the
     * presenter takes no action on them.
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
    public void onBeforeLoad() {
    }

    @Override
    public void onUnload() {
    }

    @Override
    public void onSchemeNavigate(String path) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onItemClicked(String scheme) {

    }

    public void onSchemeLongClicked(String scheme) {

    }

    /**
     * Ignores the code, message and paging arguments and reacts only to the recommendation model.
     */
    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNext) {
        // Also returns when the page is no longer alive, so a late load does not touch a closing
        // screen.
        if (getView() == null || !getView().isActivityAlive()) {
            return;
        }
        if (model instanceof RecommendTickersModel) {
            // A null ticker list keeps the previous recommendations and skips the refresh; null
            // entries inside the list are skipped one by one.
            if (recommendTickersModel.getTickers() != null) {
                recommendItem.recommendTickerlist.clear();
                for (TickerQuote tq : recommendTickersModel.getTickers()) {
                    if (tq != null) {
                        recommendItem.addData(SearchUtils.buildTickerResultItem(10001, getView().getSearchType(), tq, getView().getSearchType(), getView().getSearchKeyword(), getView().getTickerId(), tickerId, this));
                    }
                }
                refreshItems();
            }
        }
    }

    /**
     * Does nothing while the view reports a non-empty keyword, so it only ever rebuilds the
     * starting list.
     */
    public void refreshItems() {
        if (getView() == null) {
            return;
        }
        if (TextUtils.isEmpty(getView().getSearchKeyword())) {
            ItemList<ListItem> itemList = new ItemList<>();

            // 理财首页特殊处理
            if (MessageTypes.MessageType.WEALTH.getType().equalsIgnoreCase(getView().getSearchType())) {
                // For wealth, the visited-ticker header goes in first and the list is shown from
                // the fund callback in addVisitItems, not by the showItems call at the end of this
                // method.
                itemList.add(new WealthHeaderItem(((SearchView) getView()).getVisitTickers()));
                WealthSearchHistory.getInstance().queryFundInfo(list -> addVisitItems(itemList, list));
            } else {

                // In special or CN regions a SpecialRegionItem takes the place of the notice and
                // recommendations, and the OPTION early return is not reached; history and
                // portfolio sections still follow.
                if (SearchUtils.isSpecialRegion() || RegionManager.getInstance().isCnRegion()) {
                    itemList.add(new SpecialRegionItem());
                } else {
                    // OPTION sends null with HISTORY_LIST and returns, so that type never gets
                    // history entries or portfolio tickers.
                    if (MessageTypes.MessageType.OPTION.getType().equalsIgnoreCase(getView().getSearchType())) {
                        if (TextUtils.isEmpty(getView().getSearchKeyword())) {
                            getView().showItems(null, SearchView.UpdateType.HISTORY_LIST);
                        }
                        return;
                    }

                    if (MessageTypes.MessageType.COMMON.getType().equalsIgnoreCase(getView().getSearchType())) {
                        // Recommendations appear only when none of the three app-level switches is
                        // set.
                        if (!BaseApplication.instance.isRecommendDisabled() && !BaseApplication.instance.isMomentsAlwaysOn() && !BaseApplication.instance.isNoticeDisabled()) {
                            itemList.add(noticeHeader);
                            itemList.add(recommendItem);
                        }
                    }
                }

                // History is shown for these types, and for PORTFOLIO only while the view's
                // tickerId is "-1". A selected portfolio shows its tickers below instead.
                if (MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(getView().getSearchType()) ||
                        MessageTypes.MessageType.COMMENT.getType().equalsIgnoreCase(getView().getSearchType()) ||
                        MessageTypes.MessageType.COMMON.getType().equalsIgnoreCase(getView().getSearchType()) ||
                        MessageTypes.MessageType.ALERT.getType().equalsIgnoreCase(getView().getSearchType()) ||
                        MessageTypes.MessageType.MAKET.getType().equalsIgnoreCase(getView().getSearchType()) ||
                        MessageTypes.MessageType.SOCIAL.getType().equalsIgnoreCase(getView().getSearchType()) ||
                        MessageTypes.MessageType.LEARN.getType().equalsIgnoreCase(getView().getSearchType()) ||
                        (MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(getView().getSearchType()) && "-1".equalsIgnoreCase(getView().getTickerId()))) {
                    if (SearchHistoryManager.getInstance().getHistoryCount() > 0) {
                        itemList.add(historyHeader);
                        for (SearchHistoryItem historyItem : SearchHistoryManager.getInstance().getHistoryItems()) {
                            // Type "1" entries are cast to TickerSearchResult and type "2" entries
                            // to FunctionSearchResult; entries of any other type are skipped.
                            if ("1".equals(historyItem.getType())) {
                                TickerQuote getData = ((TickerSearchResult) historyItem).getData();
                                // Sets the flag on the quote object taken from the history item
                                // itself, not on a new quote.
                                getData.isHistory = true;
                                itemList.add(SearchUtils.buildTickerResultItem(10001, getView().getSearchType(), getData, getView().getSearchType(), getView().getSearchKeyword(), getView().getTickerId(), tickerId, this));
                            } else if ("2".equals(historyItem.getType())) {
                                String functionId = ((FunctionSearchResult) historyItem).getFunctionId();
                                itemList.add(new FunctionIdItem(functionId));
                            }
                        }
                    }
                }
                // 如果是添加持仓的搜索，把已有持仓的列表显示出来
                if (MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(getView().getSearchType()) && !"-1".equalsIgnoreCase(getView().getTickerId())) {
                    PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
                    // The view's tickerId must be a numeric portfolio id here, since
                    // Integer.valueOf throws for anything else. A missing PortfolioInfo only drops
                    // the title header; the tickers are still listed.
                    PortfolioInfo info = portfolioService.getPortfolioInfo(Integer.valueOf(getView().getTickerId()));
                    if (info != null) {
                        HeaderItem header = new HeaderItem(info.getTitle());
                        itemList.add(header);
                    }
                    List<PortfolioTicker> tickerList = portfolioService.getPortfolioTickers(Integer.valueOf(getView().getTickerId()));
                    for (PortfolioTicker pt : tickerList) {
                        itemList.add(SearchUtils.buildPortfolioResultItem(pt, getView().getTickerId(), this));
                    }
                }
                getView().showItems(itemList, SearchView.UpdateType.HISTORY_LIST);
            }
        }
    }

    /**
     * Appends to the list begun in refreshItems, so the result also keeps its WealthHeaderItem. It
     * returns 0 only because the lambda passed to queryFundInfo must yield a value.
     */
    private Object addVisitItems(ItemList<ListItem> itemList, List<TickerQuote> list) {
        // The title is added only when there are visited funds; an empty list is still shown,
        // holding just the header.
        if (!list.isEmpty()) {
            itemList.add(new FundVisitTitleItem(ResourceKt.getFormattedString(R.string.Funds_Trd_Prf_US_SC_1004, new Object[0])));
        }
        for (TickerQuote tickerQuote : list) {
            tickerQuote.isHistory = true;
            itemList.add(new FundVisitItem(tickerQuote));
        }
        if (getView() != null) {
            getView().showItems(itemList, SearchView.UpdateType.HISTORY_LIST);
        }
        return 0;
    }

    /**
     * Both add callbacks set the same two flags and ignore the ticker id; the view decides what to
     * reload.
     */
    @Override
    public void onPortfolioAdded(String tickerId) {
        needReload = true;
        portfolioAdded = true;
    }

    @Override
    public void onTickerAdded(String tickerId) {
        needReload = true;
        portfolioAdded = true;
    }

    public boolean isNeedReload() {
        return needReload;
    }

    public boolean isPortfolioAdded() {
        return portfolioAdded;
    }

    public void reset() {

    }

    @Override
    public void onTickerSubscribed(PortfolioTicker ticker) {

    }

    @Override
    public void onTickersLoaded(List<PortfolioTicker> tickers, int portfolioId) {

    }

    /**
     * The portfolioId is ignored. With an empty keyword the starting list is rebuilt; otherwise
     * portfolioItems is sent with PORTFOLIO_UPDATED.
     */
    @Override
    public void onPortfolioChanged(int portfolioId) {
        if (getView() != null) {
            if (TextUtils.isEmpty(getView().getSearchKeyword())) {
                refreshItems();
            } else {
                getView().showItems(portfolioItems, SearchView.UpdateType.PORTFOLIO_UPDATED);
            }
        }
    }

    @Override
    public void onPortfolioSyncStart() {

    }

    @Override
    public void onPortfolioSyncFinish() {

    }

    @Override
    public void onPortfolioListChanged() {

    }

    @Override
    public void onPortfolioOrderChanged() {

    }

    @Override
    public void onPortfolioCleared() {

    }

    @Override
    public boolean isListenAllPortfolios() {
        return false;
    }


    /**
     * The presenter reads getSearchKeyword, getSearchType and getTickerId many times per rebuild,
     * so they must reflect the view's current state.
     */
    public interface SearchView extends ActivityCallbacks {

        String getSearchKeyword();

        /**
         * Can receive null, which the OPTION path sends with HISTORY_LIST.
         */
        void showItems(ArrayList<ListItem> items, UpdateType updateType);

        void setHistoryVisible(boolean visible);

        /**
         * Receives section codes in display order, together with the keyword they were built for.
         */
        void showTypes(List<Integer> list, String keyword);

        ArrayList<TickerQuote> getVisitTickers();

        String getSearchType();

        String getTickerId();

        /**
         * Of these values, the shown presenter code uses only HISTORY_LIST and PORTFOLIO_UPDATED;
         * each value carries a string available through getType().
         */
        public enum UpdateType {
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

            UpdateType(String type) {
                mType = type;
            }

            public String getType() {
                return mType;
            }
        }
    }
}
