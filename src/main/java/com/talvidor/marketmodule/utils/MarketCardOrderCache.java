/*
 * Keeps the user's card order for each market region as a list of module IDs. A single instance
 * sits an in-memory map in front of a DiskCache, whose store name depends on the legacy CN mode.
 * Reads fill the memory map from disk on first use and persist an empty or default list when
 * nothing usable is stored. Writes update disk and memory together, so the two stay in step.
 */
package com.talvidor.marketmodule.utils;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DiskCache;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketCardOrderCache {
    /**
     * Created eagerly, so the DiskCache opens the first time the class is touched and
     * BaseApplication.instance must already be set.
     */
    private static final MarketCardOrderCache instance = new MarketCardOrderCache();
    private Map<String, ArrayList<String>> orderCache = new HashMap<>();
    private final Map<String, List<String>> defaultOrderCache = new HashMap<>();

    private DiskCache storage;

    public static MarketCardOrderCache getInstance() {
        return instance;
    }

    private MarketCardOrderCache() {
        storage = DiskCache.open(BaseApplication.instance
                , BaseApplication.instance.isCnLegacy() ? "PadMarketCard" : "MarketCard");
    }


    /**
     * 获取某个区域市场模块的卡片顺序
     */
    public ArrayList<String> getOrder(String region) {
        ArrayList<String> order = orderCache.get(region);
        if (order == null) {
            // && binds tighter than ||, so a new list replaces the stored one when nothing is
            // stored, or, in legacy mode only, when the stored list is empty.
            order = (ArrayList<String>) storage.get(regionKey(region));
            if (order == null || BaseApplication.instance.isCnLegacy() && CollectionUtils.isEmpty(order)) {
                order = new ArrayList<>();
                if (BaseApplication.instance.isCnLegacy()) {
                    List<String> defaultOrder = defaultOrderCache.get(region);
                    if (!CollectionUtils.isEmpty(defaultOrder)) {
                        order.addAll(defaultOrder);
                    }
                }
                storage.put(regionKey(region), order);
            }
            orderCache.put(region, order);
        }

        // Hands back a copy so callers can edit the list without changing the cached one.
        return new ArrayList<>(order);
    }

    /**
     * 把某个模块置顶
     *
     * @param region   模块类型区域
     * @param moduleId 模块ID
     */
    public void moveToTop(String region, String moduleId) {
        // getOrder returns a copy, so this list must be written back to both stores for the change
        // to take effect.
        ArrayList<String> order = getOrder(region);

        if (order.contains(moduleId)) {
            // Only the first occurrence is removed; for [a, b, c], moving c gives [c, a, b].
            order.remove(moduleId);
        }
        order.add(0, moduleId);

        storage.put(regionKey(region), order);
        orderCache.put(region, order);
    }

    /**
     * 保存模块顺序
     */
    public void saveOrder(String region, List<CommonBaseMarketViewModel> models) {
        // The new order is the order of the given models' IDs, replacing whatever was saved
        // before.
        ArrayList<String> order = new ArrayList<>();
        for (CommonBaseMarketViewModel m : models) {
            order.add(m.id);
        }
        storage.put(regionKey(region), order);
        orderCache.put(region, order);
    }

    /**
     * The "region:" prefix keeps region entries apart from other keys in the same disk store.
     */
    private String regionKey(String region) {
        return "region:" + region;
    }


}
