package com.talvidor.library.broker.common.order.list.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.broker.common.order.list.OrderListView;
import com.talvidor.library.broker.common.order.list.adapter.OrderListAdapter;
import com.talvidor.library.broker.common.order.list.date.OrderActionFilterPopup;
import com.talvidor.library.broker.common.order.list.date.OrderDateFilterPopup;
import com.talvidor.library.broker.common.order.list.date.OrderMarketFilterPopup;
import com.talvidor.library.broker.common.order.list.date.OrderStatusFilterPopup;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.presenter.BaseOrderListPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.views.table.TableCustomHorizontalScrollView;
import com.talvidor.views.table.TalvidorTableView;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * The order list of one account: a filter bar (date, status, side, market) above a table of
 * orders with pull to refresh and load more. Subclasses give the presenter and open an order on
 * a row click.
 * <p>
 * A tap on a filter asks the presenter for the current choice (refreshDateView and the others),
 * which calls back showOrderDialog, showMessage, updateOrderState or showExchangeType; these open
 * the matching popup. A choice in a popup goes back to the presenter, which reloads the list.
 */
public abstract class BaseOrderListFragment extends MvpFragment<MvpPresenter> implements OrderListView {

    protected WbSwipeRefreshLayout refreshLayout;
    protected TalvidorTableView tableView;
    protected LinearLayout tableFixedLayout;
    protected LinearLayout scrollHeaderLayout;
    protected View tableDivider;
    protected LoadingLayoutV2 orderLoadingLayout;
    protected View filterLayout;

    protected OrderListAdapter adapter;
    protected final ArrayList<OrderListAdapter.HeaderItem> headerItems = new ArrayList<>();

    private OrderDateFilterPopup datePopup;
    private OrderStatusFilterPopup statusPopup;
    private OrderActionFilterPopup actionPopup;
    private OrderMarketFilterPopup marketPopup;

