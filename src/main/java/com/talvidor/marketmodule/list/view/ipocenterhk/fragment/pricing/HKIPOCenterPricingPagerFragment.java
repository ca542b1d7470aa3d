/*
 * Shows one pager page of IPO pricing rows in a sticky-header table with load-more paging and no
 * pull-to-refresh. The region id travels through the fragment arguments into the presenter, which
 * owns the model. The first page is requested lazily and further pages come from the swipe
 * layout's load-more callback. The presenter answers through the PricingView methods, which fill
 * or extend the adapter. A needsReload flag is raised by showError and onSchemeNavigate and
 * cleared by hideLoading or onUnload; while raised, it makes the page refresh when it becomes
 * visible again.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.fragment.pricing;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.OnSortChangeListener;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenter.us.details.Refreshable;
import com.talvidor.marketmodule.list.view.ipocenterhk.HKIPOCenterFragment;
import com.talvidor.marketmodule.list.view.ipocenterhk.view.list.HkIpoTickerTableAdapter;
import com.talvidor.views.table.TalvidorTableView;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.List;

public class HKIPOCenterPricingPagerFragment
        extends BaseViewPagerVisibleFragment
        implements OnLoadmoreListener,
        ScrollableViews.Scrollable,
        OnSortChangeListener,
        HKIPOCenterPricingPresenter.PricingView,
        TableAdapter.OnItemClickListener{
    private TalvidorTableView tableView;
    /**
     * Package-visible and not set in this class; updateRefreshState does nothing while it is null.
     */
    HKIPOCenterFragment.VisibilityCallback visibilityCallback;
    /**
     * Receives a refresh request after every finished load while a view is attached; onAttach
     * decides which object fills it.
     */
    private Refreshable detailsListener;

    private WbSwipeRefreshLayout refreshLayout;
    private HkIpoTickerTableAdapter adapter;
    /**
     * Passed to the adapter as its sort switch and only read in this class, so header sorting
     * follows its initial false value.
     */
    private boolean showHeader = false;
    private boolean needsReload = false;
    private int regionId;

    /**
     * Stores the region under the same key that initArguments reads back.
     */
    public static HKIPOCenterPricingPagerFragment newInstance(int regionId) {
        HKIPOCenterPricingPagerFragment fragment = new HKIPOCenterPricingPagerFragment();
        Bundle args = new Bundle();
        args.putInt("hk_ipo_region_id", regionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Without arguments regionId stays 0, which the model treats like any region other than 2.
        if (getArguments() != null) {
            regionId = getArguments().getInt("hk_ipo_region_id");
        }
    }

    protected MvpPresenter newPresenter() {
        return createPresenter();
    }

    /**
     * Reads regionId, so initArguments has to run before the presenter is created.
     */
    protected HKIPOCenterPricingPresenter createPresenter() {
        return new HKIPOCenterPricingPresenter(getContext(), regionId);
    }

    @Override
    public View getScrollableView() {
        return tableView == null ? null : tableView.getRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_ipo_center_page_pricing;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is checked second, so when both the host context and the parent
        // implement Refreshable, the parent wins.
        if (context instanceof Refreshable) {
            detailsListener = (Refreshable) context;
        }
        if (getParentFragment() instanceof Refreshable) {
            detailsListener = (Refreshable) getParentFragment();
        }
    }

    @Override
    protected void initView() {
        tableView = (TalvidorTableView) findView(R.id.tab_view_hk_ipo_center);
        tableView.getRecyclerView().addItemDecoration(
                new SpaceItemDecoration(
                        getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd60)));
        tableView.setStickyHeadLayoutBg(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009));

        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.SwipeRefreshLayout);
        // This fragment implements OnLoadmoreListener, which is why it is passed in as the load-more callback.
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableLoadmore(true);
        // Only load-more is enabled; fresh data comes from lazy load, reload, becoming visible
        // again and sort changes instead.
        refreshLayout.setEnableRefresh(false);

        // The loading state stays up until the presenter calls hideLoading after a successful
        // result.
        showLoading();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        ((HKIPOCenterPricingPresenter) presenter).loadFirstPage();
    }

    @Override
    public void showFirstPage(String title, List<ScreenerColumn> columns, List<ColumnBase> rows) {
        updateRefreshState();
        // The adapter, its title, columns and listeners are set only once; later first pages only
        // swap the rows.
        if (adapter == null) {
            adapter = new HkIpoTickerTableAdapter(getContext(), columns, "pricing");
            adapter.setTitle(title);
            adapter.setOnSortClickListener(this);
            adapter.setOnItemClickListener(this);
            adapter.setSortEnabled(showHeader);
            adapter.setSupportSymbolName(false);
            tableView.setAdapter(adapter);
        }
        adapter.setRows(rows);
        // A zero delay stops the load-more indicator at once.
        refreshLayout.finishLoadmore(0);
    }

    @Override
    public void appendPage(String title, List<ScreenerColumn> columns, List<ColumnBase> rows, int lastPageSize) {
        // An append that arrives before any first page has built the adapter is ignored.
        if (adapter != null) {
            adapter.setRows(rows);
            // lastPageSize is the row count before the append. With 20 old rows and 40 total, this
            // notifies an insertion from index 20 with a count of 20.
            adapter.notifyItemRangeInserted(lastPageSize, rows.size() - lastPageSize);
            refreshLayout.finishLoadmore(0);
        }
    }


    @Override
    public void onLoadMoreFailed() {
        // The false argument reports the load-more to the layout as unsuccessful.
        refreshLayout.finishLoadmore(0, false);
    }

    /**
     * The presenter calls this when no more pages remain, so it puts the footer into its
     * no-more-data state.
     */
    @Override
    public void finishRefresh() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    /**
     * The presenter calls this when more pages remain; it clears any earlier no-more-data state so
     * load-more works again.
     */
    @Override
    public void finishLoadMore() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onBeforeLoad() {
        // Asks the model to refresh, then re-checks the empty-list callback against the data the
        // model currently holds.
        if (presenter != null) {
            ((HKIPOCenterPricingPresenter) presenter).refreshData();
            updateRefreshState();
        }
    }

    @Override
    protected void onReload() {
        if (presenter != null) {
            showLoading();
            ((HKIPOCenterPricingPresenter) presenter).loadFirstPage();
        }
    }

    @Override
    public void showError() {
        super.showError();
        // Marks the page for a reload the next time it becomes visible.
        needsReload = true;
    }

    @Override
    public void onSchemeNavigate(String url) {
        super.onSchemeNavigate(url);
        // The presenter routes a failed first page with no rows here, together with a retry
        // message, so this also marks a pending reload.
        needsReload = true;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // A pending reload shows the loading state and refreshes; the flag itself is cleared later
        // by hideLoading or onUnload.
        if (needsReload && presenter != null) {
            showLoading();
            ((HKIPOCenterPricingPresenter) presenter).refreshData();
        }
        updateRefreshState();
    }

    @Override
    public void onUnload() {
        super.onUnload();
        // The presenter calls this when a first page succeeds with no rows, so an empty result
        // also clears the pending reload.
        needsReload = false;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        needsReload = false;
    }

    @Override
    public void refreshDetails() {
        if (detailsListener != null) {
            detailsListener.refresh();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        adapter.openTickerDetail(v, v.getContext(), position);
    }


    public void updateRefreshState() {
        if (visibilityCallback != null && presenter != null) {
            // Empty here means the model's latest page had no rows, not that the accumulated list
            // is empty.
            if (((HKIPOCenterPricingPresenter) presenter).isListEmpty()) {
                visibilityCallback.onShow();
            } else {
                visibilityCallback.onHide();
            }
        }
    }

    @Override
    protected int getSkeletonResId() {
        return com.talvidor.resource.R.drawable.bg_market_secound_skeleton;
    }

    @Override
    public void onSortChanged(String keyword, SortDirection direction) {
        if (presenter != null) {
            ((HKIPOCenterPricingPresenter) presenter).sortBy(keyword, direction);
        }
    }

    @Override
    public void onSortChanged(SortDirection direction) {
        // The overload without a column sorts by a fixed symbol key and goes through the same
        // presenter path as column sorts.
        if (presenter != null) {
            ((HKIPOCenterPricingPresenter) presenter).sortBy("sort_key_symbol", direction);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        // Requests the model's next page; the reply arrives through appendPage or
        // onLoadMoreFailed.
        if (presenter != null) {
            ((HKIPOCenterPricingPresenter) presenter).loadMore();
        }
    }
}
