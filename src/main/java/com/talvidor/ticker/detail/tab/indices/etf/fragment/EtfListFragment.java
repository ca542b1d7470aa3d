/*
 * Shows the ETF rows of an index in a pull-to-refresh list and hands every user and lifecycle
 * event to an EtfPresenter, which does the loading and the live quotes. Whole lists come back
 * through onListLoaded, which copies them into items and rebinds the adapter, while single quote
 * changes come back through onItemChanged. Push runs only from resume or user-visible until pause
 * or user-invisible. For an HK exchange ticker without HK Lv1 permission, a tip row ends the list
 * and load-more is switched off.
 */
package com.talvidor.ticker.detail.tab.indices.etf.fragment;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.position.model.HkTipData;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment;
import com.talvidor.ticker.detail.tab.indices.etf.adapter.EtfListAdapter;
import com.talvidor.ticker.detail.tab.indices.etf.presenter.EtfPresenter;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;
import java.util.List;

public class EtfListFragment extends BaseRecyclerTabFragment implements EtfPresenter.EtfPresenterView {
    private EtfListAdapter adapter;

    List<PositionItem> items = new ArrayList<>();

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Builds the presenter once and reuses it afterwards; the push flag it gets is whatever
     * isRefreshEnabled returns at that moment, and a later ticker switch keeps that flag.
     */
    protected EtfPresenter buildPresenter() {
        if (presenter == null) {
            presenter = new EtfPresenter(tickerKey.tickerId, this.isRefreshEnabled());
        }
        return (EtfPresenter) presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((EtfPresenter) presenter).destroy();
        }
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), R.attr.nc102);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (presenter != null) {
            ((EtfPresenter) presenter).refreshData();
        }
    }

    private ISubscriptionService subscriptionService;
    private boolean permissionWarningShown = false;

    /**
     * False only for an HK exchange ticker when subscriptionService was found and reports no HK
     * Lv1 permission; while subscriptionService is still null the result is true.
     */
    @Override
    protected boolean isRefreshEnabled() {
        if (ColorUtils.isHkExchange(tickerKey.getExchangeCode()) &&
            subscriptionService != null && !subscriptionService.hasHKLv1Permission()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onReload() {
        super.onReload();
        if (presenter != null) {
            showLoading();
            ((EtfPresenter) presenter).refreshData();
        }
    }

    @Override
    public void setTickerArgs(TickerChangeState tickerState, int index) {
        super.setTickerArgs(tickerState,index);
        // The presenter swaps in a model for the new ticker, so the loading view covers the old
        // rows until that model reports.
        if (presenter != null) {
            showLoading();
            ((EtfPresenter) presenter).bindTicker(tickerState);
        }
    }

    @Override
    protected void loadMore() {
        if (presenter != null) {
            ((EtfPresenter) presenter).loadMore();
        }
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new EtfListAdapter(this.recyclerView, null, -1);
        recyclerView.setAdapter(adapter);
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }


    @Override
    public void onListLoaded(List<PositionItem> data) {
        // data is the model's own items list, which later pages append to; the copy keeps the
        // adapter's rows fixed until the next call.
        items.clear();
        items.addAll(data);
        if (adapter == null) {
            adapter = new EtfListAdapter(this.recyclerView, null, -1);
            recyclerView.setAdapter(adapter);
        }
        adapter.setData2(items);
        // 检测港股权限，如果没有权限，显示提示并禁用loadmore
        if (ColorUtils.isHkExchange(tickerKey.getExchangeCode()) &&
            subscriptionService != null && !subscriptionService.hasHKLv1Permission()) {
            // The tip is appended on every load without permission. Otherwise load-more follows
            // hasMore().
            permissionWarningShown = true;
            adapter.getData().add(new HkTipData(false));
            refreshLayout.setEnableLoadMore(false);
        } else {
            // With permission, load-more stays on only after a full page, since hasMore forwards
            // to the model's hasNextPage.
            refreshLayout.setEnableLoadMore(((EtfPresenter) this.presenter).hasMore());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChanged(int changeIndex, TickerItemData data) {
        // changeIndex counts the header row just as the model's items do, which lines up with the
        // adapter rows copied from that list.
        if (adapter != null) {
            adapter.notifyItemChanged(changeIndex, data);
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        if (presenter != null) {
            ((EtfPresenter) presenter).startPush();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (presenter != null) {
            ((EtfPresenter) presenter).startPush();
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        if (presenter != null) {
            ((EtfPresenter) presenter).stopPush();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (presenter != null) {
            ((EtfPresenter) presenter).stopPush();
        }
    }

    @Override
    public void showContent() {
        // The presenter calls showContent on every finished load, failures included, so the
        // refresh indicator stops here in each case.
        super.showContent();
        finishRefresh();
    }


}