    /**
     * The presenter this list was built with; by default a new one from createPresenter.
     */
    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        initParameter();
    }

    /**
     * Reads the page's arguments.
     */
    protected void initParameter() {
    }

    /**
     * False hides the filter bar.
     */
    public boolean isShowOrderFilter() {
        return true;
    }

    /**
     * False turns off loading further pages at the end of the list.
     */
    public boolean isShowFoot() {
        return true;
    }

    /**
     * True for a paper trading account, whose orders have one market only: the market filter is
     * hidden.
     */
    public boolean isPaperTrade() {
        return false;
    }

    public abstract void onItemClick(View view, int position, OrderItemModel data);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_order_list;
    }

    protected BaseOrderListPresenter getOrderPresenter() {
        return (BaseOrderListPresenter) presenter;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        tableView = findViewById(R.id.talvidor_table_view_id);
        tableFixedLayout = findViewById(R.id.table_fixed_layout);
        scrollHeaderLayout = findViewById(R.id.horizontalScrollViewLayout);
        tableDivider = findViewById(R.id.table_divider);
        orderLoadingLayout = findViewById(R.id.loadingLayout);
        filterLayout = findViewById(R.id.order_filter_layout);
    }

    @Override
    protected void setupViews() {
        filterLayout.setVisibility(isShowOrderFilter() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_filter_market).setVisibility(isPaperTrade() ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_filter_date).setOnClickListener(v -> getOrderPresenter().refreshDateView());
        findViewById(R.id.tv_filter_status).setOnClickListener(v -> getOrderPresenter().refreshStatusView());
        findViewById(R.id.tv_filter_action).setOnClickListener(v -> getOrderPresenter().refreshActionView());
        findViewById(R.id.tv_filter_market).setOnClickListener(v -> getOrderPresenter().refreshExchangeView());

        refreshLayout.setEnableLoadmore(isShowFoot());
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.resetNoMoreData();
            getOrderPresenter().reloadList();
        });
        refreshLayout.setOnLoadmoreListener(layout -> getOrderPresenter().loadMore());
        // The header row scrolls with the rows, so the columns stay lined up.
        tableView.setTableItemScrollViewListener((scrollView, x, y, oldX, oldY) -> {
            if (scrollHeaderLayout.getChildCount() > 0) {
                scrollHeaderLayout.getChildAt(0).setScrollX(x);
            }
        });

        headerItems.add(new OrderListAdapter.HeaderItem(R.string.JY_ZHZB_DD_1041));
        headerItems.add(new OrderListAdapter.HeaderItem(R.string.JY_ZHZB_DD_1042));
        headerItems.add(new OrderListAdapter.HeaderItem(R.string.JY_ZHZB_DD_1043));
        headerItems.add(new OrderListAdapter.HeaderItem(R.string.JY_ZHZB_DD_1044));
        headerItems.add(new OrderListAdapter.HeaderItem(R.string.JY_ZHZB_DD_1045));
        headerItems.add(new OrderListAdapter.HeaderItem(R.string.JY_ZHZB_DD_1046));

        showLoading();
        getOrderPresenter().initModel();
    }

    @Override
    protected void loadData() {
        getOrderPresenter().reloadList();
    }

    @Override
    protected void onLoadingRetry() {
        showLoading();
        getOrderPresenter().reloadList();
    }

    protected OrderDateFilterPopup createDatePopup() {
        return new OrderDateFilterPopup(getContext());
    }

    protected OrderStatusFilterPopup createStatusPopup() {
        return new OrderStatusFilterPopup(getContext());
    }

    protected OrderActionFilterPopup createActionPopup() {
        return new OrderActionFilterPopup(getContext());
    }

    protected OrderMarketFilterPopup createMarketPopup() {
        return new OrderMarketFilterPopup(getContext());
    }

    /* ========== OrderListView ========== */

    @Override
    public void showLoading() {
        orderLoadingLayout.setShimmerImageResId(R.drawable.bg_trade_history_order_skeleton);
        orderLoadingLayout.showLoading();
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        orderLoadingLayout.hideAll();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        orderLoadingLayout.showErrorWithRetry(null, true, () -> {
            onLoadingRetry();
            return Unit.INSTANCE;
        });
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onUnload() {
        orderLoadingLayout.showEmptyWithIcon(getString(R.string.JY_ZHZB_SY_1043), 0, true, false);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(String message) {
        refreshLayout.finishRefresh(0, false);
    }

    @Override
    public void showError(String msg) {
        refreshLayout.finishRefresh(false);
    }

    /**
     * A further page failed to load.
     */
    @Override
    public void showEmpty() {
        refreshLayout.finishLoadmore(false);
    }

    @Override
    public void showOrderLoading() {
        refreshLayout.setEnableLoadmore(isShowFoot());
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void hideOrderLoading() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    /**
     * The adapter and the table headers are made on the first call; later calls replace the rows.
     */
    @Override
    public void setOrders(ArrayList<OrderItemModel> newOrders) {
        if (adapter == null) {
            adapter = new OrderListAdapter(getContext());
            adapter.onHeaderBound(tableDivider);
            adapter.setHeaders(headerItems);
            adapter.setOnItemClickListener((view, position) -> {
                if (position < adapter.getOrders().size()) {
                    onItemClick(view, position, adapter.getOrders().get(position));
                }
            });
            tableView.setAdapter(adapter);
            tableFixedLayout.removeAllViews();
            tableFixedLayout.addView(adapter.createFixedHeaderView(getContext()));
            scrollHeaderLayout.removeAllViews();
            TableCustomHorizontalScrollView headerScrollView = (TableCustomHorizontalScrollView) View.inflate(getContext(), R.layout.view_all_order_list_scrollview, null);
            headerScrollView.addView(adapter.createScrollHeaderView(getContext()));
            scrollHeaderLayout.addView(headerScrollView);
        }
        adapter.replaceOrders(newOrders);
        refreshLayout.finishRefresh();
    }

    @Override
    public void appendOrders(ArrayList<OrderItemModel> orders) {
        if (adapter != null) {
            adapter.appendOrders(orders);
        }
        refreshLayout.finishLoadmore();
    }

    /**
     * Opens the date filter on the current order type and range.
     */
    @Override
    public void showOrderDialog(String orderType, String dateRange) {
        if (datePopup == null) {
            datePopup = createDatePopup();
            datePopup.setListener((type, range, startMillis, endMillis) -> {
                showLoading();
                getOrderPresenter().resetDateFilter(type, range, startMillis, endMillis);
            });
        }
        datePopup.updateSelection(orderType, dateRange);
        datePopup.showAsDropDown(filterLayout);
    }

    /**
     * Opens the status filter on the current status.
     */
    @Override
    public void showMessage(String status) {
        if (statusPopup == null) {
            statusPopup = createStatusPopup();
            statusPopup.setListener(selected -> getOrderPresenter().setStatusFilter(selected));
        }
        statusPopup.updateSelection(status);
        statusPopup.showAsDropDown(filterLayout);
    }

    /**
     * Opens the side filter on the current side; short sell is offered where the account supports
     * it.
     */
    @Override
    public void updateOrderState(String action, boolean hasShortSell) {
        if (actionPopup == null) {
            actionPopup = createActionPopup();
            actionPopup.setListener(selected -> getOrderPresenter().setActionFilter(selected));
        }
        actionPopup.updateSelection(action, hasShortSell);
        actionPopup.showAsDropDown(filterLayout);
    }

    /**
     * Opens the market filter on the current market.
     */
    @Override
    public void showExchangeType(String exchangeType) {
        if (marketPopup == null) {
            marketPopup = createMarketPopup();
            marketPopup.setListener(selected -> getOrderPresenter().setExchangeFilter(selected));
        }
        marketPopup.updateSelection(exchangeType);
        marketPopup.showAsDropDown(filterLayout);
    }
}
