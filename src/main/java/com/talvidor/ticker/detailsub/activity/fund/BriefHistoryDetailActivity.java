/*
 * Shows a fund's history as a paged list with pull-to-refresh and load-more. loadData creates a
 * FundBriefHistoryModel for the ticker id taken from the intent extras and registers this activity
 * as its listener. The refresh, load-more and retry actions call model.refresh or
 * model.loadNextPage, and their results arrive in onLoadFinish. That method updates the adapter,
 * switches between the loading, empty and error views, and sets the footer's no-more-data state.
 * The model exists only after loadData, so these callbacks depend on it having run.
 */
package com.talvidor.ticker.detailsub.activity.fund;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.funds.brief.adapter.FundBriefHistoryAdapter;
import com.talvidor.ticker.detailsub.model.FundBriefHistoryModel;

import java.util.List;

public class BriefHistoryDetailActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener , BaseModel.ModelListener {
    private static final String TAG = "BriefHistoryDetailActivity";

    private RecyclerView recyclerView;
    private WbSwipeRefreshLayout refreshLayout;
    private FundBriefHistoryAdapter adapter;
    private FundBriefHistoryModel model;
    private String tickerId;
    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        tickerId = extras.getString("tickerID");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fund_history_detail;
    }

    @Override
    protected void initListeners() {
        setTitle(getResources().getString(R.string.GGXQ_Funds_2106_1042));
        recyclerView = findViewById(R.id.lm_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FundBriefHistoryAdapter(this,true);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.SwipeRefreshLayout);
        // Load-more starts enabled; onLoadFinish turns it off through finishLoadmoreWithNoMoreData
        // once a result reports no more pages.
        refreshLayout.setEnableLoadmore(true);
        // casts select the refresh and load-more listener overloads
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        // The loading view stays up until the first page arrives with items, arrives empty
        // (onUnload) or fails (showError).
        showLoading();
    }

    @Override
    protected void loadData() {
        model = new FundBriefHistoryModel(tickerId);
        model.load();
        model.register(this);
    }

    @Override
    protected void initObservers() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        model.refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        model.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Results from any other model type are ignored entirely, including the finish calls at
        // the end.
        if (baseModel instanceof FundBriefHistoryModel) {
            // Only code 1 updates the list. First-page results pass true to updateItems, other
            // results pass false.
            if (code == 1) {
                List<ListItem> items = ((FundBriefHistoryModel) baseModel).getItems();
                // A first page comes from the initial load, a refresh or a retry. An empty one
                // shows the empty state through onUnload, and a non-empty one fills the list and
                // hides loading. resetNoMoreData then clears any earlier end-of-list footer so
                // paging can start again.
                if (isFirstPage) {
                    if (isEmpty) {
                        onUnload();
                    } else {
                        adapter.updateItems(items, true);
                        hideLoading();
                    }
                    refreshLayout.resetNoMoreData();
                } else {
                    // An empty later page leaves the current list untouched.
                    if (!isEmpty) {
                        adapter.updateItems(items, false);
                    }
                }
                // When hasMore is false the footer shows no more data and blocks further load-more
                // until the next first page resets it.
                if (hasMore) {
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            } else if (isFirstPage) {
                showError();
            }

            // Both finish calls run for every result from this model, so whichever gesture started
            // the load stops its indicator; 0 means no delay.
            refreshLayout.finishRefresh(0);
            refreshLayout.finishLoadmore(0);
        }
    }

    @Override
    protected void onRetry() {
        // Retry shows the loading view again and reloads from the first page, which brings back
        // the first-page branch in onLoadFinish.
        showLoading();
        model.refresh();
    }
}
