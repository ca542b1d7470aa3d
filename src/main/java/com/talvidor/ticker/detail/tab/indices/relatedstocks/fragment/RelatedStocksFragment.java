/*
 * Shows a list of stock rows for the current ticker through the same EtfListAdapter as the ETF
 * tab, with image display turned on, and hands every user and lifecycle event to a
 * RelatedStocksPresenter. Lists come back through showList, which copies them into items and
 * rebinds the adapter, and quote updates come back through onItemUpdated as single-row changes.
 * Push is subscribed on resume or user-visible and unsubscribed on pause or user-invisible. For an
 * HK exchange ticker without HK Lv1 permission, a tip row ends the list and load-more is off.
 */
package com.talvidor.ticker.detail.tab.indices.relatedstocks.fragment;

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
import com.talvidor.ticker.detail.tab.indices.relatedstocks.presenter.RelatedStocksPresenter;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;
import java.util.List;

public class RelatedStocksFragment extends BaseRecyclerTabFragment implements RelatedStocksPresenter.RelatedStocksView {
    private EtfListAdapter adapter;

    List<PositionItem> items = new ArrayList<>();

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The presenter is built once with the push flag isRefreshEnabled gives at that moment, and is
     * reused when the ticker changes.
     */
    protected RelatedStocksPresenter buildPresenter() {
        if (presenter == null) {
            presenter = new RelatedStocksPresenter(tickerKey.tickerId, this.isRefreshEnabled());
        }
        return (RelatedStocksPresenter) presenter;
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), R.attr.nc102);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (presenter != null) {
            ((RelatedStocksPresenter) presenter).resetAndRefresh();
        }
    }

    @Override
    protected void onReload() {
        super.onReload();
        if (presenter != null) {
            // Shows loading before the reset; showContent, overridden below, also ends the
            // pull-to-refresh animation once content returns.
            showLoading();
            ((RelatedStocksPresenter) presenter).resetAndRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((RelatedStocksPresenter) presenter).destroy();
        }
    }

    @Override
    public void setTickerArgs(TickerChangeState tickerState, int index) {
        super.setTickerArgs(tickerState,index);
        if (presenter != null) {
            // The loading view covers the old ticker's rows while the same presenter switches to
            // the new ticker.
            showLoading();
            ((RelatedStocksPresenter) presenter).onTickerChanged(tickerState);
        }
    }

    @Override
    protected void loadMore() {
        if (presenter != null) {
            ((RelatedStocksPresenter) presenter).loadMore();
        }
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new EtfListAdapter(this.recyclerView, null, -1);
        // Turns on image display, the one adapter setting this tab adds over the ETF tab.
        adapter.setNeedShowImage(true);
        recyclerView.setAdapter(adapter);
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    private ISubscriptionService subscriptionService;
    private boolean permissionWarningShown = false;

    @Override
    protected boolean isRefreshEnabled() {
        // False only when the ticker is on an HK exchange, subscriptionService was found and it
        // reports no HK Lv1 permission; while subscriptionService is still null it returns true.
        if (ColorUtils.isHkExchange(tickerKey.getExchangeCode()) &&
            subscriptionService != null && !subscriptionService.hasHKLv1Permission()) {
            return false;
        }
        return true;
    }

    @Override
    public void showList(List<PositionItem> data) {
        // Copies data into items before binding, so the adapter's rows stay fixed until the next
        // showList even if the caller's list changes.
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
            // With permission, load-more follows the presenter's hasData, read again on every
            // list.
            refreshLayout.setEnableLoadMore(((RelatedStocksPresenter) this.presenter).hasData());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemUpdated(int changeIndex, TickerItemData data) {
        // Ignored while no adapter exists; otherwise only the row at changeIndex is rebound, with
        // data as the change payload.
        if (adapter != null) {
            adapter.notifyItemChanged(changeIndex, data);
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Subscribing on both resume and user-visible, and unsubscribing on both pause and
        // user-invisible, ties live quotes to the tab being on screen.
        if (presenter != null) {
            ((RelatedStocksPresenter) presenter).subscribePush();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (presenter != null) {
            ((RelatedStocksPresenter) presenter).subscribePush();
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        if (presenter != null) {
            ((RelatedStocksPresenter) presenter).unsubscribePush();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (presenter != null) {
            ((RelatedStocksPresenter) presenter).unsubscribePush();
        }
    }

    @Override
    public void showContent() {
        // finishRefresh here stops the pull-to-refresh indicator whenever the presenter shows
        // content.
        super.showContent();
        finishRefresh();
    }


}
