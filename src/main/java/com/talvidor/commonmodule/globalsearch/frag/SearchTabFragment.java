/*
 * Shows one tab of the global search results as a load-more list, turning each SearchResultGlobal
 * from the presenter into adapter rows. setTabType must be called before the layout and presenter
 * are built, because getLayoutId, createPresenter and most branches read tabType. newInstance
 * carries only the search key, source type and portfolio id, which readArguments reads back. Each
 * time the tab becomes visible, refreshData clears the accumulated rows and asks
 * SearchTabPresenter to load; for the group tab the first refresh waits on a create-group
 * permission check. Results return through showSearchResult, which builds rows with buildItems and
 * appends them to items, while load-more from the list, or a tab selection outside the all tab,
 * asks the presenter for the next page. Portfolio and event-bus callbacks redraw rows already
 * shown.
 */
package com.talvidor.commonmodule.globalsearch.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.event.GroupBlockEvent;
import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent;
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService;
import com.talvidor.commonmodule.globalsearch.adapter.SearchTabAdapter;
import com.talvidor.commonmodule.globalsearch.common.SearchTabUtils;
import com.talvidor.commonmodule.globalsearch.item.CommentItem;
import com.talvidor.commonmodule.globalsearch.item.DividerItem;
import com.talvidor.commonmodule.globalsearch.item.FooterItem;
import com.talvidor.commonmodule.globalsearch.item.FunctionTypeItem;
import com.talvidor.commonmodule.globalsearch.item.GroupItem;
import com.talvidor.commonmodule.globalsearch.item.HelpItem;
import com.talvidor.commonmodule.globalsearch.item.NewsItem2;
import com.talvidor.commonmodule.globalsearch.item.SectionHeaderItem;
import com.talvidor.commonmodule.globalsearch.item.UserItem;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchGlobalStockItem;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchItemGlobal;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultGlobal;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.core.observer.KeyboardObserver;
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.lifecycle.EventBusLifecycleKt;
import com.talvidor.core.ktx.ui.view.ViewExtKt2;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One fragment class serves every tab, and tabType picks its layout, skeleton, dividers, load-more
 * behaviour and which result section becomes rows; the fragment is also the row click,
 * portfolio-added, load-more and subscription listener it registers with other components.
 */
