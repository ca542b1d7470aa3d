/*
 * Displays a HotSectorCard as a titled tree map with an empty state. Tile clicks go to each
 * sector's detail link, and the more link opens the sector list screen. onInitialized must run
 * before setData, because it finds the views and snapshots the root layout's constraints. setData
 * then feeds the tree map and switches between the map and the empty layout by restoring that
 * snapshot. Exposure is tracked only while the view is attached to a window.
 */
package com.talvidor.marketmodule.list.view.hotsector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.views.ListItemWrapper;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.hotsector.list.MarketHotSectorListActivity;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.marketmodule.report.CardVisibilityTracker;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

public class ItemHotSectorView extends ItemBaseViewWithTitle implements ItemView<HotSectorCard> {

    private HotSectorCard hotSectorData;

    private HotSectorTreeMapView treeMapView;

    private ConstraintLayout rootLayout;
    private LoadingLayoutV2 loadingLayout;
    private ConstraintSet baseConstraints;
    private ConstraintSet contentConstraints;

    /**
     * Exposure reports use the same page name, "MarketsHotIndustriesDetails", as click reports,
     * and pass 0.9 as the ratio argument.
     */
    private final CardVisibilityTracker exposureTracker = new CardVisibilityTracker(this, 0.9f, "MarketsHotIndustriesDetails", null);

    public ItemHotSectorView(Context context) {
        super(context);
    }

    public ItemHotSectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemHotSectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onInitialized() {
        super.onInitialized();
        treeMapView = findViewById(R.id.hotSectorHeatMapView);
        rootLayout = findViewById(R.id.clHotRoot);
        loadingLayout = findViewById(R.id.hotSectorLoadingLayout);

        contentConstraints = new ConstraintSet();
        baseConstraints = new ConstraintSet();
        // The base set is captured once from the inflated layout, so every later state change
        // starts from the original constraints instead of stacking edits.
        baseConstraints.clone(rootLayout);

        treeMapView.setClickListener(this::onSectorClick);
    }

    /**
     * Logs a click with the sector name, then follows the item's jump URL. isFirstShowRatio is
     * always sent as "false", whatever the third argument holds. The Kotlin callback expects Unit,
     * and null is returned.
     */
    private Unit onSectorClick(HotSectorItem item, List<ListItemWrapper<HotSectorItem>> resHotSectorItems, String isFirstShowRatio) {
        TalvidorReportManager.reportPageWithExtra("MarketsHotIndustriesDetails", "click", ReportParams.from("content_type", "industrial_list").addKeyMap("content_value", item.name));
        HashMap<String, String> jumpParam = new HashMap<>();
        jumpParam.put("isFirstShowRatio", String.valueOf(false));
        JumpRouter.jump(this, context, item.jumpUrl, jumpParam);
        return null;
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener clickListener) {

    }

    @Override
    public void setData(HotSectorCard data) {
        setTitleText(data.name, data.isTop);
        // The card is stored before updateLoadingState runs, because that method reads its
        // treeMapData.
        hotSectorData = data;
        treeMapView.setDatas(data.treeMapData);
        updateLoadingState();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_hot_sector_view;
    }

    @Override
    public void jumpToNextUrl() {
        // setData must have run first, since hotSectorData supplies the region and the tabs.
        MarketHotSectorListActivity.start(ContextUtils.getActivity(context), hotSectorData.regionId, ResourceKt.getFormattedString(R.string.App_StocksPage_MarketScanner_0000), getMarketCommonTabBeanArray());
    }

    //构造行业列表tab
    public MarketCommonTabBean[] getMarketCommonTabBeanArray() {
        // Each tab view model contributes its original bean. When there are no tabs, an empty
        // array is returned.
        List<MarketCommonTabBean> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(hotSectorData.marketTabs)) {
            for (TabViewModel tabViewModel : hotSectorData.marketTabs) {
                list.add(tabViewModel.marketCommonTabBean);
            }
        }
        return list.toArray(new MarketCommonTabBean[list.size()]);
    }

    private void updateLoadingState() {
        boolean isEmpty = CollectionUtils.isEmpty(hotSectorData.treeMapData);
        if (isEmpty) {
            // If the empty layout is already shown, nothing is redone, and this return also skips
            // setEnableMore.
            if (loadingLayout.getVisibility() == View.VISIBLE) return;

            // Restoring the snapshot first keeps the 170dp height from being applied on top of
            // earlier changes.
            contentConstraints.clone(baseConstraints);
            String emptyTip = "";
            loadingLayout.showEmptyWithIcon(emptyTip, 0, true);
            // While empty, the tree map is given a fixed height of 170dp.
            contentConstraints.constrainHeight(treeMapView.getId(), DisplayKt.dpToPx(170));
            contentConstraints.applyTo(rootLayout);

            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            if (loadingLayout.getVisibility() == View.GONE) return;

            // Restoring and applying the base set undoes the fixed empty height.
            contentConstraints.clone(baseConstraints);
            contentConstraints.applyTo(rootLayout);
            loadingLayout.setVisibility(View.GONE);
        }

        // The more link is enabled only when there is tree map data.
        setEnableMore(!isEmpty);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposureTracker.startTracking();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        exposureTracker.stopTracking();
    }

}
