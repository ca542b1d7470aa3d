/*
 * Shows the user's subscription purchase history as a pull-to-refresh list that is driven by
 * SubscriptionHistoryPresenter. The presenter loads data and calls back through the
 * SubscriptionHistoryView methods, and the activity turns those calls into refresh-layout and
 * RecyclerView updates. A NetStatusManager listener is registered in initObservers and removed in
 * onDestroy. It swaps the list for an error view or reloads history, depending on the status it
 * receives. Pull-to-refresh, retry and status changes all feed into the presenter's load or
 * refresh calls.
 */
package com.talvidor.subscription.list.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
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

public class SubscriptionHistoryActivity extends MvpActivity implements OnRefreshLoadmoreListener,
        SubscriptionHistoryPresenter.SubscriptionHistoryView {
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout netErrorLayout;
    private SubscriptionHistoryAdapter adapter;
    /**
     * The same listener instance is needed for both the add and the remove call; a new lambda at
     * removal time would not match the registered one.
     */
    private final NetworkChangeListener netStatusListener = this::onNetStatusChanged;


    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to the protected newPresenter so a subclass can supply a different presenter.
        // Every later cast to SubscriptionHistoryPresenter depends on this returning that type.
        return newPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((SubscriptionHistoryPresenter) presenter).cancel();
        NetStatusManager.getInstance().removeListener(netStatusListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subscription_history;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GRZX_GJHQ_621_1008);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerview);
        netErrorLayout = findViewById(R.id.ll_net_error);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider height comes from the dd06 dimension and is also drawn after the last row. A
        // color of 0 is fully transparent in Android ARGB ints, so the decoration only adds
        // spacing.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd06));
        itemDecoration.setShowLastDivider(true);
        itemDecoration.setColor(0);
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter starts with no data; rows only appear when showHistory hands it a list.
        adapter = new SubscriptionHistoryAdapter(recyclerView, null, R.layout.item_subscription_history_view);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void loadData() {
        loadHistory();
        FacebookEventReporter.logContentView("04_subscription", "SubscriptionHistory");
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // addListener returns a status that goes through the same handler, so the current network
        // state is applied once at registration and not only on later changes.
        onNetStatusChanged(NetStatusManager.getInstance().addListener(netStatusListener));
    }

    private void loadHistory() {
        ((SubscriptionHistoryPresenter) presenter).load();
    }

    protected SubscriptionHistoryPresenter newPresenter() {
        return new SubscriptionHistoryPresenter();
    }


    /**
     * @param historyItems 历史记录
     */
    @Override
    public void showHistory(List<HistoryItem> historyItems) {
        // Called for both refresh and first load, so the spinner is stopped and the list re-shown
        // even if a network error had hidden it.
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        // An empty result and a lost connection are treated alike and handed to the base class's
        // onUnload. Otherwise the loading indicator is hidden and the adapter is refilled and
        // redrawn in full.
        if (CollectionUtils.isEmpty(historyItems) || !NetStatusManager.getInstance().isConnected()) {
            onUnload();
        } else {
            hideLoading();
            adapter.setData2(historyItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHasMore() {
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onSucceeded() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showEmpty() {
        refreshLayout.finishLoadmore(false);
    }


    @Override
    protected String getPageName() {
        return "MenuAdvancedquotesPurchasehistory";
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((SubscriptionHistoryPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((SubscriptionHistoryPresenter) presenter).release();
    }

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void onRetry() {
        loadHistory();
    }

    public void onNetStatusChanged(int newStatus) {
        // Clears any previous error view first, so repeated status events never stack error views.
        netErrorLayout.removeAllViews();
        // Status 2 hides the list and adds NetStatusManager's error view, and status 1 reloads
        // history. Any other value only clears the error container.
        if (newStatus == 2) {
            recyclerView.setVisibility(View.INVISIBLE);
            netErrorLayout.addView(NetStatusManager.getInstance().createNetErrorView(this));
        } else if (newStatus == 1) {
            // The presenter can still be null if this handler fires before the MVP base class has
            // created it, and the guard skips the reload in that case.
            if (presenter != null) {
                loadHistory();
            }
        }
    }

}
