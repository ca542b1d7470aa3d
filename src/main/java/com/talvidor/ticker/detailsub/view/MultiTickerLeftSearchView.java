/*
 * Drives the left-hand search panel of a multi-ticker chart picker, which has an input box, a
 * clear button and a result list. showSearchResults builds the starting list from the given
 * portfolio's tickers, a recommendation list or search history, marks tickers that are already
 * chosen as selected, hands the list to the adapter and creates a presenter around it. Each text
 * change then asks that presenter to search, and its SearchCallback answers arrive in
 * onSearchResults. That method re-applies selection from the FilterSource, tracks load-more
 * progress and switches between the list and the empty view. Item taps either request more results
 * or are reported and forwarded to the drop-down listener; showSearchResults has to run before the
 * user types, because the text watcher and clear button call the presenter it creates.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModel;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModelAutoWatch;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.TickerShareHelper;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout;
import com.talvidor.ticker.detailsub.adapter.MultiTickerSearchAdapter;
import com.talvidor.ticker.detailsub.presenter.MultiTickerSearchPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 多周期图表左侧搜索布局，包含输入框，当前的组合标题，以及搜索群交易代码列表
 */
public class MultiTickerLeftSearchView extends LinearLayout implements LoadMoreRecyclerAdapter.OnItemClickListener, MultiTickerSearchPresenter.SearchCallback {

    private InputMethodManager inputMethodManager;
    private EditText      multiTickerEdSearch;
    private LMRecyclerView multiTickerRvSearchResult;
    private View          emptyView;

    private MultiTickerSearchAdapter      adapter;// 股票搜索列表
    private MultiTickerSearchPresenter    presenter;
    private MultiTickerChooseContentLayout.ItemClickListener itemClickListener;//下拉列表listener

    private List<TickerItem>            dataList;// 全部的相关股票
    private FilterSource                filter;// 过滤器
    private String                      title;// 列表标题

    private boolean usChart = false;

    /**
     * Shows the clear button only while the box is focused and holds text; losing focus always
     * hides it.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && multiTickerEdSearch.getText() != null && !TextUtils.isEmpty(multiTickerEdSearch.getText().toString())) {
                clearButton.setVisibility(VISIBLE);
            } else {
                clearButton.setVisibility(GONE);
            }
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Unlike the focus listener, this hides the clear button only when the box is focused
            // and the trimmed text is empty; a change made while the box has no focus leaves the
            // button visible.
            String searchText = text.toString().trim();
            clearButton.setVisibility(multiTickerEdSearch.hasFocus() && TextUtils.isEmpty(searchText) ? GONE : VISIBLE);
            // Each new query resets load-more to no footer, state 0 and lastResultCount 0, so the
            // next load-more answer in onSearchResults counts as a first page and scrolls the list
            // back to the top.
            adapter.setHasLoadMore(false);
            adapter.setLoadMoreState(0);
            lastResultCount = 0;
            presenter.search(text.toString().trim());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Row count of the previous load-more result; onSearchResults compares it with the new count
     * to tell whether more rows arrived, and 0 means no load-more page has been shown for the
     * current query.
     */
    private int lastResultCount = 0;

    public MultiTickerLeftSearchView(Context context) {
        this(context, null);
    }

    public MultiTickerLeftSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTickerLeftSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUsChart(boolean usChart) {
        this.usChart = usChart;
    }

    /**
     * Entry point for callers with no extra chosen tickers to mark.
     */
    public void showSearch(String organizationId, MultiTickerChooseContentLayout.ItemClickListener itemClickListener, TickerItem defaultTickerItem, ArrayList<TickerData> recommendList, final int mode) {
        showSearchResults(organizationId, itemClickListener, defaultTickerItem, recommendList, mode, null);
    }

