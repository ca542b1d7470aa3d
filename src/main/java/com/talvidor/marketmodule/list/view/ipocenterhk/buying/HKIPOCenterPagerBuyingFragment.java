/*
 * Hosts one IPO list tab inside a view pager. The region and type arrive through fragment
 * arguments and are used to build the presenter. onLazyLoad and onReload call loadData,
 * onBeforeLoad calls refreshData, and the presenter answers through showItems, hideLoading,
 * onUnload or showError. When the tab becomes visible, before refreshes and after rows are shown,
 * notifyParentState tells the parent whether this tab is empty.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.buying;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenterhk.HKIPOCenterFragment;

import java.util.List;

public class HKIPOCenterPagerBuyingFragment extends BaseViewPagerVisibleFragment<HKIPOCenterBuyingPresenter> implements ScrollableViews.Scrollable, HKIPOCenterBuyingPresenter.BuyingView {
    private String type;
    private HKIPOCenterBuyingAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Receives onShow when the presenter reports empty data, and onHide otherwise.
     */
    public HKIPOCenterFragment.VisibilityCallback listener;
    private int regionId;
    // 脏数据标记
    private boolean dataDirty = false;

    /**
     * The argument keys here must match those read in initArguments.
     */
    public static HKIPOCenterPagerBuyingFragment newInstance(int regionId, String type) {
        HKIPOCenterPagerBuyingFragment buyingFragment = new HKIPOCenterPagerBuyingFragment();
        Bundle args = new Bundle();
        args.putInt("hk_ipo_region_id", regionId);
        args.putString("hk_ipo_type", type);
        buyingFragment.setArguments(args);
        return buyingFragment;
    }

    @Override
    protected HKIPOCenterBuyingPresenter createPresenter() {
        return createBuyingPresenter();
    }

    /**
     * The presenter is built from regionId and type, so initArguments has to run before it is
     * created.
     */
    protected HKIPOCenterBuyingPresenter createBuyingPresenter() {
        return new HKIPOCenterBuyingPresenter(getContext(), regionId, type);
    }

    public void notifyParentState() {
        if (listener != null && presenter != null) {
            if (presenter.isEmpty()) {
                listener.onShow();
            } else {
                listener.onHide();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_hk_ipo_center_buying_fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            type = getArguments().getString("hk_ipo_type");
            regionId = getArguments().getInt("hk_ipo_region_id");
        }
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new HKIPOCenterBuyingAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48)));

        showLoading();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        notifyParentState();
    }

    /**
     * Refreshes instead of loading, and reports the parent state right away from the data the
     * presenter already holds.
     */
    @Override
    public void onBeforeLoad() {
        if (presenter != null) {
            presenter.refreshData();
            notifyParentState();
        }
    }
    
    @Override
    public void showError() {
        super.showError();
        dataDirty = true;
    }

    @Override
    protected void onReload() {
        if (presenter != null) {
            showLoading();
            presenter.loadData();
        }
    }

    @Override
    public void onSchemeNavigate(String target) {
        super.onSchemeNavigate(target);
        dataDirty = true;
    }

    @Override
    public void onUnload() {
        super.onUnload();
        dataDirty = false;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        dataDirty = false;
    }

    @Override
    public void showItems(List<HKIPOCenterBuyingItem> items) {
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            notifyParentState();
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected int getSkeletonResId() {
        return com.talvidor.resource.R.drawable.bg_market_secound_skeleton;
    }

    /**
     * Empty here, so the presenter's calls to it have no effect in this fragment.
     */
    @Override
    public void hideLoading14() {
    }

}
