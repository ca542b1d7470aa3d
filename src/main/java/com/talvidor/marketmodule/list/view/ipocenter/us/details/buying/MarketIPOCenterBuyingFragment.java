/*
 * Hosts the buying list in a RecyclerView on a view-pager page and serves as the presenter's
 * BuyingView. The arguments carry the region and showNormal into the presenter, which loads or
 * refreshes the data and calls back into showItems, hideLoading, onUnload, showError and
 * finishRefresh. The dataDirty flag records that the last state was an error or a scheme
 * navigation, so the next return to visibility shows the loading state before refreshing.
 * hideLoading and onUnload clear the flag. finishRefresh is passed on to a Refreshable host so it
 * can end its own refresh.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.buying;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenter.us.details.Refreshable;

import java.util.List;

public class MarketIPOCenterBuyingFragment extends BaseViewPagerVisibleFragment implements ScrollableViews.Scrollable, MarketIPOCenterBuyingPresenter.BuyingView {
    private RecyclerView recyclerView;
    private MarketIPOCenterBuyingAdapter adapter;
    private int regionId;
    private boolean showNormal;
    private Refreshable parentListener;
    private boolean dataDirty = false;

    /**
     * Region and showNormal go into the arguments Bundle under the keys that initArguments reads
     * back, which lets them survive re-creation of the fragment.
     */
    public static MarketIPOCenterBuyingFragment newInstance(int regionId,boolean showNormal) {
        MarketIPOCenterBuyingFragment buyingFragment = new MarketIPOCenterBuyingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("regionId", regionId);
        bundle.putBoolean("showNormal", showNormal);
        buyingFragment.setArguments(bundle);
        return buyingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When both the host context and the parent fragment are Refreshable, the parent fragment
        // wins, because it is assigned last.
        if (context instanceof Refreshable) {
            parentListener = (Refreshable) context;
        }
        if (getParentFragment() instanceof Refreshable) {
            parentListener = (Refreshable) getParentFragment();
        }
    }

    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Reads regionId and showNormal, so it only gets the intended values after initArguments has
     * filled them. Before that they are 0 and false.
     */
    protected MarketIPOCenterBuyingPresenter createPresenter() {
        return new MarketIPOCenterBuyingPresenter(regionId,showNormal);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_market_ipo_center_buying_fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        if (null != bundle) {
            regionId = bundle.getInt("regionId");
            // A missing showNormal defaults to true here, while a missing regionId yields 0.
            showNormal = bundle.getBoolean("showNormal",true);
        }
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        adapter = new MarketIPOCenterBuyingAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(
                new DividerItemDecoration.DividerBuilder(getContext())
                        .colorRes(com.talvidor.resource.R.color.transparent)
                        .heightRes(com.talvidor.resource.R.dimen.dd06)
                        .build());
        recyclerView.setAdapter(adapter);
        // The list stays in the loading state until the presenter reports a result through
        // hideLoading, onUnload or showError.
        showLoading();
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        // Each load pass asks the presenter for a refresh after the base class has run, provided a
        // presenter exists.
        if (this.presenter != null) {
            ((MarketIPOCenterBuyingPresenter) this.presenter).refreshData();
        }
    }

    @Override
    public void showError() {
        super.showError();
        // Marks the data dirty so that the next refresh on becoming visible shows the loading view
        // again, instead of leaving the error page up.
        this.dataDirty = true;
    }

    @Override
    protected void onReload() {
        // The retry path shows loading and then calls loadData, whereas visibility changes call
        // refreshData.
        this.showLoading();
        ((MarketIPOCenterBuyingPresenter) this.presenter).loadData();
    }

    @Override
    public void onSchemeNavigate(String loaddingText) {
        super.onSchemeNavigate(loaddingText);
        // Leaving through a scheme navigation also marks the data dirty, so returning to the page
        // shows the loading view during the refresh.
        this.dataDirty = true;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Only the later showings refresh here; the first one is the page's first load.
        if (isFirstVisible()) {
            return;
        }
        if (dataDirty) {
            showLoading();
        }
        ((MarketIPOCenterBuyingPresenter) this.presenter).refreshData();
    }

    @Override
    public void onUnload() {
        super.onUnload();
        this.dataDirty = false;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        this.dataDirty = false;
    }

    @Override
    public void finishRefresh() {
        if (parentListener != null) {
            parentListener.refresh();
        }
    }

    @Override
    public void showItems(List<MarketIPOCenterBuyingItemModel> items) {
        // Hands the presenter's list to the adapter and redraws every row.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_market_ipo__center_available_skeleton;
    }
}
