/*
 * Shows a searchable ticker picker. showTickerList builds the starting list from one of three
 * sources: a portfolio, passed-in or cached tickers, or default items filtered by filterList. It
 * marks the selected entries and hands the list to both the adapter and a presenter. Typing sends
 * the trimmed text to the presenter, which answers through onSearchResults, where results are
 * marked against the FilterProvider's tickers and paging state is tracked through lastResultCount.
 * Inflation must finish before showTickerList, since the adapter is built in initViews, and
 * showTickerList must run before any typing, since the text watcher calls the presenter.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModel;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModelAutoWatch;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.TickerShareHelper;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout;
import com.talvidor.ticker.detailsub.adapter.MultiTickerSearchAdapter;
import com.talvidor.ticker.detailsub.presenter.MultiTickerSearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class MultiTickerFullSearchView extends LinearLayout implements LoadMoreRecyclerAdapter.OnItemClickListener, MultiTickerSearchPresenter.SearchCallback {
    private MultiTickerSearchAdapter adapter;
    private EditText searchInput;
    private View.OnClickListener backClickListener;
    /**
     * Caller's listener, set by showTickerList; handleItemClick forwards non-load-more clicks to
     * it after reporting and saving history.
     */
    private MultiTickerChooseContentLayout.ItemClickListener itemClickListener;
    /**
     * Created lazily on the first showTickerList call and only replaced with new tickers
     * afterwards.
     */
    private MultiTickerSearchPresenter presenter;
    private LMRecyclerView resultList;
    /**
     * Kept so a hint set before inflation can be applied once initViews finds the input.
     */
    private String hint;
    private boolean usChart;
    private FilterProvider filter;
    private List<String> filterList;
    /**
     * Header text chosen by showTickerList, restored by onSearchResults when a result set has no
     * more pages.
     */
    private String title;

    private void onListChanged(List<TickerItem> tickers) {
    }

    public MultiTickerFullSearchView(Context context) {
        this(context, null);
    }

    public MultiTickerFullSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTickerFullSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.usChart = false;
    }

    public void setUsChart(boolean usChart) {
        this.usChart = usChart;
    }

    public void showTickers(String portfolioId, MultiTickerChooseContentLayout.ItemClickListener listener, TickerItem currentTicker, ArrayList<TickerData> ticker, int sort) {
        showTickerList(portfolioId, listener, currentTicker, ticker, sort, null);
    }

    /**
     * currentTicker must not be null, because its tickerId is read below. A non-empty portfolioId
     * must parse as an int, or parseInt throws NumberFormatException.
     */
    public void showTickerList(String portfolioId, MultiTickerChooseContentLayout.ItemClickListener listener, TickerItem currentTicker, ArrayList<TickerData> ticker, int sort, List<TickerItem> selectedTickers) {
        List<TickerItem> tickers;
        String title = null;
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // Falls back to the shared cached items when no ticker list is passed in.
        ArrayList<TickerData> tickerList = ticker != null ? ticker : TickerShareHelper.getCachedItems();
        if (!TextUtils.isEmpty(portfolioId)) {
            int portfolioIntId = Integer.parseInt(portfolioId);
            List<PortfolioTicker> portfolioTickers = portfolioService.getPortfolioTickers(portfolioIntId);
            if (portfolioTickers != null) {
                for (PortfolioTicker pt : portfolioTickers) {
                    // Drops the current ticker from the portfolio list; the break right after
                    // remove stops the loop before the iterator is used again on the changed list.
                    if (pt.getTickerId() != null && pt.getTickerId().equals(currentTicker.tickerId)) {
                        portfolioTickers.remove(pt);
                        break;
                    }
                }
                tickers = TickerItem.fromTickers(portfolioTickers);
            } else {
                tickers = new ArrayList<>();
            }
            PortfolioInfo targetPortfolio = portfolioService.getPortfolioInfo(portfolioIntId);
            if (targetPortfolio != null) {
                title = targetPortfolio.getTitle();
            }
        } else if (tickerList != null && tickerList.size() > 1) {
            tickers = TickerItem.fromTickers(tickerList);
        } else {
            tickers = TickerItem.getDefaultItems();
            // Filtering runs only for the default items and only when filterList and the items are
            // both non-empty.
            if (this.filterList != null && !this.filterList.isEmpty() && tickers != null && !tickers.isEmpty()) {
                List<TickerItem> result = new ArrayList<>();
                for (int i = 0; i < tickers.size(); i++) {
                    TickerItem item = tickers.get(i);
                    if (item != null) {
                        TickerKey key = item.getTickerKey();
                        if (key != null) {
                            String tickerType = key.getTickerType();
                            // The flags take precedence in order: "filter_us_stock" wins over
                            // "filter_HK_stock", and only when neither is present is the item's
                            // own ticker type looked up in filterList.
                            if (this.filterList.contains("filter_us_stock")) {
                                if (ExchangeUtils.isUsStock(key.getExchangeCode(), key.getRegionId())) {
                                    result.add(item);
                                }
                            } else if (this.filterList.contains("filter_HK_stock")) {
                                boolean inHkMarket = ExchangeUtils.isHkExchange(key.getExchangeCode()) || ExchangeUtils.isUsRegion(key.getRegionId());
                                if (inHkMarket) {
                                    result.add(item);
                                }
                            } else if (this.filterList.contains(tickerType)) {
                                result.add(item);
                            }
                        }
                    }
                }
                tickers = result;
            }
            // The default branch shows a history heading when anything remains after filtering,
            // and an empty title otherwise.
            if (!CollectionUtils.isEmpty(tickers)) {
                title = getContext().getString(R.string.Search_History_Rcrd_1003);
            } else {
                title = "";
            }
        }
        // Selection is marked before the null header is inserted; markSelectedTicker skips nulls
        // either way.
        markSelectedTicker(tickers, currentTicker.tickerId);
        if (selectedTickers != null && !selectedTickers.isEmpty()) {
            for (TickerItem selectedItem : selectedTickers) {
                markSelectedTicker(tickers, selectedItem.tickerId);
            }
        }
        // A null entry at index 0 stands for the header row, added only when the list has items,
        // so an empty list stays empty.
        if (tickers.size() > 0) {
            tickers.add(0, null);
        }
        // Sort mode 2 overrides whatever title the source branch picked.
        if (sort == 2) {
            title = getContext().getString(R.string.GGXQ_Chart_313_1002);
        }
        this.title = title;
        this.adapter.setSearchText(title);
        this.adapter.setLoadingViewType(1003);
        if (this.usChart) {
            onListChanged(tickers);
        }
        this.adapter.setItems(tickers, sort);
        this.adapter.setHasLoadMore(false);
        this.itemClickListener = listener;
        this.adapter.setOnItemClickListener(this);
        // The filter list reaches the presenter here if setFilterResultList ran before the
        // presenter existed.
        if (this.presenter == null) {
            this.presenter = new MultiTickerSearchPresenter(tickers);
            this.presenter.setFilterList(this.filterList);
        } else {
            this.presenter.setTickers(tickers);
        }
    }

    /**
     * Marks only the first item with a matching id and then returns; an empty id marks nothing.
     */
    private void markSelectedTicker(List<TickerItem> datas, String tickerId) {
        if (TextUtils.isEmpty(tickerId)) {
            return;
        }
        for (TickerItem item : datas) {
            if (item != null && tickerId.equals(item.tickerId)) {
                item.selected = true;
                return;
            }
        }
    }

    /**
     * Runs from onFinishInflate, so the child views looked up here must exist in the inflated
     * layout.
     */
    public void initViews() {
        this.searchInput = (EditText) findViewById(R.id.multi_ticker_ed_search);
        setSearchHint(this.hint);
        new SearchViewModelAutoWatch(this.searchInput);
        this.resultList = (LMRecyclerView) findViewById(R.id.multi_ticker_rv_search_result);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the scaled size is applied in dp.
        this.searchInput.setTextSize(1, DensityUtils.scaleTextSize(ScreenUtils.getTextSizeForScreen(getContext(), this.searchInput.getTextSize()), 1.0f));
        // The back arrow and the cancel text share the same behaviour; both do nothing until
        // setOnBackFinishListener supplies a listener.
        findViewById(R.id.activity_search_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MultiTickerFullSearchView.this.backClickListener != null) {
                    MultiTickerFullSearchView.this.backClickListener.onClick(v);
                }
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MultiTickerFullSearchView.this.backClickListener != null) {
                    MultiTickerFullSearchView.this.backClickListener.onClick(v);
                }
            }
        });
        setupResultList(this.resultList);
        addSearchWatcher(this.searchInput);
    }

    public void setOnBackFinishListener(View.OnClickListener listener) {
        this.backClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void addSearchWatcher(EditText searchInput) {
        searchInput.addTextChangedListener(this.textWatcher);
    }

    /**
     * Builds the adapter that showTickerList and the watcher depend on, with load-more switched
     * off until a search reports more pages.
     */
    private void setupResultList(LMRecyclerView resultList) {
        this.adapter = new MultiTickerSearchAdapter(resultList, null, -1);
        this.adapter.setHasLoadMore(false);
        resultList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        resultList.setRecyclerAdapter(this.adapter);
    }

    public void showKeyboard() {
        // The 500 ms delay lets the view settle before focus is requested; flag 1 is
        // InputMethodManager.SHOW_IMPLICIT.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                MultiTickerFullSearchView.this.searchInput.requestFocus();
                ((InputMethodManager) MultiTickerFullSearchView.this.getContext().getSystemService("input_method")).showSoftInput(MultiTickerFullSearchView.this.searchInput, 1);
            }
        }, 500L);
    }

    @Override
    public void onSearchResults(List<TickerItem> results, boolean hasLoadMore) {
        // An empty or null result leaves the currently shown list unchanged.
        if (results == null || results.isEmpty()) {
            return;
        }
        if (this.filter != null) {
            List<TickerItem> oldSearch = this.filter.getTickers();
            if (oldSearch != null && !oldSearch.isEmpty()) {
                markFilterMatches(results, oldSearch);
            }
            // Selection is reset against the filter tickers only on a final page, which is one
            // without load-more.
            if (!hasLoadMore && oldSearch != null && !oldSearch.isEmpty()) {
                applyFilterSelection(results, oldSearch);
            }
        }
        if (this.usChart) {
            onListChanged(results);
        }
        this.adapter.setItems(results);
        if (hasLoadMore) {
            this.adapter.setSearchText(getContext().getString(R.string.GGXQ_Chart_313_1002));
            // Compares with the previous page's size. For example, a first page of 20 (last 0)
            // gives state 3 and scrolls to the top, while a later call that still returns 20 gives
            // state 4.
            if (this.lastResultCount != results.size()) {
                this.adapter.setLoadMoreState(3);
            } else {
                this.adapter.setLoadMoreState(4);
            }
            // lastResultCount is 0 only on the first page after the text changes, because the
            // watcher resets it there.
            if (this.lastResultCount == 0) {
                this.resultList.smoothScrollToPosition(0);
            }
            this.lastResultCount = results.size();
            return;
        }
        // Without more pages, the header falls back to the title from showTickerList.
        this.adapter.setSearchText(this.title);
        this.adapter.setHasLoadMore(false);
    }

    @Override
    public void onSearchCleared() {
    }

    /**
     * For each filter id, marks only the first source item carrying that id as selected.
     */
    private void markFilterMatches(List<TickerItem> source, List<TickerItem> filters) {
        for (TickerItem filterItem : filters) {
            if (filterItem != null) {
                String id = filterItem.tickerId;
                if (!TextUtils.isEmpty(id)) {
                    for (TickerItem i : source) {
                        if (i != null && id.equals(i.tickerId)) {
                            i.selected = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * For every source item with an id, any non-matching filter clears selected and a match adds
     * the item to matched, which is then re-marked. The net result is that the item ends up
     * selected exactly when its id is among the filters. For example, with filters [x, y], item x
     * is cleared by y but then re-marked, while item z stays cleared. Items with empty ids are
     * left untouched.
     */
    private void applyFilterSelection(List<TickerItem> source, List<TickerItem> filters) {
        List<TickerItem> matched = new ArrayList<>();
        for (TickerItem sourceItem : source) {
            if (sourceItem != null) {
                String sId = sourceItem.tickerId;
                if (TextUtils.isEmpty(sId)) {
                    continue;
                } else {
                    for (TickerItem filterItem : filters) {
                        if (filterItem != null && sId.equals(filterItem.tickerId)) {
                            matched.add(sourceItem);
                        } else if (filterItem != null) {
                            sourceItem.selected = false;
                        }
                    }
                    for (TickerItem mItem : matched) {
                        if (mItem != null) {
                            mItem.selected = true;
                        }
                    }
                }
            }
        }
    }

    public String getSearchText() {
        return this.searchInput.getText().toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaches only a presenter that already exists, so showTickerList must have run before
        // the view joined the window for the presenter to get this view.
        if (this.presenter != null) {
            this.presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }

    public void setFilter(FilterProvider filter) {
        this.filter = filter;
    }

    @Override
    public void onItemClick(View view, Object obj, int position) {
        handleItemClick(view, (TickerItem) obj, position);
    }

    /**
     * A load-more row (viewType 1002) only asks the presenter for the next page. It is not
     * reported and is not passed to the listener.
     */
    public void handleItemClick(View view, TickerItem tickerItem, int position) {
        if (tickerItem == null) {
            return;
        }
        if (tickerItem.viewType == 1002) {
            this.presenter.loadMore();
            return;
        }
        SearchViewModel searchViewModel = SearchViewModel.Companion.getViewModelFromView(view);
        if (searchViewModel != null) {
            searchViewModel.getKeywordLiveData().setValue(getSearchText());
        }
        // The reported position is 1-based, so the item at index 0 is sent as "1".
        TalvidorReportManager.reportSearchResultClick(tickerItem.tickerId, tickerItem.name, getSearchText(), tickerItem.sourceCode, String.valueOf(position + 1));
        TickerKey tickerKey = tickerItem.getTickerKey();
        if (tickerKey != null) {
            TickerQuote tQ = tickerKey.genTicerBase();
            if (tQ != null) {
                // Saves the ticker to search history only when a key and its built quote both
                // exist.
                SearchHistoryManager.getInstance().addHistoryItem(tQ);
            }
        }
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(view, tickerItem, position);
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit clears the load-more state and resets lastResultCount, so the next result
            // set is treated as a first page.
            String text = s.toString().trim();
            MultiTickerFullSearchView.this.adapter.setHasLoadMore(false);
            MultiTickerFullSearchView.this.adapter.setLoadMoreState(0);
            MultiTickerFullSearchView.this.lastResultCount = 0;
            // Calls the presenter directly, so text entered before showTickerList created it would
            // throw a NullPointerException.
            MultiTickerFullSearchView.this.presenter.search(text);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private int lastResultCount = 0;

    /**
     * Also drives the default-item filtering in showTickerList, so it must be set before that call
     * to take effect there.
     */
    public void setFilterResultList(List<String> filterList) {
        this.filterList = filterList;
        if (this.presenter != null) {
            this.presenter.setFilterList(this.filterList);
        }
    }

    public void setSearchHint(String hint) {
        this.hint = hint;
        // A null hint keeps whatever hint the input already shows.
        if (this.searchInput != null && hint != null) {
            this.searchInput.setHint(hint);
        }
    }

    /**
     * Supplies the tickers whose ids onSearchResults marks as selected in new results.
     */
    public interface FilterProvider {
        List<TickerItem> getTickers();
    }
}
