/*
 * Pad market list page that extends the shared market child fragment with its own layout,
 * pull-to-refresh and a drag-reorderable recycler view. The refresh gesture restarts loading
 * through onBeforeLoad, and each delivered ticker list ends the refresh spinner. Drag events from
 * the recycler view go to a PadMarketChildPresenter, which is created lazily, once per fragment.
 * The screen orientation is stored and pushed into the recycler view on configuration changes.
 * Changes missed while the page was hidden are pushed when it becomes visible again.
 */
package com.talvidor.pad.market.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.marketmodule.list.fragment.MarketChildFragment;
import com.talvidor.marketmodule.list.presenter.v2.MarketChildPresenter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.adapter.PadMarketCardAdapter;
import com.talvidor.pad.market.presenter.PadMarketChildPresenter;
import com.talvidor.pad.market.widget.PadMarketRecyclerView;

import java.util.List;

public class PadMarketChildFragment extends MarketChildFragment implements PadMarketCardAdapter.DragListener {
    private WbSwipeRefreshLayout refreshLayout2;
    protected PadMarketRecyclerView recyclerView2;
    /**
     * The same object as super.presenter, kept with its concrete type for the drag callbacks. It
     * is set only in createMarketPresenter.
     */
    private PadMarketChildPresenter presenter;

    /**
     * The last orientation passed to the list. Subclasses read it and reset it.
     */
    protected int orientation;

    /**
     * The region id string is stored as an int argument. NumberUtils.parseInt decides what a
     * non-numeric value becomes.
     */
    public static PadMarketChildFragment newInstance10(String regionId) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_param_region_id", NumberUtils.parseInt(regionId));
        PadMarketChildFragment fragment = new PadMarketChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createMarketPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_market_child_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout2 = (WbSwipeRefreshLayout) findView(R.id.mSwipeRefreshLayout);
        refreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads via onBeforeLoad, and showTickers closes the spinner
                // once the new list has been handed to super.
                onBeforeLoad();
            }
        });
        recyclerView2 = (PadMarketRecyclerView) findView(R.id.simpleMarketSimpleLayout);
        recyclerView2.setOnDragEndListener(this);
        recyclerView2.setRegion(regionId);
    }

    @Override
    public void showTickers(List<CommonBaseMarketViewModel> list) {
        super.showTickers(list);
        refreshLayout2.finishRefresh();
    }

    @Override
    protected MarketChildPresenter createMarketPresenter() {
        // The presenter is created only once, so repeated calls return the same instance and both
        // fields point at it.
        if (super.presenter == null) {
            super.presenter = presenter = new PadMarketChildPresenter(regionId);
        }
        return (MarketChildPresenter) super.presenter;
    }

    @Override
    protected int getSkeletonResId() {
        return -1;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Recorded on first show so onUserVisible can detect a rotation that happened while the
        // fragment was hidden.
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Orientation is pushed only when it differs from the stored value, for example stored
        // portrait and now landscape.
        if (orientation != getResources().getConfiguration().orientation) {
            orientation = getResources().getConfiguration().orientation;
            recyclerView2.setOrientation(orientation);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation is stored here as well, so onUserVisible does not apply it a second
        // time.
        orientation = newConfig.orientation;
        recyclerView2.setOrientation(newConfig.orientation);
    }

    @Override
    public void onDragEnded() {
        // A finished drag asks the presenter to update IPO status.
        presenter.updateIpoStatus();
    }

    @Override
    public void onItemMoved(int toPosition, int fromPosition) {
        // Each move during a drag is forwarded in the same (toPosition, fromPosition) order it
        // arrives in.
        presenter.moveItem(toPosition, fromPosition);
    }

    @Override
    public void scrollToTop() {
        recyclerView2.scrollToTop();
    }
}