public class SearchTabFragment extends BaseViewPagerVisibleFragment implements SearchTabAdapter.TabSelectListener,
        SearchTabPresenter.SearchTabView, SearchResultListItemViewModel.SearchResultItemClickedListener, AddPortfolioHelper.PortfolioAddedListener, LMRecyclerView.LoadMoreListener, SubscriptionListener {

    private LMRecyclerView recyclerView;
    private SearchTabAdapter adapter;
    private String searchKey;
    // tab types: 1 all, 2 stocks, 3 news, 4 posts, 5 help, 6 people, 7 groups
    private int tabType, maxStockCount = 5, maxSubItemCount = 3;
    private View emptyView;
    /**
     * readArguments replaces this default with the argument value whenever arguments exist, and
     * that value may be null. It is passed into every stock row and decides isSocialTab and the
     * page name.
     */
    private String sourceType = ModuleConstants.MessageTypes.MessageType.COMMON.getType();
    private String portfolioId;
    /**
     * Stays "-1" unless readArguments sees a position-overlap source whose portfolio has at least
     * one overlap ticker, in which case it holds the first such ticker's id; it is handed to every
     * stock row.
     */
    private String tickerId = "-1";
    private TabChangeListener tabListener;
    /**
     * Looked up once per fragment instance and may be null, so registering and removing the
     * subscription listener are both guarded.
     */
    PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    /**
     * Create-group permission for the group tab: -1 not checked yet, 1 allowed (button shown), 2
     * not allowed (button hidden). Once it leaves -1, later refreshes skip the check, and the
     * value 1 also enables the closing footer row in showSearchResult.
     */
    private int groupState = -1;
    /**
     * Kept current by the KeyboardObserver from setupVisibilityListener; the scroll listener reads
     * it to decide whether to hide the soft keyboard.
     */
    private boolean keyboardShown = false;
    /**
     * Accumulates across calls to showSearchResult until refreshData starts a new list, so each
     * loaded page is appended to the rows already shown rather than replacing them.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * Builds a new presenter on every call through createPresenter, so tabType and searchKey must
     * already be set when the base class asks for it.
     */
    @Override
    protected MvpPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * The tab type is not stored in the bundle, so whoever creates the fragment must also call
     * setTabType before the view and presenter are built.
     */
    public static SearchTabFragment newInstance(String searchKey, String sourceType, String portfolioId) {
        SearchTabFragment searchTabFragment = new SearchTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_param_search_key", searchKey);
        bundle.putString("bundle_key_param_search_source_type", sourceType);
        bundle.putString("bundle_key_param_search_portfolio_Id", portfolioId);
        searchTabFragment.setArguments(bundle);
        return searchTabFragment;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }


    @Override
    protected String getPageName() {
        // Only the stocks tab (2) may take its page name from a non-empty intent extra; failures
        // while reading the intent are logged and the social or base name is used instead.
        try {
            if (tabType == 2 && getActivity() != null && getActivity().getIntent() != null) {
                String tabPage = getActivity().getIntent().getStringExtra("custom_tciker_source_page");
                if (!TextUtils.isEmpty(tabPage)){
                    return tabPage;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if(isSocialTab()){
            return "Community_search_detail";
        }
        return super.getPageName();
    }

    /**
     * Reports the tab as the lower-cased key from SearchTabUtils for the current tabType.
     */
    protected String getReportParams() {
        return ReportParams.from("tab", SearchTabUtils.reportKey(tabType).toLowerCase()).create();
    }

    @Override
    protected int getLayoutId() {
        // Only the group layout is expected to hold the create-group button, which is why every
        // lookup of gl_create_group is null-checked.
        return tabType == 7 ? R.layout.fragment_search_group_tab : R.layout.fragment_search_tab;
    }

    @Override
    protected void initView() {
       // Paired with removeSubscriptionListener in onDestroy, so the registration lasts for the
       // fragment's whole life, not just its view.
       if (portfolioService != null) {
          portfolioService.addSubscriptionListener(this);
       }
        recyclerView = (LMRecyclerView) findView(R.id.search_tab_list);
        adapter = new SearchTabAdapter(getContext());
        adapter.setOnItemClickListener(this);
        // Starts with load-more on; showSearchResult turns it off for the all tab (1), which shows
        // capped sections instead of pages.
        adapter.setHasLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        ViewExtKt2.setPaddingHorizontal(recyclerView, DisplayKt.dpToPx(6));
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAutoLoadMore(true);
        recyclerView.setMinLoadMoreNumber(5);
        recyclerView.setRecyclerAdapter(adapter);
        // Hides the soft keyboard only when the list scrolls down (dy > 0) and the observer last
        // reported the keyboard as visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && keyboardShown) {
                    SearchUtils.hideSoftInput(getActivity());
                }
            }
        });
        adapter.setLoadMoreState(0);
        emptyView = findView(R.id.search_empty_ll);
        // The empty-state image is 80dp square when the application reports isCnLegacy and 112dp
        // square otherwise.
        if (BaseApplication.instance.isCnLegacy()) {
            View logoImageView = findView(R.id.search_state_hint_iv);
            ViewGroup.LayoutParams imageLayoutParams = logoImageView.getLayoutParams();
            imageLayoutParams.width = DensityUtils.dpToPx(80.0F);
            imageLayoutParams.height = DensityUtils.dpToPx(80.0F);
            logoImageView.setLayoutParams(imageLayoutParams);
        } else {
            View logoImageView = findView(R.id.search_state_hint_iv);
            if(logoImageView != null) {
                ViewGroup.LayoutParams imageLayoutParams = logoImageView.getLayoutParams();
                imageLayoutParams.width = DensityUtils.dpToPx(112.0F);
                imageLayoutParams.height = DensityUtils.dpToPx(112.0F);
                logoImageView.setLayoutParams(imageLayoutParams);
            }
        }
        setupVisibilityListener();
        // The group tab drops the item animator, so notifyItemChanged in
        // onGroupIdentityChangeEvent redraws a row without a change animation; its create-group
        // button opens the help page.
        if(tabType == 7) {
            recyclerView.setItemAnimator(null);
            final View createGroup = findView(R.id.gl_create_group);
            if(createGroup != null) {
                createGroup.setOnClickListener(v-> onCreateGroupClick(v));
            }
        }

        // Only the stocks and all tabs get a 1px divider inset by the theme's page margin; the
        // horizontal padding repeats the 6dp already set above.
        if(tabType == 2 || tabType == 1) {
            ViewExtKt2.setPaddingHorizontal(recyclerView, DisplayKt.dpToPx(6));
            recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(getContext())
                    .setMargins(ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.page_margin), 0).setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006))
                    .setHeight(1).build());
        }
        // The skeleton stays until loading ends; getSkeletonResId picks the drawable per tab.
        if(shimmerHolder != null) {
            shimmerHolder.showShimmer();
        }

        // Registration is bound to the view lifecycle owner, so the two @Subscribe handlers below
        // are tied to the view's lifetime rather than the fragment's.
        EventBusLifecycleKt.registerEventBus(getViewLifecycleOwner(), this);
    }

    /**
     * Ignores the clicked view and opens the help page URL through JumpRouter.
     */
    private void onCreateGroupClick(View v) {
        String url = ActionCollection.helpPageUrl();
        JumpRouter.jump(getContext(), url);
    }

    private void setupVisibilityListener() {
        // Without an activity no observer is set up, keyboardShown stays false, and scrolling
        // never hides the keyboard.
        if (getActivity() == null) {
            return;
        }

        KeyboardObserver keyboardObserver = new KeyboardObserver(getActivity());
        keyboardObserver.observe(new KeyboardObserver.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    keyboardShown = true;
                } else {
                    keyboardShown = false;
                }
            }
        }, getActivity());
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        refreshData();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        pauseRequests();
    }

    @Override
    public void onStopLoad() {
        super.onStopLoad();
        cancelRequests();
    }

    @Override
    protected void readArguments() {
        // For a position-overlap source, the first overlap ticker of the portfolio becomes
        // tickerId; an empty overlap list leaves it at "-1". The constant is compared with
        // equalsIgnoreCase on its own side, so a null sourceType does not throw.
        if (getArguments() != null) {
            searchKey = getArguments().getString("bundle_key_param_search_key");
            portfolioId = getArguments().getString("bundle_key_param_search_portfolio_Id");
            sourceType = getArguments().getString("bundle_key_param_search_source_type");
            if (ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(sourceType)) {
                List<SearchResultTuple> tickersTuples = SearchHistoryManager.getOverlapTickers(portfolioId);
                SearchResultTuple temp = null;
                if (!tickersTuples.isEmpty()) {
                    temp = tickersTuples.get(0);
                }
                if (temp != null) {
                    tickerId = String.valueOf(temp.tickerId);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            AddPortfolioHelper.removeListener(this);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered for every new view so onPortfolioAdded can redraw the rows; removed in
        // onDestroyView.
        AddPortfolioHelper.addListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A new list is assigned before loading so the next showSearchResult starts from empty instead
     * of appending to the old rows. For the group tab, the first refresh runs the permission check
     * and updateCreateGroupView starts loadData from its callback; every other case loads at once.
     */
    private void refreshData() {
        showLoading();
        items = new ArrayList<>();
        // if tab is GROUP, check whether has Create group button display
        if(tabType == 7 && groupState == -1) {
            IdeasNavigationService ideasNavigationService = ServiceKt.getService(IdeasNavigationService.class);
            if(ideasNavigationService != null) {
                ideasNavigationService.checkCreateGroupPermission(v-> updateCreateGroupView(v));
            }
        }else {
            ((SearchTabPresenter) presenter).loadData();
        }
    }

    /**
     *  根据check的结果更新界面
     * @param result 是否具备创建社区资格
     */
    private void updateCreateGroupView(boolean result) {
        // Whatever the answer, groupState leaves -1, so only the first refresh pays for the check,
        // and loadData runs afterwards in both branches.
        if(result) {
            groupState = 1;
            View createGroup = findView(R.id.gl_create_group);
            if(createGroup != null) {
                createGroup.setVisibility(View.VISIBLE);
            }
        } else {
            groupState = 2;
            View createGroup = findView(R.id.gl_create_group);
            if(createGroup != null) {
                createGroup.setVisibility(View.GONE);
            }
        }
        ((SearchTabPresenter) presenter).loadData();
    }

    @Override
    public void showSearchResult(SearchResultGlobal result, int type) {
        hideLoading();
        // The all tab never pages, so load-more is off there and more stays false.
        adapter.setHasLoadMore(tabType != 1);
        recyclerView.setAutoLoadMore(tabType != 1);
        boolean more = false;
        switch (tabType) {
            case 1:
                if (result.stocks != null && !CollectionUtils.isEmpty(result.stocks.datas)) {
                    items = buildItems(result, items, 2, true);
                }
                if (result.news != null && !CollectionUtils.isEmpty(result.news.datas)) {
                    items = buildItems(result, items, 3, true);
                }
                if (result.comments != null && !CollectionUtils.isEmpty(result.comments.datas) && TreatyAuthManager.getInstance().getRegionConfigSync()) {
                    items = buildItems(result, items, 4, true);
                }
                if (result.help != null && !CollectionUtils.isEmpty(result.help.datas)) {
                    items = buildItems(result, items, 5, true);
                }
                if (result.user != null && !CollectionUtils.isEmpty(result.user.datas) && TreatyAuthManager.getInstance().getRegionConfigSync()) {
                    items = buildItems(result, items, 6, true);
                }
                break;
            case 2:
                if (result.stocks != null && !CollectionUtils.isEmpty(result.stocks.datas)) {
                    items = buildItems(result, items, 2, false);
                    more = result.stocks.hasMore;
                }
                break;
            case 3:
                if (result.news != null && !CollectionUtils.isEmpty(result.news.datas)) {
                    items = buildItems(result, items, 3, false);
                    more = result.news.hasMore;
                }
                break;
            case 4:
                if (result.comments != null && !CollectionUtils.isEmpty(result.comments.datas)) {
                    items = buildItems(result, items, 4, false);
                    more = result.comments.hasMore;
                }
                break;
            case 5:
                if (result.help != null && !CollectionUtils.isEmpty(result.help.datas)) {
                    items = buildItems(result, items, 5, false);
                    more = result.help.hasMore;
                }
                break;
            case 6:
                if (result.user != null && !CollectionUtils.isEmpty(result.user.datas)) {
                    items = buildItems(result, items, 6, false);
                    more = result.user.hasMore;
                }
                break;
            case 7:
                if (result.socialGroup != null && !CollectionUtils.isEmpty(result.socialGroup.datas)) {
                    items = buildItems(result, items, 7, false);
                    more = result.socialGroup.hasMore;
                    // The closing footer is added only when the group section has no more pages
                    // and the create-group button is shown (groupState 1).
                    if(!more && groupState == 1) {
                        // grouped searched and no more data and has create group button display,
                        // display all data loaded item in footer
                        items.add(new FooterItem(19));
                    }
                }
                break;
            default:
                break;
        }

        // more comes only from the current tab's hasMore flag; when the section is missing or
        // empty it stays false and the list is marked as having no more data.
        if (more) {
            recyclerView.finishLoadMore();
        } else {
            recyclerView.setNoMoreData();
        }

        // items holds every page so far, so one empty page after earlier rows still shows the
        // list; setItems is skipped when nothing has been collected.
        if (items.size() != 0) {
            showEmptyState(false);
            adapter.setItems(items);
        } else {
            showEmptyState(true);
        }
    }

    @Override
    public void showError() {
        super.showError();
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        showLoading();
        // onUserVisible runs right after this and loads the first page through refreshData.
    }

    @Override
    public void showEmptyState(boolean isShow) {
        hideLoading();
        emptyView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        recyclerView.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onSchemeNavigate(String targetUrl) {
        super.onSchemeNavigate(targetUrl);
    }

    /**
     * 构造所有数据
     *
     * @param type   modelType
     */
    public List<ListItem> buildItems(SearchResultGlobal result, List<ListItem> items, int type, boolean isAll) {
        // Appends rows for one section to the given list and returns that same list. With isAll,
        // stocks are capped at maxStockCount (5) and other sections at maxSubItemCount (3),
        // wrapped in a header and a divider, with a FunctionTypeItem carrying the section number
        // when the cap is reached and the server reports more. Without isAll, every row is
        // appended with no header, divider or more row. A section that is null or empty adds
        // nothing.
        switch (type) {
            case 2:
                if (result.stocks != null && !CollectionUtils.isEmpty(result.stocks.datas)) {
                    ArrayList<SearchGlobalStockItem> stocks = result.stocks.datas;
                    // Example: isAll with 8 stocks gives min(5, 8) = 5 rows; a stocks-tab page
                    // with 8 stocks gives all 8.
                    int size = isAll ? Math.min(maxStockCount, stocks.size()) : stocks.size();
                    if (isAll) {
                        items.add(new SectionHeaderItem(getContext().getResources().getString(R.string.SC_Tool_431_1021), 246));
                    }
                    for (int i = 0; i < size; i++) {
                        SearchGlobalStockItem stock = stocks.get(i);
                        TickerQuote tickerBase = stock.ticker;
                        // This fragment is passed as each stock row's listener, and the same
                        // source type is given for two parameters.
                        items.add(SearchUtils.buildSearchResultItem(stock.modelType, stock.id, stock.highlight, sourceType, stock.sector, tickerBase, sourceType, searchKey, portfolioId, tickerId, this));
                    }
                    // The more row needs the cap filled and hasMore: 5 stocks with hasMore gets
                    // one, while 4 stocks or hasMore false get none.
                    if (size >= maxStockCount && result.stocks.hasMore && isAll) {
                        items.add(new FunctionTypeItem(null, 3857, 2));
                    }
                    if(isAll) {
                        items.add(new DividerItem(3858));
                    }
                }
                break;
            case 3:
                if (result.news != null && !CollectionUtils.isEmpty(result.news.datas)) {
                    ArrayList<SearchItemGlobal> news = result.news.datas;
                    int size = isAll ? Math.min(maxSubItemCount, news.size()) : news.size();
                    if(isAll) {
                        items.add(new SectionHeaderItem(getContext().getResources().getString(R.string.SC_Tool_431_1022), 246));
                    }
                    for (int i = 0; i < size; i++) {
                        SearchItemGlobal searchItemGlobal = news.get(i);
                        items.add(new NewsItem2(searchItemGlobal.highlight, searchItemGlobal.newsId, searchItemGlobal.title, searchItemGlobal.newsTime, searchItemGlobal.newsUrl, searchItemGlobal.mainPic, searchItemGlobal.sourceName, searchKey, 242,
                                searchItemGlobal.tickerId, searchItemGlobal.symbol,
                                searchItemGlobal.siteType, searchItemGlobal.likes, searchItemGlobal.views,
                                searchItemGlobal.accountImage, searchItemGlobal.accountId, searchItemGlobal.relTickers));
                    }
                    if (size >= maxSubItemCount && result.news.hasMore && isAll) {
                        items.add(new FunctionTypeItem(null, 3857, 3));
                    }
                    if(isAll) {
                        items.add(new DividerItem(3858));
                    }
                }
                break;
            case 4:
                if (result.comments != null && !CollectionUtils.isEmpty(result.comments.datas)) {
                    ArrayList<SearchItemGlobal> comments = result.comments.datas;
                    int size = isAll ? Math.min(maxSubItemCount, comments.size()) : comments.size();
                    if(isAll) {
                        items.add(new SectionHeaderItem(getContext().getResources().getString(R.string.SC_Tool_431_1023), 246));
                    }
                    for (int i = 0; i < size; i++) {
                        SearchItemGlobal searchItemGlobal = comments.get(i);
                        items.add(new CommentItem(searchItemGlobal.highlight, searchItemGlobal.commentsId, searchItemGlobal.type, searchItemGlobal.title, searchItemGlobal.commentsTime, searchItemGlobal.uuid, searchKey, 243,searchItemGlobal.groupId));
                    }
                    if (size >= maxSubItemCount && result.comments.hasMore && isAll) {
                        items.add(new FunctionTypeItem(null, 3857, 4));
                    }
                    if(isAll) {
                        items.add(new DividerItem(3858));
                    }
                }
                break;
            case 5:
                if (result.help != null && !CollectionUtils.isEmpty(result.help.datas)) {
                    ArrayList<SearchItemGlobal> helps = result.help.datas;
                    int size = isAll ? Math.min(maxSubItemCount, helps.size()) : helps.size();

                    if(isAll) {
                        items.add(new SectionHeaderItem(getContext().getResources().getString(R.string.SC_Tool_431_1025), 246));
                    }
                    for (int i = 0; i < size; i++) {
                        SearchItemGlobal searchItemGlobal = helps.get(i);
                        items.add(new HelpItem(searchItemGlobal.highlight, searchItemGlobal.helpId, searchItemGlobal.type, searchItemGlobal.title, searchItemGlobal.pageUrl, searchKey, 244));
                    }
                    if (size >= maxSubItemCount && result.help.hasMore && isAll) {
                        items.add(new FunctionTypeItem(null, 3857, 5));
                    }
                    if(isAll) {
                        items.add(new DividerItem(3858));
                    }
                }
                break;
            case 6:
                if (result.user != null && !CollectionUtils.isEmpty(result.user.datas)) {
                    ArrayList<SearchItemGlobal> users = result.user.datas;
                    int size = isAll ? Math.min(maxSubItemCount, users.size()) : users.size();

                    if(isAll) {
                        items.add(new SectionHeaderItem(getContext().getResources().getString(R.string.SC_Tool_431_1024), 246));
                    }
                    for (int i = 0; i < size; i++) {
                        SearchItemGlobal searchItemGlobal = users.get(i);
                        items.add(new UserItem(searchItemGlobal.highlight, searchItemGlobal.userId, searchItemGlobal.name, searchItemGlobal.headUrl, searchItemGlobal.uuid, searchKey
                                , 245, searchItemGlobal.relation, searchItemGlobal.userType, searchItemGlobal.userSubType, searchItemGlobal.uTypeDesc));
                    }
                    if (size >= maxSubItemCount && result.user.hasMore && isAll) {
                        items.add(new FunctionTypeItem(null, 3857, 6));
                    }
                    if(isAll) {
                        items.add(new DividerItem(3858));
                    }
                }
                break;
            case 7:
                if (result.socialGroup != null && !CollectionUtils.isEmpty(result.socialGroup.datas)) {
                    ArrayList<SearchItemGlobal> groups = result.socialGroup.datas;
                    int size = isAll ? Math.min(maxSubItemCount, groups.size()) : groups.size();

                    if(isAll) {
                        items.add(new SectionHeaderItem(getContext().getResources().getString(R.string.SC_Tool_431_1024), 246));
                    }
                    for (int i = 0; i < size; i++) {
                        SearchItemGlobal searchItemGlobal = groups.get(i);
                        GroupItem groupItem = new GroupItem(searchItemGlobal.highlight, searchItemGlobal.groupId, searchItemGlobal.name, searchItemGlobal.desc, searchItemGlobal.lang,
                                searchItemGlobal.status, searchItemGlobal.memberSize, searchItemGlobal.avator, searchItemGlobal.identify, searchKey, searchItemGlobal.latestJoiner);
                        // The group row's view type is set after construction rather than passed
                        // to the constructor as the other row types are.
                        groupItem.viewType = 247;
                        items.add(groupItem);
                    }
                    if (size >= maxSubItemCount && result.socialGroup.hasMore && isAll) {
                        items.add(new FunctionTypeItem(null, 3857, 6));
                    }
                    if(isAll) {
                        items.add(new DividerItem(3858));
                    }
                }
                break;
            default:
                break;
        }

        return items;
    }

    @Override
    public void onTabSelected(int fromTab) {
        // In the all tab a selection is forwarded to tabListener, which must have been set through
        // setTabListener; any other tab treats it as a request for the next page.
        if (tabType == 1) {
            tabListener.onTabChanged(fromTab);
            return;
        }
        ((SearchTabPresenter) presenter).loadMore();
    }

    @Override
    public void loadMore() {
        ((SearchTabPresenter) presenter).loadMore();
    }

    protected SearchTabPresenter createPresenter() {
        // Reads tabType and searchKey at call time; the presenter keeps these values and does not
        // see later changes.
        return new SearchTabPresenter(tabType, searchKey);
    }

    public interface TabChangeListener {
        void onTabChanged(int position);
    }

    public void setTabListener(TabChangeListener tabChangeListener) {
        this.tabListener = tabChangeListener;
    }

    @Override
    public void onPortfolioAdded(String uuid) {
        // Redraws every row so rows can reflect the newly added portfolio ticker.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AddPortfolioHelper.removeListener(this);
        if (portfolioService != null) {
            portfolioService.removeSubscriptionListener(this);
        }
    }

    /**
     * A tapped row can add its ticker to a portfolio, so the rows are redrawn as on onPortfolioAdded.
     */
    @Override
    public void onItemClicked(String tickerId) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignores position and redraws the whole list.
     */
    public void refreshAdapter(int position) {
        adapter.notifyDataSetChanged();
    }

    
    protected boolean isSocialTab() {
        // The constant is on the left of equals, so a null sourceType simply yields false.
        return ModuleConstants.MessageTypes.MessageType.SOCIAL.getType().equals(sourceType);
    }

    @Override
    public void onTickerAdded(PortfolioTicker ticker) {}

    @Override
    public void onPortfolioChanged(String portfolioId) {}

    @Override
    public void onTickersChanged(List<PortfolioTicker> tickers, int action) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupBlockEvent(GroupBlockEvent event) {
        if(event.isBlock() && tabType == 4) {
            int affectedIndex = -1;
            for(ListItem item : adapter.getItems()) {
                if(item instanceof CommentItem) {
                    CommentItem it = (CommentItem)item;
                    if(!CollectionUtils.isEmpty(it.groupId) && !CollectionUtils.isEmpty(event.getUuid()) && it.groupId.equals(event.getUuid())) {
                        affectedIndex = adapter.getItems().indexOf(it);
                        break;
                    }
                }
            }

            if(affectedIndex >= 0) {
                adapter.notifyItemChanged(affectedIndex );
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupIdentityChangeEvent(GroupIdentityChangeEvent e) {
        // Only the group tab reacts. The first GroupItem with a matching group id gets the new
        // identity and only that row is redrawn; if none matches, the whole list is redrawn.
        if(tabType == 7) {
            int affectedIndex = -1;
            for(ListItem item : adapter.getItems()) {
                if(item instanceof GroupItem) {
                    GroupItem it = (GroupItem)item;
                    if(!CollectionUtils.isEmpty(it.getGroupId())
                            && !CollectionUtils.isEmpty(e.getGroupUuid())
                            && it.getGroupId().equals(e.getGroupUuid())) {
                        // set the new identity on the matching group
                        it.setIdentity(e.getIdentity());
                        affectedIndex = adapter.getItems().indexOf(it);
                        break;
                    }
                }
            }

            if(affectedIndex >= 0) {
                adapter.notifyItemChanged(affectedIndex );
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getSkeletonResId() {
        // The all tab (1) and unknown tabs have no skeleton and return -1; when a skeleton is
        // chosen, the shimmer view gets 8dp of top padding first.
        int skeletonRes = -1;
        switch (tabType) {
            case 2:
                skeletonRes = R.drawable.search_tab_tickers_skeleton;
                break;
            case 3:
                skeletonRes = R.drawable.search_tab_news_skeleton;
                break;
            case 4:
                skeletonRes = R.drawable.search_tab_post_skeleton;
                break;
            case 5:
                skeletonRes = R.drawable.search_tab_help_skeleton;
                break;
            case 6:
                skeletonRes = R.drawable.search_tab_people_skeleton;
                break;
            case 7:
                skeletonRes = R.drawable.search_tab_group_skeleton;
                break;
        }
        if (skeletonRes != -1 && loadingLayout.getShimmerView() != null ) {
            loadingLayout.getShimmerView().setPadding(0, DensityUtils.dpToPx(8.0F), 0, 0);
        }
        return skeletonRes;
    }
}
