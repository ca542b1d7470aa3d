/*
 * Turns a market home card of type "boxlistWithSector" into a HotSectorCard, and turns single
 * sector beans into HotSectorItem tiles. convertToCard parses the card's JSON data, wraps its
 * tabs, remembers the checked tab id and builds items through buildSectorItem. The buildSectorItem
 * overloads default the source to "source_normal" and the jump flag to false. Both the card and
 * each item get a jump URL from ActionCollection.
 */
package com.talvidor.marketmodule.list.view.hotsector;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.HotSectorBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门板块接口数据转换成展示卡片
 */
public class HotSectorConverter {
    public static HotSectorCard convertToCard(int regionId, MarketHomeCard card) {
        if (!TextUtils.equals(card.type, "boxlistWithSector")) return null;
        List<HotSectorBean> hotSectorBeans = null;
        try {
            hotSectorBeans = JSON.parseArray(card.data, HotSectorBean.class);
        } catch (Exception e) {
            Logger2.error("MarketHotSectorConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }

        // Null is returned only when there are neither sectors nor tabs. A card with tabs but no
        // sectors gets an empty item list, so initTreeMapData leaves treeMapData null.
        if (CollectionUtils.isEmpty(hotSectorBeans) && CollectionUtils.isEmpty(card.tabs)) {
            return null;
        }

        String tabIsCheckId = null;
        List<TabViewModel> tabs = new ArrayList<>();
        if (!CollectionUtils.isEmpty(card.tabs)) {
            for (MarketCommonTabBean b : card.tabs) {
                TabViewModel m = new TabViewModel(b.id);
                m.marketCommonTabBean = b;
                // If several tabs are checked, the last one wins. If none is checked, the id stays
                // null in every sector jump URL.
                if (b.checked) {
                    tabIsCheckId = b.id;
                }
                tabs.add(m);
            }
        }

        List<HotSectorItem> treeMap = new ArrayList<>();
        if (!CollectionUtils.isEmpty(hotSectorBeans)) {
            for (HotSectorBean item : hotSectorBeans) {
                HotSectorItem vm = buildSectorItem(regionId, tabIsCheckId, item);
                if (vm != null) treeMap.add(vm);
            }
        }
        HotSectorCard vm = new HotSectorCard(card.id);
        vm.type = card.type;
        vm.name = card.name;
        vm.hasMore = card.hasMore;
        vm.regionId = regionId;
        vm.marketTabs = tabs;
        vm.jumpUrl = ActionCollection.hotSectorListUrl(String.valueOf(regionId), card.name);
        vm.initTreeMapData(treeMap);
        return vm;
    }

    public static HotSectorItem buildSectorItem(int tabId, String tabIsCheckId, HotSectorBean item) {
        return buildSectorItem(tabId, tabIsCheckId, item, "source_normal");
    }

    public static HotSectorItem buildSectorItem(int tabId, String tabIsCheckId, HotSectorBean item, String source, boolean withJumpFlag) {
        // A sector without constituent data is dropped by returning null, and callers skip null
        // items.
        if (CollectionUtils.isEmpty(item.data)) {
            return null;
        }
        HotSectorItem vm = new HotSectorItem(String.valueOf(item.getId()));
        vm.name = item.getName();
        // The first constituent supplies the leading ticker shown on the tile.
        MarketCommonItemBean commonItemBean = !CollectionUtils.isEmpty(item.data) ? item.data.get(0) : null;
        // chg holds the formatted ratio for display, while changeRadio keeps the raw string that
        // later sets the tile's color and opacity.
        vm.chg = NumberUtils.formatChangeRatio(item.getChangeRatio());
        vm.changeRadio = item.getChangeRatio();
        vm.changeType = ColorUtils.getChangeType(item.getChangeRatio(), "");
        vm.marketValue = item.getMarketValue();

        if (commonItemBean != null && commonItemBean.ticker != null) {
            vm.leadingTickerName = commonItemBean.ticker.getName();
            vm.leadingTickerDisSymbol = commonItemBean.ticker.getDisSymbol();
            vm.leadingTickerDisExchangeCode = commonItemBean.ticker.getDisExchangeCode();
            if (!CollectionUtils.isEmpty(commonItemBean.values)) {
                // The values map is read with the keys "change" and "changeRatio".
                vm.leadingTickerChange = commonItemBean.values.get("change");
                vm.leadingTickerChangeRatio = commonItemBean.values.get("changeRatio");
            }
        }
        // The detail link carries the tab id, the sector id and name, the checked tab id, the
        // source and the jump flag.
        vm.jumpUrl = ActionCollection.hotSectorDetailUrl(String.valueOf(tabId), String.valueOf(item.getId()), item.getName(), tabIsCheckId, source, withJumpFlag);
        return vm;
    }

    public static HotSectorItem buildSectorItem(int tabId, String tabIsCheckId, HotSectorBean item, String source) {
        // When no flag is given, the jump flag defaults to false.
        return buildSectorItem(tabId, tabIsCheckId, item, source, false);
    }
}
