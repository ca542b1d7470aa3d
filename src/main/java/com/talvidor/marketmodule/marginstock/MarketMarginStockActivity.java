/*
 * Screen that shows a paged table of stocks filtered by a rule value picked from the title bar. On
 * load it asks the presenter for the config, and the presenter answers through the
 * MarketMarginStockView methods. showRuleSelector sets up the title popup, showRules builds the
 * table adapter and its two header views, showStocks and showTableResult fill rows and load-more
 * state, and the other callbacks close the refresh and load-more indicators. Picking a rule or a
 * sort column goes back to the presenter, which reloads the stock model and calls the same methods
 * again. While regionAdapter is non-null, later column lists are ignored.
 */
package com.talvidor.marketmodule.marginstock;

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
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.marketmodule.R;
import com.talvidor.commonmodule.widget.table.TickerTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.OnTableScrollListener;
import com.talvidor.views.table.TableCustomHorizontalScrollView;
import com.talvidor.views.table.TalvidorTableView;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketMarginStockActivity extends MvpActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadmoreListener, MarketMarginStockPresenter.MarketMarginStockView {
    /**
     * Raw intent text; the presenter parses it with default 0 and treats 0 as no region.
     */
    private String regionId;
    TalvidorTableView tableView;
    private LinearLayout contentLayout12;
    private RelativeLayout emptyLayout;
    private WbSwipeRefreshLayout refreshLayout;
    private String ruleName;
    private PopupListView<PopupItem> popupMenu;
    /**
     * Built by showRules and set to null when a new rule is picked, so the next showRules rebuilds
     * the columns and headers.
     */
    private TickerTableAdapter regionAdapter;
    private LinearLayout fixedLayout;
    /**
     * Holds the scrolling part of the column header, kept in step with the rows' horizontal
     * scroll.
     */
    private TableCustomHorizontalScrollView scrolledLayout;
    private View divider;

    @Override
    protected MvpPresenter createPresenter() {
        // regionId is read here through onSucceeded, so initData must already have stored the
        // intent value.
        return onSucceeded();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The title is replaced by the first rule name once showRuleSelector runs.
        setTitle(ruleName);
    }

    protected MarketMarginStockPresenter onSucceeded() {
        return new MarketMarginStockPresenter(regionId);
    }

    @Override
    protected void initData() {
        ruleName = getIntentExtra("key_rule_name");
        regionId = getIntentExtra("param_region_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_market_margin_stock;
    }

    @Override
    protected void initListeners() {
        // Only looks up views; initObservers uses these fields, so this must run first.
        contentLayout12 = findViewById(R.id.ll_content_layout);
        emptyLayout = findViewById(R.id.ll_empty_layout);
        fixedLayout = findViewById(R.id.table_fixed_layout);
        scrolledLayout = findViewById(R.id.table_scrolled_layout);
        divider = findViewById(R.id.table_divider);
        tableView = findViewById(R.id.talvidor_table_view_id);

    }

    @Override
    protected void initObservers() {
        tableView.setTableItemScrollViewListener(new OnTableScrollListener() {
            @Override
            public void onScrollChanged(TableCustomHorizontalScrollView v, int l, int t, int oldl, int oldt) {
                // Copies the rows' horizontal offset onto the header, so rows scrolled by 120 px
                // move the header by 120 px as well.
                scrolledLayout.setScrollX(l);
            }
        });
        scrolledLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Puts the header back at the start after its first layout, then removes itself so
                // later layouts keep the synced offset.
                scrolledLayout.setScrollX(0);
                scrolledLayout.removeOnLayoutChangeListener(this);
            }
        });
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnLoadmoreListener(this);
        // Pull-to-refresh and auto load are off, so the next page is fetched only when the user
        // pulls up and onLoadmore fires.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void loadData() {
        super.loadData();
        ((MarketMarginStockPresenter) presenter).loadConfig();

    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }


    @Override
    public void onUnload() {
        // The presenter calls this after a successful load with no rows; it shows the empty layout
        // and closes both indicators.
        super.hideLoading();
        contentLayout12.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void hideLoading() {
        // Ending loading also swaps the empty layout for the content; onUnload calls super
        // directly so the content stays hidden.
        super.hideLoading();
        contentLayout12.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onRetry() {
        ((MarketMarginStockPresenter) presenter).loadConfig();
    }

    @Override
    public void showRuleSelector(List<String> rules) {
        // With no rules the intent title stays and no popup is wired.
        if (CollectionUtils.isEmpty(rules)) {
            return;
        }
        setTitle(rules.get(0));
        getCustomActionBar().setTitleRightImage(com.talvidor.resource.R.drawable.icon_arrow_down_select);
        getCustomActionBar().setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is created on the first tap; later taps reuse it and keep its current
                // selection.
                if (popupMenu == null) {
                    showRulePopup(rules);
                }
                popupMenu.show(view);
                // The arrow stays rotated while the popup is open; the dismiss listener in
                // showRulePopup turns it back to 0.
                getCustomActionBar().setTitleRightImageRotation(180);
            }
        });
    }

    private void showRulePopup(List<String> rules) {
        popupMenu = new PopupListView<>(this);
        popupMenu.setItemListener(new PopupItemListener<PopupItem>() {
            @Override
            public void onItemSelected(int position, PopupItem item) {
                // Names were built in the order of the first rule's values, so popup position i
                // selects value i in the presenter's selectRule.
                regionAdapter = null;
                setTitle(item.name);
                ((MarketMarginStockPresenter) presenter).selectRule(position);
            }
        });

        List<PopupItem> items = new ArrayList<>();
        for (final String rule : rules) {
            items.add(new PopupItem(rule));
        }
        popupMenu.setItems(items);
        // Starts on the first entry, matching the title set in showRuleSelector and the
        // presenter's initial selectRule(0).
        popupMenu.setSelection(0);
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getCustomActionBar().setTitleRightImageRotation(0);
            }
        });
    }

    @Override
    public void showRules(List<ScreenerColumn> rules) {
        // Sorting leaves the adapter in place, so only a new rule pick leads to rebuilt columns.
        if (regionAdapter == null) {
            regionAdapter = new TickerTableAdapter(this, rules);
            regionAdapter.setOnItemClickListener(new TableAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Passes ruleName, the intent title, not the name of the rule currently
                    // picked.
                    regionAdapter.onItemClicked(v, MarketMarginStockActivity.this, position, MarketMarginStockActivity.this.ruleName);
                }
            });
            regionAdapter.setSortListener(new OnSortChangeListener() {
                @Override
                public void onSortChanged(SortDirection type) {

                }

                @Override
                public void onSortChanged(String rule, SortDirection type) {
                    MarketMarginStockPresenter marketMarginStockPresenter = ((MarketMarginStockPresenter) presenter);
                    // The presenter stores the sort and refreshes the stock model from the first
                    // page.
                    marketMarginStockPresenter.applySort(rule, type);
                }
            });
            tableView.setAdapter(regionAdapter);
            // Rebuilds the header views from the new adapter; both containers are emptied first so
            // old headers don't stack up.
            refreshTableViews();
        }
    }

    private void refreshTableViews() {
        if (regionAdapter != null) {
            fixedLayout.removeAllViews();
            scrolledLayout.removeAllViews();
            View v = regionAdapter.createFixedHeaderView(this);
            if (v != null) {
                fixedLayout.addView(v);
            }
            v = regionAdapter.createScrollHeaderView(this);
            if (v != null) {
                scrolledLayout.addView(v);
            }
        }
    }

    @Override
    public void showStocks(List<ColumnBase> stocks) {
        // Runs inside the presenter's success sequence, after showRules has set regionAdapter.
        hideLoading();
        regionAdapter.setRows(stocks);
    }

    @Override
    public void showTableResult(boolean nomore, int size) {
        // nomore true turns loading more off, false turns it back on.
        regionAdapter.showResult(nomore, size);
        if (nomore) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onNoHardware() {
        // The presenter calls this first on every stock result, success or failure, to stop the
        // refresh indicator.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onNotEnrolled() {
        // Load more failed while rows are on screen: the load-more indicator is closed with a
        // failure flag and the rows stay.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void finishLoadMoreNoMoreData() {
        // Called after each successful stock result to close the load-more indicator.
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void setRefreshing(boolean hasMore) {
        // hasMore comes from the model's next-page flag: true starts autoRefresh, false closes the
        // refresh indicator.
        if (hasMore) {
            refreshLayout.autoRefresh();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketMarginStockPresenter) presenter).loadMore();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is disabled, but when this runs it shows the indicator and reloads
        // stocks from the first page.
        refreshLayout.autoRefresh();
        ((MarketMarginStockPresenter) presenter).refreshStocks();
    }

    @Override
    protected String getPageName() {
        return "Marginable";
    }
}
