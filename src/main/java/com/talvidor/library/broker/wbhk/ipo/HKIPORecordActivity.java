/*
 * Shows a paged, pull-to-refresh list of IPO subscription records for one account, and opens an
 * order detail screen when a row is tapped. initData looks up the account. The presenter is built
 * from the account's secAccountId only when that account exists, so with no account every refresh
 * and load-more call is skipped. The presenter reports results through the view callbacks, which
 * update the adapter and end the refresh layout's loading states.
 */
package com.talvidor.library.broker.wbhk.ipo;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.framework.baseui.listener.ItemClickListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.wbhk.presenter.HKIPORecordPresenter;
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.List;

public class HKIPORecordActivity extends TradeMvpActivity implements OnLoadmoreListener, OnRefreshListener, HKIPORecordPresenter.HKIPORecordView {

    private RecyclerView recyclerView;
    private HKIPORecordAdapter adapter;
    private WbSwipeRefreshLayout refreshLayout;

    private AccountInfo account;

    @Override
    protected MvpPresenter createPresenter() {
        return getOrCreatePresenter();
    }

    @Override
    protected void initData() {
        // Looks up the account by a fixed broker ID. A null result leaves the presenter unbuilt,
        // which disables all loading.
        account = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hk_ipo_record;
    }

    @Override
    protected void initListeners() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener((OnRefreshListener)this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener)this);
        adapter = new HKIPORecordAdapter();
        adapter.setItemClickListener(openRecord);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        showLoading();
    }

    @Override
    protected int getShimmerImageResId() {
        return R.drawable.loading_ipo_bg;
    }

    @Override
    protected void initObservers() {
    }


    protected HKIPORecordPresenter getOrCreatePresenter() {
        // The presenter is created only once. If account is still null at this point, null is
        // returned and a later call can still create the presenter.
        if (presenter == null && account != null) {
            presenter = new HKIPORecordPresenter(account.secAccountId);
        }
        return (HKIPORecordPresenter) presenter;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(getString(R.string.HK_IPO_Order_1002));
    }

    @Override
    protected void loadData() {
        if (account == null) {
            return;
        }
    }

    /**
     * Each clicked item is cast to HKIPORecord because the adapter holds only those. The detail
     * screen then opens with the record's id.
     */
    ItemClickListener openRecord = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int i, ListItem listItem) {
            openRecord(view, i, (HKIPORecord)listItem);
        }

        public void openRecord(View view, int i, HKIPORecord record) {
            IPOOrderDetailsActivity.start(HKIPORecordActivity.this, account, record.id, -1);
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A null presenter means no account was found, so the pull gesture starts nothing and the
        // refresh indicator is not stopped here.
        if (presenter != null) {
            ((HKIPORecordPresenter) presenter).refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the screen returns to the foreground, including after the
        // detail screen closes.
        if (presenter != null) {
            ((HKIPORecordPresenter) presenter).refresh();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (presenter != null) {
            ((HKIPORecordPresenter) presenter).loadMore();
        }
    }

    @Override
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showRecords(List<HKIPORecord> records) {
        // The given list replaces the adapter's items and the whole list redraws. Finishing
        // load-more also clears any pending load-more indicator.
        adapter.setItems(records);
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void appendRecords(List<HKIPORecord> records, int position) {
        if (adapter != null) {
            adapter.setItems(records);
            // records is the whole list, and position is the index of the first new item. For
            // example, with position 20 and 35 records, rows 20 to 34 (15 rows) are announced as
            // inserted.
            adapter.notifyItemRangeInserted(position, records.size() - position);
            refreshLayout.finishLoadmore();
        }
    }


    @Override
    public void showLoadMoreError() {
        // Ends load-more immediately and marks it as failed.
        refreshLayout.finishLoadmore(0, false);
    }

    @Override
    public void showNoMore() {
        // Blocks further load-more until showHasMore resets it.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showHasMore() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Shows the loading state again only when a reload will actually start.
        if (presenter != null) {
            showLoading();
            ((HKIPORecordPresenter) presenter).refresh();
        }
    }

}
