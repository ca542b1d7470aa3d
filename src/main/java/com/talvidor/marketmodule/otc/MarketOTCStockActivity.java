/*
 * Shows a stock table whose header is split into a fixed part and a horizontally scrolled part
 * that moves with the table, filled through the StockListView callbacks from
 * MarketOTCStockPresenter. Picking an entry in the title popup drops the current table adapter and
 * asks the presenter for that rule, so the next showTableHeaders call builds a fresh adapter and
 * header row. Load-more gestures go to the presenter, which stops the indicators again through
 * finishLoadMoreSuccess, setRefreshing, onNoHardware and onNotEnrolled. initObservers uses the
 * views looked up in initListeners, so those fields must be set before it runs.
 */
package com.talvidor.marketmodule.otc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talvidor.commonmodule.views.keyboard.PopupItem;
import com.talvidor.commonmodule.views.keyboard.PopupItemListener;
import com.talvidor.commonmodule.views.keyboard.PopupListView;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.OnSortChangeListener;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.common.result.ScreenerResultTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.OnTableScrollListener;
import com.talvidor.views.table.TableCustomHorizontalScrollView;
import com.talvidor.views.table.TalvidorTableView;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketOTCStockActivity extends MvpActivity<MarketOTCStockPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, OnLoadmoreListener, MarketOTCStockPresenter.StockListView {
    private LinearLayout fixedLayout;
    private TableCustomHorizontalScrollView scrolledLayout;
    private View divider;
    private ScreenerResultTableAdapter tableAdapter;
    private WbSwipeRefreshLayout swipeRefresh;


    /**
     * Title shown until showRuleOptions replaces it; also passed to the adapter when a row is
     * clicked.
     */
    private String ruleName;

    private LinearLayout contentLayout13;
    private RelativeLayout emptyLayout;
    TalvidorTableView tableView;
    /**
     * Built on the first title click and reused afterwards, so it keeps the option list captured
     * at that first click.
     */
    private PopupListView<PopupItem> filterPopup;

    protected MarketOTCStockPresenter onSucceeded() {
        return new MarketOTCStockPresenter();
    }

    @Override
    protected MarketOTCStockPresenter createPresenter() {
        // Delegates to onSucceeded, which a subclass can override to supply a different presenter.
        return onSucceeded();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(ruleName);
    }

    @Override
    protected void initData() {
        // This extra is what refreshActionBar shows as the title until the rule options arrive.
        ruleName = getIntentExtra("key_rule_name");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_market_otc_stock_list;
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void initListeners() {
        contentLayout13 = findViewById(R.id.ll_content_layout);
        emptyLayout = findViewById(R.id.ll_empty_layout);
        fixedLayout = findViewById(R.id.table_fixed_layout);
        scrolledLayout = findViewById(R.id.table_scrolled_layout);
        divider = findViewById(R.id.table_divider);
        tableView = findViewById(R.id.talvidor_table_view_id);
    }

    @Override
    protected void initObservers() {
        // Copies the table's horizontal offset onto the scrolled header so header cells stay over
        // their columns; only x is copied.
        tableView.setTableItemScrollViewListener(new OnTableScrollListener() {
            @Override
            public void onScrollChanged(TableCustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrolledLayout.setScrollX(x);
            }
        });
        // Puts the header back at the start after its first layout, then unregisters itself so
        // later layouts keep the synced offset.
        scrolledLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scrolledLayout.setScrollX(0);
                scrolledLayout.removeOnLayoutChangeListener(this);
            }
        });


        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnLoadmoreListener(this);
        swipeRefresh.setEnableLoadmore(true);
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Loading starts with the config request; the presenter asks for stock rows only after
        // that succeeds.
        presenter.loadConfig();
    }

    @Override
    public void onUnload() {
        // Calls the base hideLoading instead of this class's override, which would show the
        // content layout; here the empty layout is shown and both refresh and load-more indicators
        // are stopped.
        super.hideLoading();
        contentLayout13.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        contentLayout13.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        // A retry restarts from the config request, not just the stock list.
        presenter.loadConfig();
    }

    @Override
    public void showRuleOptions(List<String> options) {
        // An empty option list keeps ruleName as the title and adds no arrow or click handler.
        if (CollectionUtils.isEmpty(options)) return;

        // The first option is shown because the presenter selects index 0 right after this call.
        setTitle(options.get(0));
        getCustomActionBar().setTitleRightImage(com.talvidor.resource.R.drawable.icon_arrow_down_select);
        getCustomActionBar().setTitleClickListener(v -> {
            if (filterPopup == null)
                showRulePopup(options);

            filterPopup.show(v);
            // The arrow is flipped while the popup is open; the dismiss listener in showRulePopup
            // turns it back to 0.
            getCustomActionBar().setTitleRightImageRotation(180);
        });
    }

    private void showRulePopup(List<String> options) {
        filterPopup = new PopupListView<>(this);
        filterPopup.setItemListener(new PopupItemListener<PopupItem>() {
            @Override
            public void onItemSelected(int index, PopupItem item) {
                tableAdapter = null; // 筛选标准和表头改变后，需重置表格信息
                // index is the popup position, which matches the order of the first rule's values
                // used by the models.
                setTitle(item.name);
                presenter.selectRule(index);
            }
        });

        List<PopupItem> items = new ArrayList<>();
        for (String option : options) {
            items.add(new PopupItem(option));
        }
        filterPopup.setItems(items);
        // Marks the first entry, matching the index 0 the presenter chose after the config loaded.
        filterPopup.setSelection(0);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getCustomActionBar().setTitleRightImageRotation(0);
            }
        });
    }

    @Override
    public void showTableHeaders(List<ScreenerColumn> ruleHeaders) {
        // An adapter is built only when none exists: after a rule change tableAdapter is null so
        // the new headers are used, while sort and load-more responses keep the current adapter.
        if (tableAdapter == null) {
            tableAdapter = new ScreenerResultTableAdapter(this, ruleHeaders);
            tableAdapter.setOnItemClickListener(new TableAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    tableAdapter.onItemClicked(view, MarketOTCStockActivity.this, position, ruleName);
                }
            });
            tableAdapter.setSortListener(new OnSortChangeListener() {
                @Override
                public void onSortChanged(String id, SortDirection sortType) {
                    // The sort goes into the request and the list reloads from the first page;
                    // tableAdapter is still set, so the header is not rebuilt.
                    presenter.setSortAndRefresh(id, sortType);
                }

                @Override
                public void onSortChanged(SortDirection sortType) {
                }
            });
            tableView.setAdapter(tableAdapter);
            renderTableViews();
        }
    }

    /**
     * 只处理表格视图需要加载的部分
     */
    private void renderTableViews() {
        if (tableAdapter == null) return;

        // Both header containers are emptied first so repeated calls do not stack copies of the
        // header.
        fixedLayout.removeAllViews();
        scrolledLayout.removeAllViews();

        View fixedView = tableAdapter.createFixedHeaderView(this);
        if (fixedView != null) {
            fixedLayout.addView(fixedView);
        }

        View scrollView = tableAdapter.createScrollHeaderView(this);
        if (scrollView != null) scrolledLayout.addView(scrollView);
    }

    @Override
    public void showTableRows(List<ColumnBase> stockList) {
        // Relies on showTableHeaders having created tableAdapter earlier in the same presenter
        // callback.
        hideLoading();
        tableAdapter.setRows(stockList);
    }

    @Override
    public void updateTableState(boolean allLoaded, int stockCount) {
        // Load-more stays enabled exactly while the model reports that not all rows are loaded.
        tableAdapter.setMaxSizeTip(allLoaded, stockCount);
        if (allLoaded) {
            swipeRefresh.setEnableLoadmore(false);
        } else {
            swipeRefresh.setEnableLoadmore(true);
        }
    }

    @Override
    public void onNoHardware() {
        swipeRefresh.finishRefresh();
    }

    @Override
    public void onNotEnrolled() {
        swipeRefresh.finishLoadMore(false);
    }

    @Override
    public void finishLoadMoreSuccess() {
        swipeRefresh.finishLoadMore(true);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing)
            swipeRefresh.autoRefresh();
        else
            swipeRefresh.finishRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh() {
        swipeRefresh.autoRefresh();
        presenter.refreshStocks();
    }

    @Override
    protected String getPageName() {
        return "Marginable";
    }
}
