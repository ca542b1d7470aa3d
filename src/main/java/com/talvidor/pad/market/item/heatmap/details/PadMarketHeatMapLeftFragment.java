/*
 * Left pane of the heat map details page, a refreshable list of sectors loaded by
 * PadMarketHeatMapLeftPresenter. parseArguments reads region and preferred sector id, fixes tabId
 * to "hotSector.today" and defaults source to "source_normal". On the first non-empty result it
 * selects the sector matching the argument, or else the first sector, and jumps to its link, which
 * the parent routes to the right pane. Pull-to-refresh and retry reload the data, load-more asks
 * for the next page, and an error message ends both refresh indicators as failed.
 */
package com.talvidor.pad.market.item.heatmap.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.view.hotsector.HotSectorItem;
import com.talvidor.marketmodule.list.view.hotsector.list.MarketHotSectorListPresenter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;

import java.util.List;

/**
 * 热力图：行业行情列表
 */
public class PadMarketHeatMapLeftFragment extends PadBaseFragment implements OnRefreshLoadmoreListener, MarketHotSectorListPresenter.MarketHotSectorListView {
    private WbSwipeRefreshLayout refreshLayout;
    private ViewGroup contentLayout;
    private RecyclerView recyclerView;
    private HeatMapSectorAdapter adapter;
    private LinearLayoutManager layoutManager;

    private int regionId;
    private String source;
    private TalvidorTextView headChgView;
    private String sectorId;
    private String tabId;

    /**
     * A new presenter is created on each call from regionId, tabId and source. parseArguments must
     * run first, or it gets 0 and nulls.
     */
    @Override
    protected MvpPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * The region is stored as a string and parsed back in parseArguments. No "source" argument is
     * set here, so instances made this way use "source_normal".
     */
    public static PadMarketHeatMapLeftFragment newInstance(int regionId, String sectorId) {
        PadMarketHeatMapLeftFragment fragment = new PadMarketHeatMapLeftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("regionId", String.valueOf(regionId));
        bundle.putString("sectorId", sectorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected PadMarketHeatMapLeftPresenter createPresenter() {
        return new PadMarketHeatMapLeftPresenter(this.regionId, tabId, source);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        getActionBar().setVisibility(View.GONE);
    }


    @Override
    public void parseArguments() {
        regionId = NumberUtils.parseInt(getStringArgument("regionId"));
        source = getStringArgument("source");
        if (CollectionUtils.isEmpty(source)) source = "source_normal";
        sectorId = getStringArgument("sectorId");
        // A fixed tab id, which the presenter gives to its data source as the industry path.
        tabId = "hotSector.today";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_market_heat_map_left_layout;
    }

    @Override
    protected void initViews() {
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        loadingLayout = (LoadingLayout) findView(R.id.content_loading_layout);
        contentLayout = (ViewGroup) findView(R.id.fl_content_layout);
        headChgView = (TalvidorTextView) findView(R.id.head_chg);

        recyclerView = (RecyclerView) findView(R.id.customRefreshView);
        adapter = new HeatMapSectorAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDividerMargin(ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.page_margin));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);

        // The loading state stays until the first result arrives in showHotSectors.
        this.showLoading();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The action bar is hidden again here, as well as in initActionBar, and the placeholder is
        // hidden too.
        getActionBar().setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
        ((PadMarketHeatMapLeftPresenter) presenter).loadData();
    }

    @Override
    protected void addListener() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Makes the automatic selection and jump happen once. Later refreshes keep the adapter's
     * current selection.
     */
    private boolean firstLoad = true;

    @Override
    public void showHotSectors(List<CommonBaseMarketViewModel> datas) {
        // Both indicators are closed because this callback serves both refresh and load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.replaceItems(datas);
        hideLoading();
        if (firstLoad && !CollectionUtils.isEmpty(datas)) {
            HotSectorItem targetItem = null;
            // The loop has no break, so if two rows share the requested id the last one wins.
            if (!CollectionUtils.isEmpty(sectorId)) {
                for (CommonBaseMarketViewModel item : datas) {
                    if (item instanceof HotSectorItem) {
                        if (TextUtils.equals(item.id, sectorId)) {
                            targetItem = (HotSectorItem) item;
                        }
                    }
                }
            }
            // With no sector id argument, or no match, the first sector row is chosen.
            if (targetItem == null) {
                for (CommonBaseMarketViewModel item : datas) {
                    if (item instanceof HotSectorItem) {
                        targetItem = (HotSectorItem) item;
                        break;
                    }
                }
            }
            if (targetItem != null) {
                adapter.setSelectedSectorId(targetItem.id);
                // Opening the detail from the list view lets the parent's tagged controller place
                // it in the right pane.
                JumpRouter.jump(this.refreshLayout, getContext(), targetItem.jumpUrl);
            }
            // The flag is cleared only after a non-empty result, so an empty first load leaves
            // auto-selection pending.
            firstLoad = false;
        }
    }

    @Override
    public void onNoHardware() {
        // Refresh is re-enabled and triggered automatically.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onNotEnrolled() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMoreFailed() {
        // Passing false ends load-more in its failed state.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onMessage(String message) {
        // The base class shows the message, and then both indicators end as failed.
        super.onMessage(message);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Retry and pull-to-refresh both go through refreshData.
     */
    @Override
    protected void onRetry() {
        ((PadMarketHeatMapLeftPresenter) presenter).refreshData();
    }

    /**
     * Load-more requests the next page through the presenter.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((PadMarketHeatMapLeftPresenter) presenter).loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((PadMarketHeatMapLeftPresenter) presenter).refreshData();
    }

    protected int getPageType() {
        // Same page type as the right pane.
        return 8;
    }

    @Override
    protected String getPageName() {
        return "MarketsHotIndustries";
    }
}
