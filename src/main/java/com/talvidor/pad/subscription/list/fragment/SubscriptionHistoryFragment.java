/*
 * Pad page listing subscription purchase history with pull-to-refresh only. Network state drives
 * loading: on registration and on each change, type 2 hides the list and shows a net error view,
 * while type 1 asks the presenter to load. The presenter then calls showHistory, which shows rows
 * only when the list is non-empty and the device is connected. On destroy the presenter's work is
 * cancelled and the network listener removed.
 */
package com.talvidor.pad.subscription.list.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.networkapi.netstatus.NetworkChangeListener;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.subscription.list.adapter.SubscriptionHistoryAdapter;
import com.talvidor.subscription.list.item.HistoryItem;
import com.talvidor.subscription.list.presenter.SubscriptionHistoryPresenter;
import com.talvidor.subscriptionmodule.R;

import java.util.List;

public class SubscriptionHistoryFragment extends PadBaseFragment implements OnRefreshLoadmoreListener,
        SubscriptionHistoryPresenter.SubscriptionHistoryView {
    private WbSwipeRefreshLayout refreshLayout;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private SubscriptionHistoryAdapter adapter;
    /**
     * Registered in addListener and removed in onDestroy; it forwards every network change to
     * onNetworkChanged.
     */
    private NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChange(int networkType) {
            onNetworkChanged(networkType);
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply the presenter. Every cast below
        // assumes it is a SubscriptionHistoryPresenter.
        return newPresenter();
    }

    @Override
    public void onDestroy() {
        // After the base teardown, the presenter is cancelled and the network listener
        // unregistered, so network changes no longer call onNetworkChanged.
        super.onDestroy();
        ((SubscriptionHistoryPresenter) presenter).cancel();
        NetStatusManager.getInstance().removeListener(networkListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_history;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.GRZX_GJHQ_621_1008);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        errorLayout = (LinearLayout) findView(R.id.ll_net_error);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter starts with null data, and showHistory fills it later.
        adapter = new SubscriptionHistoryAdapter(recyclerView, null, R.layout.item_subscription_history_view);
        recyclerView.setAdapter(adapter);
        // Load more is switched off, leaving pull-to-refresh as the only gesture.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void initData() {
        // Logs a content-view event for this page when data setup runs.
        FacebookEventReporter.logContentView("04_subscription", "SubscriptionHistory");
    }

    @Override
    protected void addListener() {
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // addListener returns the current network type, which is applied at once so the first load or
        // error view does not wait for a change event.
        onNetworkChanged(NetStatusManager.getInstance().addListener(networkListener));
    }

    /**
     * Shared by retry and by network recovery; both start the same presenter load.
     */
    private void loadHistory() {
        ((SubscriptionHistoryPresenter) presenter).load();
    }

    protected SubscriptionHistoryPresenter newPresenter() {
        return new SubscriptionHistoryPresenter();
    }

    @Override
    public void showHistory(List<HistoryItem> historyItems) {
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        // Rows are shown only for a non-empty list while connected. A null or empty list, or an
        // offline state, goes to onUnload instead. The recycler view has already been made visible
        // in either case.
        if (!CollectionUtils.isEmpty(historyItems) && NetStatusManager.getInstance().isConnected()) {
            hideLoading();
            adapter.setData2(historyItems);
            adapter.notifyDataSetChanged();
        } else {
            onUnload();
        }
    }

    @Override
    public void showHasMore() {
        // Ends the load-more state and leaves further pages possible.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onSucceeded() {
        // Marks that no more data exists, so the footer stops offering further loads.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showEmpty() {
        // Ends load more with the failed flag.
        refreshLayout.finishLoadmore(false);
    }

    /**
     * Pull-to-refresh calls the presenter's refresh rather than load.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((SubscriptionHistoryPresenter) presenter).refresh();
    }

    /**
     * The load-more gesture is mapped to the presenter's release method.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((SubscriptionHistoryPresenter) presenter).release();
    }

    @Override
    public void onBeforeLoad() {
        // Called by the presenter before a load; showHistory turns the spinner off again.
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void onRetry() {
        // Retry runs the same load as network recovery.
        loadHistory();
    }

    public void onNetworkChanged(int networkType) {
        // The previous error view is removed first, so repeated offline events never stack error
        // views.
        errorLayout.removeAllViews();
        // 2: no network, 1: network available
        if (networkType == 2) {
            recyclerView.setVisibility(View.INVISIBLE);
            errorLayout.addView(NetStatusManager.getInstance().createNetErrorView(getContext()));
        } else if (networkType == 1 && presenter != null) {
            loadHistory();
        }
    }

    protected void onPageStop() {
    }

    @Override
    protected String getPageName() {
        return "MenuAdvancedquotesPurchasehistory";
    }

    /**
     * Insets passed to the base fragment: none at the bottom and 8 at the top.
     */
    protected int getBottomInset() {
        return 0;
    }
    protected int getTopInset() {
        return 8;
    }
}
