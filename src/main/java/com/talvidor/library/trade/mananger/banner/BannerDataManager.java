/*
 * Stores trade banner items per ad key and per user in AppSettings as Gson JSON, and fetches from
 * AdSenseApi at most once every six hours per key within this process. A fetch result is merged
 * with the stored items so each item's remaining count and last show time survive a refresh, then
 * saved and broadcast through BannerDataNotifier. getFirstNeedShowItem and incrementShowCount read
 * and rewrite the stored list directly, so the display side and the fetch side share state only
 * through AppSettings.
 */
package com.talvidor.library.trade.mananger.banner;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.actapi.beans.TradeAdSenseItem;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.adsense.AdSenseApi;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易 广告数据管理器
 */
public class BannerDataManager {
    private static BannerDataManager instance;
    /**
     * Time of the last successful fetch per user and key, kept in memory only. After a restart it is empty,
     * so the first fetch for a key always goes to the network.
     */
    private final HashMap<String, Long> lastFetchTimes = new HashMap<>();
    /**
     * Keyed by the bare ad key, not per user; set before a request and cleared on both success and
     * error.
     */
    private final HashMap<String, Boolean> fetchingFlags = new HashMap<>();
    private final BannerDataNotifier notifier = new BannerDataNotifier();

    private BannerDataManager() {

    }

    /**
     * Lazily creates the single instance on first use.
     */
    public static BannerDataManager getInstance() {
        if (instance == null) {
            instance = new BannerDataManager();
        }
        return instance;
    }

    /**
     * 增加广告数据监听
     */
    public void addListener(BannerDataListener listener) {
        Logger2.debug("BannerDataManager", "registerListener" + listener);
        notifier.addListener(listener);
    }

    /**
     * 移除广告数据监听
     */
    public void removeListener(BannerDataListener listener) {
        Logger2.debug("BannerDataManager", "unregisterListener" + listener);
        notifier.removeListener(listener);
    }

    /**
     * Appends "_" and the current username so that each user's stored banners stay apart.
     */
    private String buildCacheKey(String base) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return base + "_" + (loginService == null ? "" : loginService.getUsername());
    }

    /**
     * The storage key is the user-prefixed base followed by the ad key; returns null when nothing
     * is stored or parsing fails, so callers must handle null.
     */
    public ArrayList<TradeAdSenseItem> loadLocalData(String key) {
        String json = AppSettings.getInstance().getString(buildCacheKey("sp_key_banner_data_base") + key);
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, new TypeToken<ArrayList<TradeAdSenseItem>>(){}.getType());
            } catch (Exception e) {
                Logger2.error("BannerDataManager", "local banner data error:" + e.toString());
            }
        }
        return null;
    }

    /**
     * 拉取广告数据并通知listener，6小时内直接使用本地数据
     */
    public void fetchBannerData(String key) {
        // A second call while a request for the same key is in flight returns without notifying
        // anyone.
        Boolean fetching = fetchingFlags.get(key);
        if (fetching != null && fetching) return;
        final String timeKey = buildCacheKey("sp_key_banner_data_base") + key;
        Long lastTime = lastFetchTimes.get(timeKey);
        // 6*60*60*1000 is 21,600,000 ms. With no recorded time, 0 is used, so the gap is huge and
        // the fetch goes ahead; inside the window, listeners get the stored data, which may be
        // null.
        if (System.currentTimeMillis() - (lastTime == null ? 0 : lastTime) < 6 * 60 * 60 * 1000) {
            notifier.notifyListeners(key, loadLocalData(key));
            return;
        }
        fetchingFlags.put(key, true);
        AdSenseApi.fetchAdSense(key, new ApiCallback<ArrayList<TradeAdSenseItem>>(){
            @Override
            public void onSuccess(retrofit2.Call<ArrayList<TradeAdSenseItem>> call, ArrayList<TradeAdSenseItem> data) {
                fetchingFlags.put(key, false);
                // The time is recorded before the null check, so even a null result starts a new
                // six-hour window.
                lastFetchTimes.put(timeKey, System.currentTimeMillis());
                if (data != null) {
                    ArrayList<TradeAdSenseItem> localItems = loadLocalData(key);
                    for (TradeAdSenseItem item : data) {
                        // 数据防护
                        if (item == null) {
                            continue;
                        }
                        // remainCount新item默认总次数
                        item.remainCount = item.getTotalCount();
                        if (localItems != null) {
                            // 本地有数据
                            for (TradeAdSenseItem localItem : localItems) {
                                // 数据防护
                                if (localItem == null) {
                                    continue;
                                }
                                // 更新本地剩余轮播数&上次展示时间
                                if (TextUtils.equals(localItem.id, item.id)) {
                                    item.remainCount = localItem.remainCount;
                                    item.lastShowTime = localItem.lastShowTime;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Saved and broadcast even when data is null.
                saveLocalData(key, data);
                notifier.notifyListeners(key, data);
            }

            @Override
            public void onError(ErrorResponse response) {
                // Neither the timestamp nor the stored data changes, so the next call tries the
                // network again.
                fetchingFlags.put(key, false);
                // 失败不通知UI
            }
        });
    }

    /**
     * Overwrites the whole stored list for this key and user; serialization errors are only
     * logged.
     */
    public void saveLocalData(String key, ArrayList<TradeAdSenseItem> list) {
        try {
            AppSettings.getInstance().putString(buildCacheKey("sp_key_banner_data_base") + key, new Gson().toJson(list));
        } catch (Exception e) {
            Logger2.error("BannerDataManager", "save banner data error:" + e.toString());
        }
    }

    /**
     * 获取第一个需要展示的广告
     */
    public TradeAdSenseItem getFirstNeedShowItem(String key) {
        // Returns the first stored item whose isNeedShow is true, in stored order, or null.
        List<TradeAdSenseItem> localData = loadLocalData(key);
        if (!CollectionUtils.isEmpty(localData)) {
            for (TradeAdSenseItem item : localData) {
                if (item != null && item.isNeedShow()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 增加展示次数
     */
    public void incrementShowCount(String key, TradeAdSenseItem baseItem) {
        // Reloads the stored list, bumps the first item whose id matches via showCountAdd, and
        // saves it back. baseItem is dereferenced only when the list is non-empty; if no id
        // matches, the list is saved unchanged.
        ArrayList<TradeAdSenseItem> adSenseItems = loadLocalData(key);
        if (!CollectionUtils.isEmpty(adSenseItems)) {
            for (TradeAdSenseItem item : adSenseItems) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.id, baseItem.id)) {
                    item.showCountAdd();
                    break;
                }
            }
        }
        saveLocalData(key, adSenseItems);
    }
}
