/*
 * Shows one region's HK IPO filing table and reloads it after a failed load. The fragment reads
 * regionId from its arguments, builds a HKIPOCenterPagerPresenter with it, and in initView shows
 * the loading state and starts the first load; the presenter answers through the FilingView
 * methods. showError raises needsRefresh and only hideLoading or onUnload lower it, so each time
 * the tab becomes visible while the flag is up it shows loading and refreshes again.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.TickerTableAdapter;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TalvidorTableView;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.List;

/**
 * The filing tab of the HK IPO center: a table of companies that have filed to list, for one
 * region. It retries the load when it becomes visible after an error.
 */
public class HKIPOCenterPagerFragment extends BaseViewPagerVisibleFragment<HKIPOCenterPagerPresenter>
        implements ScrollableViews.Scrollable, HKIPOCenterPagerPresenter.FilingView, TableAdapter.OnItemClickListener {
    private TalvidorTableView tableView;
    private TickerTableAdapter adapter;
    private int regionId;
    private boolean needsRefresh = false;

    /**
     * Pairs with readArguments: the region travels under the same "hk_ipo_region_id" key.
     */
    public static HKIPOCenterPagerFragment newInstance(int regionId) {
        HKIPOCenterPagerFragment fragment = new HKIPOCenterPagerFragment();
        Bundle args = new Bundle();
        args.putInt("hk_ipo_region_id", regionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(@Nullable Bundle arguments) {
        super.readArguments(arguments);
        if (arguments != null) {
            // Without arguments regionId stays 0, and Bundle.getInt also gives 0 when the key is
            // missing.
            regionId = arguments.getInt("hk_ipo_region_id");
        }
    }

    /**
     * Reads regionId, so it runs after readArguments.
     */
    @Override
    protected HKIPOCenterPagerPresenter createPresenter() {
        return new HKIPOCenterPagerPresenter(getContext(), regionId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_ipo_center;
    }

    @Override
    protected void initView() {
        // getView() is non-null here because initView runs once the layout is inflated; tableView
        // must be set before showTable or getScrollableView use it.
        tableView = (TalvidorTableView) getView().findViewById(R.id.talvidor_table_view_id);
        tableView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009));
        // Loading stays up until the presenter's onLoadFinish calls hideLoading, onUnload or
        // showError.
        showLoading();
        presenter.loadData();
    }

    @Override
    public void onBeforeLoad() {
        // The null check skips the refresh when no presenter exists yet.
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
        // The next onUserVisible repeats the load.
        needsRefresh = true;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (needsRefresh) {
            showLoading();
            presenter.refreshData();
        }
    }

    @Override
    public void onUnload() {
        super.onUnload();
        // An empty result also clears a pending retry.
        needsRefresh = false;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // With both clears, only an error leaves a retry pending: error, tab hidden, tab shown
        // gives a refresh; if that refresh fails too, the flag stays up for the next showing.
        needsRefresh = false;
    }

    /**
     * The adapter is built once, with the first columns; later loads only swap the rows.
     */
    @Override
    public void showTable(List<ScreenerColumn> columns, List<ColumnBase> rows) {
        // Columns from later calls are ignored once the adapter exists.
        if (adapter == null) {
            adapter = new TickerTableAdapter(getContext(), columns);
            adapter.setOnItemClickListener(this);
            adapter.setSupportSymbolName(false);
            tableView.setAdapter(adapter);
        }
        adapter.setRows(rows);
    }

    @Override
    public View getScrollableView() {
        // Null until initView has found the table.
        return tableView == null ? null : tableView.getRecyclerView();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The adapter exists here because clicks only come from the adapter set up in showTable.
        adapter.onItemClicked(v, v.getContext(), position, getString(R.string.HK_IPO_Order_1106));
    }
}
