/*
 * Holds a hot sector card's tabs, region and tree map data. It builds one tree map group from
 * sector items, where each tile's size comes from its market value and its color from its change
 * ratio.
 */
package com.talvidor.marketmodule.list.view.hotsector;

import com.talvidor.commonmodule.views.TreeMapGroup;
import com.talvidor.commonmodule.views.ListItemWrapper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 热门板块卡片
 */
public class HotSectorCard extends CommonBaseMarketViewModel {
    public List<TreeMapGroup<HotSectorItem>> treeMapData;
    public List<TabViewModel> marketTabs;
    public int regionId;
    public boolean hasMore;

    public HotSectorCard(String id) {
        super(id);
        this.viewType = 10;
    }

    public void initTreeMapData(List<HotSectorItem> hotSectorItems) {
        // An empty input leaves treeMapData untouched, which is null on a fresh card, and the view
        // treats that as empty.
        if (CollectionUtils.isEmpty(hotSectorItems)) return;
        treeMapData = new ArrayList<>();
        List<ListItemWrapper<HotSectorItem>> wrappers = CollectionsKt.map(hotSectorItems, hotSectorItem ->
                new ListItemWrapper<>(hotSectorItem,
                        NumberUtils.toFloat(hotSectorItem.marketValue),
                        getTreeMapColor(hotSectorItem),
                        getTreeMapColor(hotSectorItem)));
        // All tiles go into a single group with no header and weight 1.
        treeMapData.add(new TreeMapGroup<>(null, wrappers, 1, ""));
    }

    private int getTreeMapColor(HotSectorItem hotSectorItem) {
        int color = ColorUtils.getChangeColor(BaseApplication.instance, ColorUtils.getChangeType(hotSectorItem.changeRadio));
        float alpha;
        // Opacity scales with the size of the move. A ratio of "-0.025" gives a rate of 0.025,
        // which falls between 0.01 and 0.03, so alpha is 0.7. A rate of exactly 0.01 gets 0.4, and
        // exactly 0.03 gets 1.0.
        float rate = Math.abs(NumberUtils.toFloat(hotSectorItem.changeRadio));
        if (rate >= 0.03f) {
            alpha = 1.0f;
        } else if (rate > 0.01f) {
            alpha = 0.7f;
        } else {
            alpha = 0.4f;
        }
        return ThemeUtils.applyAlphaRatio(alpha, color);
    }
}
