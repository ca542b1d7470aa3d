/*
 * Reorders a market card list and rebuilds the lookup tables kept by MarketListStore. updateItems
 * copies the input and pulls out pinned items and heat map items. It then moves out items whose id
 * appears in the cached card order for this typeId. The list is reassembled as pinned items,
 * locally ordered items, the remaining items and finally heat map items. Each item's isTop flag is
 * then set, items are indexed by id and by pushed ticker id, and only after that are the inherited
 * collections replaced.
 */
package com.talvidor.pad.market.sorting;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.MarketCardOrderCache;
import com.talvidor.marketmodule.utils.MarketListStore;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 市场列表处理类
 */
public class MarketListSorter extends MarketListStore {

    public MarketListSorter(String typeId) {
        super(typeId);
    }

    @Override
    public synchronized void updateItems(List<CommonBaseMarketViewModel> topModels) {
        // Empty input returns without touching the stored items, so the previous list stays in
        // place.
        if (CollectionUtils.isEmpty(topModels)) {
            return;
        }
        // Works on a copy so that removals leave the caller's list unchanged.
        List<CommonBaseMarketViewModel> newList = new ArrayList<>(topModels);
        Map<String, List<CommonBaseMarketViewModel>> mItemsByTickerId = new HashMap<>();
        Map<String, Integer> mIndexByTickerId = new HashMap<>();
        List<CommonBaseMarketViewModel> localTopList = new ArrayList<>();
        List<CommonBaseMarketViewModel> tempTopList = new ArrayList<>();
        List<CommonBaseMarketViewModel> heatMapList = new ArrayList<>();

        List<String> order = MarketCardOrderCache.getInstance().getOrder(this.typeId);

        // 裁剪置顶数据和热力图数据
        Iterator<CommonBaseMarketViewModel> iterator = newList.iterator();

        while (iterator.hasNext()) {
            CommonBaseMarketViewModel m = iterator.next();
            // The pinned check runs first, so an item that is both pinned and a heat map item
            // stays at the top rather than moving to the end.
            if (isPinned(m)) {
                tempTopList.add(m);
                iterator.remove();
                continue;
            }

            if (isHeatMapItem(m)) {
                heatMapList.add(m);
                iterator.remove();
                continue;
            }
        }

        // 置顶本地数据
        if (!CollectionUtils.isEmpty(order)) {
            // Each order id moves at most one item, the first remaining one with that id, and
            // moved items keep the order list's sequence. Example: input [A, P, B, H, C] with P
            // pinned, H a heat map item and order [C, A] gives [P, C, A, B, H].
            for (int i = 0, orderSize = order.size(); i < orderSize; i++) {
                String order1 = order.get(i);
                Iterator<CommonBaseMarketViewModel> iterator1 = newList.iterator();

                while (iterator1.hasNext()) {
                    CommonBaseMarketViewModel m = iterator1.next();
                    // Items with a null id never match the order list and stay among the remaining
                    // items.
                    if (m.id != null && m.id.equals(order1)) {
                        localTopList.add(m);
                        iterator1.remove();
                        break;
                    }
                }
            }
        }

        // Both lists are inserted at index 0 in this order, so the pinned list ends up ahead of
        // the locally ordered items.
        newList.addAll(0, localTopList);

        // 置顶系统置顶数据
        newList.addAll(0, tempTopList);

        // 热力图数据放到末尾
        newList.addAll(heatMapList);

        int size = newList.size();
        boolean flag = true;
        for (int i = 0; i < size; i++) {
            CommonBaseMarketViewModel m = newList.get(i);
            // 仅第一个非置顶项的 isTop 为 false
            if (isPinned(m) || !flag) {
                m.isTop = true;
            } else {
                m.isTop = false;
                flag = false;
            }

            // A repeated id maps to the position of its last occurrence.
            if (!CollectionUtils.isEmpty(m.id)) {
                mIndexByTickerId.put(m.id, i);
            }

            List<String> list = m.getNeedPushTickerIdList();
            if (!CollectionUtils.isEmpty(list)) {
                // One item can be listed under several tickers, and a ticker repeated in its own
                // list adds the item twice.
                for (String str : list) {
                    List<CommonBaseMarketViewModel> models = mItemsByTickerId.get(str);
                    if (models == null) {
                        models = new ArrayList<>();
                        mItemsByTickerId.put(str, models);
                    }
                    models.add(m);
                }
            }
        }

        // The locals are built first and swapped in at the end, so an exception thrown during the
        // earlier steps leaves the stored tables as they were.
        this.items.clear();
        this.items.addAll(newList);
        this.itemsByTicker.clear();
        this.itemsByTicker.putAll(mItemsByTickerId);
        this.indexByTicker.clear();
        this.indexByTicker.putAll(mIndexByTickerId);
    }

    private boolean isHeatMapItem(CommonBaseMarketViewModel m) {
        return "heatMap".equals(m.type) || 5 == m.viewType;
    }

    @Override
    protected boolean isPinned(CommonBaseMarketViewModel m) {
        // Extends the inherited pinned rule with one more viewType, so items of that view type are
        // also placed first and keep isTop true.
        return super.isPinned(m) || 28 == m.viewType;
    }
}
