/*
 * Screen that shows a paged list of IPO news for a fixed region. The presenter is created once and
 * starts loading when it is constructed. loadData sets up the RecyclerView and requests a refresh.
 * Pull-to-refresh calls refreshNews and load-more calls loadMoreNews, and the presenter answers
 * through the HKIPONewsView callbacks, which fill the adapter and stop the refresh indicators.
 * initObservers and loadData use the views found in initListeners, so they depend on running after
 * it.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.news;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.marketmodule.R;

import java.util.List;

public class HKIPONewsActivity extends MvpActivity implements OnLoadmoreListener  ,
    OnRefreshListener, HKIPONewsPresenter.HKIPONewsView {

    private WbSwipeRefreshLayout refreshLayout;
    /**
     * Passed to the presenter when it is created. Changing it later has no effect on an existing
     * presenter.
     */
    private int regionId = 2;
    private RecyclerView recyclerView;
    private HKIPONewsAdapter newsAdapter;

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to onSucceeded, so repeated calls return the same presenter.
        return onSucceeded();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hk_ipo_center_news;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        refreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnLoadmoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Creates the presenter only if none exists yet, then reuses it.
     */
    protected HKIPONewsPresenter onSucceeded() {
        if (presenter == null) {
            presenter = new HKIPONewsPresenter(regionId);
        }
        return (HKIPONewsPresenter) presenter;
    }

    @Override
    protected void loadData() {
        newsAdapter = new HKIPONewsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new DividerItemDecoration.DividerBuilder(this).setColorRes(com.talvidor.resource.R.color.transparent)
                        .setSizeRes(com.talvidor.resource.R.dimen.dd10).build());
        recyclerView.setAdapter(newsAdapter);

        // The loading state is shown before the refresh so the screen is covered until the first
        // result arrives.
        showLoading();
        ((HKIPONewsPresenter) presenter).refreshNews();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // A toast is shown every time refreshActionBar runs.
        ToastHelper.showToast(getString(R.string.HK_IPO_Order_1003));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The presenter null checks make these callbacks no-ops if they fire before the presenter
        // exists.
        if (presenter != null) {
            ((HKIPONewsPresenter) presenter).refreshNews();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (presenter != null) {
            ((HKIPONewsPresenter) presenter).loadMoreNews();
        }
    }

    @Override
    public void onNoHardware() {
        // Both indicators are stopped whatever action was running, because one callback serves
        // refresh and load-more alike.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshedItems(List<HKIPONewsItem> dataItems) {
        // A refresh replaces the whole list, so the full data set is redrawn.
        newsAdapter.setItems(dataItems);
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMoreItems(List<HKIPONewsItem> dataItems) {
        // Items are counted before setItems, and dataItems is the full list so far. With 10 shown
        // and 20 now, positions 10 to 19 are notified as inserted. Nothing is notified while the
        // adapter is empty.
        int positionStart = newsAdapter.getItemCount();
        newsAdapter.setItems(dataItems);
        if (positionStart > 0) {
            newsAdapter.notifyItemRangeInserted(positionStart, dataItems.size() - positionStart);
        }
    }

    @Override
    public void onNotEnrolled() {
        // Ends the refresh at once (zero delay) and marks it as failed.
        refreshLayout.finishRefresh(0, false);
    }

    @Override
    public void onLoadMoreComplete() {
        // Ends load-more normally, so more pages can still be requested.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onLoadMoreEnd() {
        // Ends load-more and marks that no more data follows.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (presenter != null) {
            // A retry shows the loading state again and restarts from the first page.
            showLoading();
            ((HKIPONewsPresenter) presenter).refreshNews();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
