/*
 * Hosts a tablet sector detail page with a statistics header above a sortable stock table that
 * supports pull-to-refresh and load-more. PadMarketSectorDetailPresenter drives it through the
 * SectorDetailView callbacks. parseArguments reads region, sector and title, and only for sector
 * ids other than FFFF and FFFE does it set the collect keys and tabId; those feed the collect
 * button and the share subtitle. The adapter reports sort taps to onSortChanged, which forwards
 * them to the presenter. Swipe gestures call refreshData and loadMore, and showItems, showNoMore
 * and onLoadMoreFailed close those gestures. The outer scroll listener allows pull-to-refresh only
 * while the page sits at its top.
 */
package com.talvidor.pad.market.item.hotsector.details;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.scollable.ScrollableHelper;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.hotsector.details.MarketSectorHeadLayout;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class PadMarketSectorDetailFragment extends PadMarketBaseCollectMvpFragment
        implements OnRefreshLoadmoreListener, ScrollableHelper.ScrollableContainer,
        SortChangeListener, PadMarketSectorDetailPresenter.SectorDetailView {
    protected WbSwipeRefreshLayout swipeRefreshLayout;
    protected String sectorId;
    protected MarketSectorHeadLayout sectorHeadLayout;
    private TalvidorTableView tableView;
    private View refreshContentView;
    private String regionId;
    private String tabId;
    private String title;
    private String source;
    private SectorDetailAdapter adapter;
    private boolean hideHeader = false;
    protected ScrollableLayout scrollView;

    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected String getPageName() {
        // The two special sector ids get their own page names, and every other sector shares one.
        if ("FFFF".equalsIgnoreCase(sectorId)) {
            return "Markets5min";
        } else if ("FFFE".equalsIgnoreCase(sectorId)) {
            return "MarketsAfterhoursgainers";
        } else {
            return "MarketsHotIndustriesDetails";
        }
    }

    protected PadMarketSectorDetailPresenter createPresenter() {
        // regionId, sectorId and tabId must already be parsed; tabId stays null for FFFF and FFFE.
        return new PadMarketSectorDetailPresenter(regionId, sectorId, tabId, getDefaultSortField());
    }

    @Override
    public void parseArguments() {
        regionId = getStringArgument("regionId");
        // The region id doubles as the numeric collect type used by the collect service calls
        // below.
        collectType = NumberUtils.parseInt(regionId);
        sectorId = getStringArgument("sectorId");
        title = getStringArgument("title");
        source = getStringArgument("source");
        if (CollectionUtils.isEmpty(source)) {
            source = "source_normal";
        }
        // Boolean.parseBoolean is true only for the text true in any case, so a missing argument
        // leaves the header shown.
        this.hideHeader = Boolean.parseBoolean(getStringArgument("hide"));

        // For FFFF and FFFE the collect keys stay unset here, so updateCollectAction adds no
        // collect button and isShareEnabled is false.
        if (!"FFFF".equalsIgnoreCase(sectorId) && !"FFFE".equalsIgnoreCase(sectorId)) {
            collectKey = "hotSector";
            collectGroupKey = "boxlistWithSector";
            tabId = getStringArgument("tabId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_market_sector_detail_layout;
    }

    @Override
    protected void initView() {
        scrollView = (ScrollableLayout) findView(R.id.scroll_view);
        scrollView.setEnableOneDirectionTouch(true);
        sectorHeadLayout = (MarketSectorHeadLayout) findView(R.id.sectorHeadLayout);
        // This fragment becomes the outer layout's scrollable container and supplies the table's
        // inner RecyclerView through getScrollableView.
        scrollView.getHelper().setCurrentScrollableContainer(this);
        swipeRefreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        tableView = (TalvidorTableView) findView(R.id.recyclerView);
        refreshContentView = tableView;
        loadingLayout = (LoadingLayout) findView(R.id.custom_loading_layout);
        // The adapter and the presenter both start from getDefaultSortField, so the initial header
        // state matches the first request.
        adapter = new SectorDetailAdapter(getContext(), getDefaultSortField());
        // The title is the source tag recorded with the ticker list when a row is tapped.
        adapter.setSourceTag(title);
        adapter.setSortChangeListener(this);
        tableView.setAdapter(adapter);

        // The R2 slot is also used by the collect button, but parseArguments sets no collect keys
        // for this sector id, so the help icon is the only R2 item here.
        if ("FFFF".equals(sectorId)) {
            this.getActionBar().setR2Item(new ActionBar.ActionItem() {
                @Override
                public int getIconRes() {
                    return com.talvidor.resource.R.drawable.icon_help_five_minute;
                }

                @Override
                public void performAction(View view) {
                    DialogHelper.showOptionDialog(getActivity(), (String) null,
                            getString(R.string.Android_five_minutes_ranking_explain),
                            (DialogHelper.ConfirmListener) null, false);
                }
            });
        }

    }

    @Override
    protected void addListener() {
        scrollView.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Both branches depend on whether the outer layout is at offset 0 with its helper
                // at top. Each branch acts only when isEnableRefresh() disagrees with that condition, so it does
                // not fire on every scroll event.
                if (currentY == 0 && scrollView.getHelper().isTop() && !swipeRefreshLayout.isEnableRefresh()) {
                    swipeRefreshLayout.setEnableRefresh(true);
                } else if (swipeRefreshLayout.isEnableRefresh() && (currentY != 0 || !scrollView.getHelper().isTop())) {
                    swipeRefreshLayout.setEnableRefresh(false);
                }
            }
        });
        // This fragment handles both refresh and load-more gestures from the swipe layout.
        swipeRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The hide flag hides both the action bar and the statistics header together.
        this.getActionBar().setVisibility(this.hideHeader ? View.GONE : View.VISIBLE);
        this.sectorHeadLayout.setVisibility(hideHeader ? View.GONE : View.VISIBLE);
        this.setTitle(title);
    }

    @Override
    protected void updateCollectAction() {
        if (!CollectionUtils.isEmpty(collectKey) && !CollectionUtils.isEmpty(collectGroupKey)) {
            // State and icon are captured when the item is built, so a click acts on the collected
            // state at that moment.
            final boolean collected = isCollected();
            final int imageRes = getCollectIcon();
            this.getActionBar().setR2Item(new ActionBar.CallbackMenuItem(imageRes, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    // Nothing is added or removed unless the user is logged in.
                    if (AccountUtils.checkLoggedIn(true)) {
                        if (collected) {
                            collectService.removeAlert(collectType, collectKey, sectorId, removeCallback);
                        } else {
                            collectService.addOptionAlertFull(collectType, collectKey, collectGroupKey, "", sectorId, addCallback);
                        }
                    }

                }
            }));
        }

    }

    @Override
    protected boolean isCollected() {
        return collectService.hasTickerAlert(collectType, collectKey, sectorId);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        ((PadMarketSectorDetailPresenter) presenter).loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        ((PadMarketSectorDetailPresenter) presenter).refreshData();
    }

    @Override
    public void showSectorStats(String changenum, int advanceNum, int declineNum, int unchangeNum) {
        // The header is made visible whenever statistics arrive, including after initData hid it.
        sectorHeadLayout.setVisibility(View.VISIBLE);
        sectorHeadLayout.updateData(changenum, advanceNum, declineNum, unchangeNum);
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        adapter.setItems(items);
        // Both gestures are finished because new items can end either a refresh or a load-more.
        swipeRefreshLayout.finishLoadmore();
        swipeRefreshLayout.finishRefresh();
        showContent();
    }

    @Override
    public void showHasMore() {
        swipeRefreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void showPermissionTip() {
        // Load-more is turned off while the permission tip applies, so no further pages are
        // requested.
        swipeRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void showNoMore() {
        swipeRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    public void onLoadMoreFailed() {
        // Passing false ends the load-more gesture as failed, not as done.
        swipeRefreshLayout.finishLoadmore(false);
    }

    protected String getDefaultSortField() {
        // Used by both the presenter and the adapter as the starting sort field.
        return "ChangeRatio";
    }

    @Override
    protected void onReload() {
        // Without a presenter there is nothing to reload, so the loading state is not shown
        // either.
        if (this.presenter != null) {
            this.showLoading();
            ((PadMarketSectorDetailPresenter) this.presenter).refreshData();
        }
    }

    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(this.getContext(), com.talvidor.resource.R.attr.nc102);
    }

    @Override
    public View getScrollableView() {
        return tableView.getRecyclerView();
    }

    /**
     * Sort taps from the adapter go to the presenter, which owns the sort state sent with
     * requests.
     */
    @Override
    public void onSortChanged(String sortField, int direction) {
        ((PadMarketSectorDetailPresenter) presenter).setSortOrder(sortField, direction);
    }

    @Override
    protected boolean isShareEnabled() {
        // Sharing is limited to regular sectors, the same set that gets collect keys.
        return !"FFFF".equalsIgnoreCase(sectorId) && !"FFFE".equalsIgnoreCase(sectorId);
    }

    @Override
    protected RankDetailBean getShareBean() {

        // The presenter has a rank detail only after a reload with the default sort direction;
        // otherwise no share fields are filled.
        RankDetailBean rdb = ((PadMarketSectorDetailPresenter) presenter).getRankDetail();
        if (rdb != null) {
            // The share fields are written onto the bean the presenter holds, and the same bean is
            // fetched again for the return value.
            rdb.type = "boxlistWithSector";
            rdb.title = this.title;
            rdb.subType = this.sectorId;

            // The subtitle follows the tab: today, 5 days, 1 month or 3 months, and any other tab
            // gets an empty subtitle.
            if ("hotSector.today".equals(tabId)) {
                rdb.subtitle = getString(R.string.SC_Rank_411_1044);
            } else if ("hotSector.5d".equals(tabId)) {
                rdb.subtitle = getString(R.string.SC_Rank_411_1045);
            } else if ("hotSector.1m".equals(tabId)) {
                rdb.subtitle = getString(R.string.SC_Rank_411_1046);
            } else if ("hotSector.3m".equals(tabId)) {
                rdb.subtitle = getString(R.string.SC_Rank_411_1047);
            } else {
                rdb.subtitle = "";
            }
        }
        return ((PadMarketSectorDetailPresenter) presenter).getRankDetail();
    }

}
