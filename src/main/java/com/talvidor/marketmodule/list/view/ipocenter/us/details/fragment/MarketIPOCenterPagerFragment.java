/*
 * Shows one page of the IPO center pager as a sortable table for the region and status given to
 * newInstance. readArguments copies the arguments into fields, the presenter is built from those
 * fields, and initView starts the first load; the presenter then calls showTable with headers and
 * rows. Sort events go to the presenter and clicks go to the adapter. The needsRefresh flag lets a
 * page whose load failed reload itself when it is shown again, and finishRefresh notifies a
 * Refreshable host after each load the presenter reports.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.OnSortChangeListener;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.commonmodule.widget.table.TickerTableAdapter;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenter.us.details.Refreshable;
import com.talvidor.views.table.TalvidorTableView;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.List;

public class MarketIPOCenterPagerFragment extends BaseViewPagerVisibleFragment<MarketIPOCenterPagerPresenter>
        implements ScrollableViews.Scrollable, OnSortChangeListener, MarketIPOCenterPagerPresenter.MarketIPOCenterPagerView, TableAdapter.OnItemClickListener {
    private Refreshable host;
    private TalvidorTableView tableView;
    private TickerTableAdapter adapter;

    private int regionId;
    private String ipoStatus;
    private boolean supportSymbolSort = false;
    private boolean needsRefresh = false;

    @Override
    protected MarketIPOCenterPagerPresenter createPresenter() {
        // newPresenter reads regionId and ipoStatus, so readArguments must have run before the
        // presenter is created.
        return newPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Refreshable) {
            host = (Refreshable) context;
        }
        // The parent fragment is checked second, so when both it and the activity are Refreshable,
        // the parent fragment becomes the host.
        if (getParentFragment() instanceof Refreshable) {
            host = (Refreshable) getParentFragment();
        }
    }

    public static MarketIPOCenterPagerFragment newInstance(int regionId, String ipoStatus, boolean supportSymbolSort) {
        MarketIPOCenterPagerFragment fragment = new MarketIPOCenterPagerFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("region_id", regionId);
        bundle.putString("ipo_status", ipoStatus);
        bundle.putBoolean("support_symbol_sort", supportSymbolSort);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_ipo_center;
    }

    @Override
    protected void readArguments() {
        if (getArguments() == null) {
            return;
        }
        // A missing region falls back to -1 and a missing sort flag to false; ipoStatus may stay
        // null.
        regionId = getArguments().getInt("region_id", -1);
        ipoStatus = getArguments().getString("ipo_status");
        supportSymbolSort = getArguments().getBoolean("support_symbol_sort");
    }

    public String getIpoStatus() {
        return ipoStatus;
    }

    @Override
    protected void initView() {
        tableView = (TalvidorTableView) findView(R.id.talvidor_table_view_id);
        tableView.setStickyHeadLayoutBg(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009));
        // Only the pricing page gets an extra right margin of dd12.
        if ("pricing".equals(ipoStatus)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tableView.getLayoutParams();
            params.rightMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
        }
        // showLoading comes before loadData. The presenter later ends the loading state through
        // hideLoading or onUnload on success, or through showError on failure.
        showLoading();
        presenter.loadData();
        tableView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(),
                com.talvidor.resource.R.attr.zx009));
    }

    @Override
    public void onBeforeLoad() {
        // presenter may be null if this runs before it is created, in which case nothing is
        // refreshed.
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    protected void onReload() {
        showLoading();
        presenter.loadData();
    }

    @Override
    public void showError() {
        super.showError();
        this.needsRefresh = true;
    }

    @Override
    public void showErrorMessage(String noDataTip) {
        super.showErrorMessage(noDataTip);
        this.needsRefresh = true;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // 需要刷新则自动触发刷新操作，为避免多次触发，设置一次后需要置为False
        if (this.needsRefresh) {
            showLoading();
            presenter.refreshData();
        }
    }

    @Override
    public void onUnload() {
        super.onUnload();
        this.needsRefresh = false;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        this.needsRefresh = false;
    }

    protected MarketIPOCenterPagerPresenter newPresenter() {
        return new MarketIPOCenterPagerPresenter(regionId, ipoStatus);
    }

    @Override
    public void showTable(List<ScreenerColumn> headers, List<ColumnBase> rows) {
        // The adapter is built once, with the first headers passed in. Later calls only replace
        // the rows, so headers passed afterwards are not applied.
        if (adapter == null) {
            adapter = new TickerTableAdapter(this.getContext(), headers);
            adapter.setSortListener(this);
            adapter.setOnItemClickListener(this);
            adapter.setSortable(supportSymbolSort);
            adapter.setSupportSymbolName(false);
            tableView.setAdapter(adapter);
        }
        adapter.setRows(rows);
    }

    @Override
    public void onSortChanged(String sortKey, SortDirection sortOrder) {
        presenter.sortItems(sortKey, sortOrder);
    }

    @Override
    public void onSortChanged(SortDirection sortOrder) {
        // The symbol column sort carries no key, so the fixed "sort_key_symbol" is passed; the
        // presenter compares display symbols for that key.
        presenter.sortItems("sort_key_symbol", sortOrder);
    }

    @Override
    public void finishRefresh() {
        Refreshable host = this.host;
        if (host != null) {
            host.refresh();
        }
    }

    @Override
    public View getScrollableView() {
        // Null until initView has found the table.
        return tableView == null ? null : tableView.getRecyclerView();
    }

    @Override
    public void onItemClick(View v, int position) {
        // adapter is used without a null check, relying on clicks arriving only after showTable
        // has created and attached it.
        adapter.onItemClicked(v, v.getContext(), position, getString(R.string.HK_IPO_Order_1106));
    }

    @Override
    protected int getSkeletonResId() {
        return com.talvidor.resource.R.drawable.bg_market_secound_skeleton;
    }
}