    /**
     * 上方组合切换下拉列表
     *
     * @param organizationId    organizationId
     * @param itemClickListener listener
     * @param defaultTickerItem 当前选中的标的
     * @param recommendList     推荐列表，这个数据可能为null
     */
    public void showSearchResults(String organizationId, MultiTickerChooseContentLayout.ItemClickListener itemClickListener, TickerItem defaultTickerItem, ArrayList<TickerData> recommendList, final int mode, List<TickerItem> resultFromChooseList) {
        // Header text for the list; it stays null when the portfolio has no info or when
        // recommendations are shown, and it is copied into the field further down.
        String title = null;
        PortfolioService service = ServiceRegistry.getInstance().getService(PortfolioService.class);

        /**
         * 有组合ID时展示该组合的自选股
         * 否则有推荐就用推荐列表展示，没有推荐就展示搜索历史
         */

        if (recommendList == null) {
            // A null recommendation list is replaced by TickerShareHelper's cached items before
            // the branch below decides what to show.
            recommendList = TickerShareHelper.getCachedItems();
        }
        if (!TextUtils.isEmpty(organizationId)) {
            // organizationId must be a decimal integer string here; any other text makes parseInt
            // throw NumberFormatException.
            int portfolioId = Integer.parseInt(organizationId);
            List<PortfolioTicker> data = service.getPortfolioTickers(portfolioId);
            if (data != null) {
                //需要从把当前选中的ticker从自选股数据排除出去
                for (PortfolioTicker ticker : data) {
                    // defaultTickerItem must be non-null. Only the first portfolio ticker with the
                    // same id is removed, and the break right after remove stops the for-each
                    // before its iterator would throw ConcurrentModificationException.
                    if (ticker.getTickerId() != null && ticker.getTickerId().equals(defaultTickerItem.tickerId)) {
                        data.remove(ticker);
                        break;
                    }
                }
                dataList = TickerItem.fromPortfolioTickers(data);
            } else {
                dataList = new ArrayList<>();
            }
            PortfolioInfo portfolioInfo = service.getPortfolioInfo(portfolioId);
            if (portfolioInfo != null) {
                title = portfolioInfo.getTitle();
            }
        } else {
            // Recommendations are used only when there are two or more; with exactly one, or none,
            // the panel falls back to search history, which gets a title only when it is not
            // empty.
            if (recommendList != null && recommendList.size() > 1) {
                dataList = TickerItem.fromTickerDataList(recommendList);
            } else {
                dataList = TickerItem.getSearchHistory();
                if (CollectionUtils.isEmpty(dataList)) {
                    title = "";
                } else {
                    title = getContext().getString(R.string.Search_History_Rcrd_1003);
                }
            }
        }

        //标记全部已经选中的tickerId
        markSelected(dataList, defaultTickerItem.tickerId);
        // Tickers already chosen elsewhere are marked as well, so the default ticker plus two
        // chosen ones flags up to three rows; ids missing from dataList are ignored.
        if (resultFromChooseList != null && !resultFromChooseList.isEmpty()) {
            for (TickerItem tickerItem : resultFromChooseList) {
                markSelected(dataList, tickerItem.tickerId);
            }
        }
        // Puts a null placeholder at index 0. Loops in this class skip null entries, and the same
        // list, placeholder included, is handed to the adapter and the presenter.
        dataList.add(0, null);

        // Mode 2 replaces whatever title was chosen above with a fixed string resource.
        if (mode == 2) {
            title = getContext().getString(R.string.GGXQ_Chart_313_1002);
        }
        this.title = title;
        adapter.setSearchText(title);
        // Clearing history deletes it in SearchHistoryManager and drops entries whose source is 0
        // from dataList, keeping the null placeholder, then gives the adapter the same list again.
        adapter.setOnItemClickListener(new MultiTickerSearchAdapter.SearchClearListener() {
            @Override
            public void onClear() {
                SearchHistoryManager.getInstance().clearHistory();
                if (dataList != null && adapter != null) {
                    Iterator iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        TickerItem item = (TickerItem) iterator.next();
                        if (item != null && item.source == 0) {
                            iterator.remove();
                        }
                    }
                    adapter.setItems(dataList);
                }
            }

        });
        if (usChart) {
            onListChanged(dataList);
        }
        adapter.setKeyword(getSearchText());
        adapter.setItems(dataList, mode);
        adapter.setHasLoadMore(false);
        //下拉列表点击监听
        this.itemClickListener = itemClickListener;
        // Registers this view for item taps, which go through handleItemClick to
        // itemClickListener.
        adapter.setOnItemClickListener(this);
        // Each call builds a new presenter over dataList; onAttachedToWindow registers it for
        // callbacks.
        presenter = new MultiTickerSearchPresenter(dataList);
    }

    /**
     * Flags only the first item with the given id; null entries are skipped and an empty id does
     * nothing.
     */
    private void markSelected(List<TickerItem> tickerItems, String selectTickerId) {
        if (TextUtils.isEmpty(selectTickerId)) return;
        for (TickerItem item : tickerItems) {
            if (item != null && selectTickerId.equals(item.tickerId)) {
                item.selected = true;
                break;
            }
        }
    }

    private View clearButton;

    /**
     * Runs from onFinishInflate, so the child views already exist. It finds them, wires the clear
     * button, Enter handling and text watcher, and builds the adapter through setupRecyclerView.
     */
    public void initViews() {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        multiTickerEdSearch = findViewById(R.id.multi_ticker_ed_search);
        multiTickerRvSearchResult = findViewById(R.id.multi_ticker_rv_search_result);
        emptyView = findViewById(R.id.ll_empty_layout);
        clearButton = findViewById(com.talvidor.commonmodule.R.id.clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches for the empty string and then empties the box; setText can trigger
                // another search through the text watcher.
                presenter.search("");
                multiTickerEdSearch.setText("");
            }
        });
        new SearchViewModelAutoWatch(multiTickerEdSearch);
        multiTickerEdSearch.setHint(" " + getContext().getString(R.string.Android_search_info));
        // dp2px(14) converts 14 dp to pixels, so COMPLEX_UNIT_PX is needed to keep the size at 14
        // dp on every density.
        multiTickerEdSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(14.0F));
        multiTickerEdSearch.setFocusable(true);
        multiTickerEdSearch.setFocusableInTouchMode(true);
        // Focuses the box and shows the soft keyboard as soon as the panel is inflated.
        multiTickerEdSearch.requestFocus();
        KeyboardUtils.setSoftInputVisible(multiTickerEdSearch, true);
        multiTickerEdSearch.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only closes the keyboard. Returning true consumes the key-down, while
                // other keys and Enter's key-up return false and are handled normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(multiTickerEdSearch.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.llSearch);
        setupRecyclerView(multiTickerRvSearchResult);
        addTextWatcher(multiTickerEdSearch);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 创建EditText文本变化监听，实时过滤数据列表
     *
     * @param searchEditText 输入框
     */
    private void addTextWatcher(EditText searchEditText) {
        searchEditText.addTextChangedListener(textWatcher);
    }


    /**
     * Creates the adapter with load-more off; showSearchResults and onSearchResults call it later,
     * so initViews must run first.
     */
    private void setupRecyclerView(LMRecyclerView recyclerView) {
        adapter = new MultiTickerSearchAdapter(recyclerView, null, -1);
        adapter.setHasLoadMore(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setRecyclerAdapter(adapter);
    }

    /**
     * Sets the selection flag of the first row with that id in the adapter's current data and
     * redraws the whole list; an empty id is ignored.
     */
    public void setItemChecked(String tickerId, boolean checked) {
        if (TextUtils.isEmpty(tickerId)) return;
        for (TickerItem item : (List<TickerItem>) adapter.getData()) {
            if (item != null && tickerId.equals(item.tickerId)) {
                item.selected = checked;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchResults(List<TickerItem> list, boolean loadMore) {
        // No results shows the empty view, but the adapter is still reset to an empty list with
        // the current title and keyword and no load-more footer.
        if (list == null || list.isEmpty()) {
            showEmptyState();
            adapter.setSearchText(title);
            adapter.setKeyword(getSearchText());
            adapter.setItems(new ArrayList<>());
            adapter.setHasLoadMore(false);
        } else {
            // 根据已选择的ticker来标记选中状态
            if (filter != null) {
                // Selection comes from the FilterSource, so rows already chosen elsewhere appear
                // checked in fresh results.
                List<TickerItem> selectedItems = filter.getItems();
                if (selectedItems != null && !selectedItems.isEmpty()) {
                    // 标记筛选列表中的选中项
                    markSelectedItems(list, selectedItems);
                }

                // 保持选中状态：如果是本地筛选（非loadMore），更新筛选列表中的选择状态
                if (!loadMore && selectedItems != null && !selectedItems.isEmpty()) {
                    updateSelectionState(list, selectedItems);
                }
            }

            if (usChart) {
                onListChanged(list);
            }

            adapter.setKeyword(getSearchText());
            adapter.setItems(list);
            // Load-more state is 3 when the row count changed since the last page and 4 when it
            // did not. For example, after a reset (lastResultCount 0) a 20-row page sets 3 and
            // scrolls to the top, and a following page still at 20 rows sets 4.
            if (loadMore) {
                adapter.setSearchText(getContext().getString(R.string.GGXQ_Chart_313_1002));
                //利用这个做判断是否做判断加载完成的标记，1. 第一次修改searchText，lastResultCount相当于初始值，2.多次修改搜一样的东西
                if (lastResultCount != list.size()) {
                    adapter.setLoadMoreState(3);
                } else {
                    adapter.setLoadMoreState(4);
                }
                //首次加载
                if (lastResultCount == 0) {
                    multiTickerRvSearchResult.smoothScrollToPosition(0);
                }
                lastResultCount = list.size();
            } else {
                // Local results use the stored title and no footer.
                adapter.setSearchText(title);
                adapter.setHasLoadMore(false);
            }

            showResultList();
        }
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        multiTickerRvSearchResult.setVisibility(View.GONE);
    }

    private void showResultList() {
        emptyView.setVisibility(View.GONE);
        multiTickerRvSearchResult.setVisibility(View.VISIBLE);
    }

    /**
     * 标记列表中已选中的项
     */
    private void markSelectedItems(List<TickerItem> targetList, List<TickerItem> selectedItems) {
        // For each chosen id, marks the first matching target row; chosen items with no id, or
        // with no match, change nothing.
        for (TickerItem selectedItem : selectedItems) {
            if (selectedItem != null) {
                String tickerId = selectedItem.tickerId;
                if (TextUtils.isEmpty(tickerId)) continue;
                for (TickerItem item : targetList) {
                    if (item != null && tickerId.equals(item.tickerId)) {
                        item.selected = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新选择状态：保持选中状态
     */
    private void updateSelectionState(List<TickerItem> targetList, List<TickerItem> selectedItems) {
        // Target rows whose id matches a chosen item are collected, and after each target's pass
        // every collected row is set selected again. This keeps a match selected even though
        // comparing it with the other chosen items clears its flag.
        List<TickerItem> selected = new ArrayList<>();
        for(TickerItem targetTicker : targetList) {
            if (targetTicker != null) {
                String targetTickerId = targetTicker.tickerId;
                if (TextUtils.isEmpty(targetTickerId)) continue;
                for (TickerItem selectedItem : selectedItems) {
                    if (selectedItem != null) {
                        if(targetTickerId.equals(selectedItem.tickerId)){
                            selected.add(targetTicker);
                        }else {
                            targetTicker.selected = false;
                        }
                    }
                }
                for(TickerItem item : selected) {
                    if (item != null) {
                        item.selected = true;
                    }
                }
            }
        }
    }


    /**
     * Returns the raw text without trimming, unlike the query passed to the presenter.
     */
    public String getSearchText() {
        return multiTickerEdSearch.getText().toString();
    }

    @Override
    public void onSearchError() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 每次视图添加到窗口时，重新注册回调
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 每次视图从窗口分离时，清理回调
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Supplies the tickers already chosen; onSearchResults reads it for every non-empty result set
     * to mark rows selected.
     */
    public interface FilterSource {
        List<TickerItem> getItems();
    }

    public void setFilter(FilterSource filter) {
        this.filter = filter;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        handleItemClick(view, (TickerItem) data, position);
    }

    public void handleItemClick(View view, TickerItem tickerItem, int position) {
        if (tickerItem == null) return;
        // Row type 1002 asks the presenter for the next page instead of choosing a ticker.
        if (tickerItem.viewType == 1002) {
            presenter.loadMore();
        } else {
            Editable text = multiTickerEdSearch.getText();
            final String searchText = text != null ? text.toString().trim() : "";
            // The trimmed query is pushed into the view's SearchViewModel when one is found, and
            // it is reported with a 1-based position, so the third row reports "3".
            SearchViewModel searchViewModel = SearchViewModel.Companion.getViewModelFromView(view);
            if(searchViewModel!=null) {
                searchViewModel.getKeywordLiveData().setValue(searchText);
            }
            TalvidorReportManager.reportSearchResultClick(tickerItem.tickerId, tickerItem.symbol, searchText, tickerItem.tickerType,
                String.valueOf(position + 1));
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, tickerItem, position);
            }
        }
    }

    private void onListChanged(List<TickerItem> tickerItems) {
    }
}
