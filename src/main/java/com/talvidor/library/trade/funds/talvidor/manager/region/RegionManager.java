/*
 * Caches the global region list and per-parent child region lists in a lazily created singleton.
 * The constructor restores both from KeyValueCache JSON stored under keys suffixed with the
 * current language. loadGlobalRegions and loadChildRegions fetch from GlobalTradeApiInterface,
 * update the cached data, write it back as JSON and notify their listener lists. Every listener
 * callback is posted to the main looper, so it runs on the main thread whatever thread the network
 * callback used.
 */
package com.talvidor.library.trade.funds.talvidor.manager.region;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.tradenetwork.bean.CountryCode;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeApiInterface;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;

import retrofit2.Call;

public class RegionManager {
    /**
     * Each listener notification is posted through this main-looper handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static RegionManager instance;
    /**
     * Never null after construction. The same list object is kept, and loadGlobalRegions refills
     * it in place, so callers holding it see updates.
     */
    private ArrayList<CountryCode> globalRegions;
    /**
     * Maps a parent region id to its children. It is cleared when a child load arrives under a
     * language other than childRegionsLanguage.
     */
    private SparseArray<ArrayList<CountryCode>> childRegions;
    /**
     * The language the childRegions entries belong to. It is set at construction and updated in
     * loadChildRegions.
     */
    private String childRegionsLanguage = AccountMaskSwitch.getLanguage();

    /**
     * Overwritten by each loadGlobalRegions call.
     */
    private Call<ArrayList<CountryCode>> globalRegionRequest;

    private CallbackList<GlobalRegionListener> globalRegionListeners = new CallbackList<>();
    private CallbackList<ChildRegionListener> childRegionListeners = new CallbackList<>();

    /**
     * A parse failure is only logged, and both caches fall back to empty collections, so the
     * getters never see a null collection. The cache keys are read only here, so later language
     * changes are picked up by the load methods, not by re-reading.
     */
    private RegionManager() {
        String regionJson = KeyValueCache.getInstance(AccountMaskSwitch.context).getString(
                "sp_key_global_region_with_language" + AccountMaskSwitch.getLanguage());
        if (!TextUtils.isEmpty(regionJson)) {
            try {
                globalRegions = JSON.parseObject(regionJson, new TypeReference<ArrayList<CountryCode>>() {
                }.getType());
            } catch (Exception e) {
                Logger2.error("WireRegionManager", "load local global region data error:" + e.toString());
            }
        }
        if (globalRegions == null) {
            globalRegions = new ArrayList<>();
        }

        String childRegionJson = KeyValueCache.getInstance(AccountMaskSwitch.context).getString(
                "sp_key_child_region_with_language" + AccountMaskSwitch.getLanguage());
        if (!TextUtils.isEmpty(childRegionJson)) {
            try {
                childRegions = JSON.parseObject(childRegionJson, new TypeReference<SparseArray<ArrayList<CountryCode>>>() {
                }.getType());
            } catch (Exception e) {
                Logger2.error("WireRegionManager", "load local child region data error:" + e.toString());
            }
        }

        if (childRegions == null) {
            childRegions = new SparseArray<>();
        }
    }


    /**
     * The first call builds the instance and restores the cached data.
     */
    public static RegionManager getInstance() {
        if (instance == null) {
            instance = new RegionManager();
        }
        return instance;
    }

    public ArrayList<CountryCode> getGlobalRegions() {
        return globalRegions;
    }

    /**
     * Returns null for a parent id not loaded yet. Callers can call loadChildRegions and wait for
     * onChildRegionsLoaded with that id.
     */
    public ArrayList<CountryCode> getChildRegions(int parentRegionId) {
        return childRegions.get(parentRegionId);
    }

    public void addGlobalRegionListener(GlobalRegionListener listener) {
        globalRegionListeners.add(listener);
    }

    public void removeGlobalRegionListener(GlobalRegionListener listener) {
        globalRegionListeners.remove(listener);
    }

    /**
     * The success flag picks which callback runs, and each listener gets its own posted runnable.
     */
    private void notifyGlobalRegionListeners(final boolean success) {
        globalRegionListeners.notifyListeners((listener -> mainHandler.post(() -> {
            if (success) {
                listener.onGlobalRegionsLoaded();
            } else {
                listener.onGlobalRegionsFailed();
            }
        })));
    }

    public void addChildRegionListener(ChildRegionListener listener) {
        childRegionListeners.add(listener);
    }

    public void removeChildRegionListener(ChildRegionListener listener) {
        childRegionListeners.remove(listener);
    }

    private void notifyChildRegionListeners(final int regionId, final boolean success) {
        childRegionListeners.notifyListeners((listener -> mainHandler.post(() -> {
            if (success) {
                listener.onChildRegionsLoaded(regionId);
            } else {
                listener.onChildRegionsFailed();
            }
        })));
    }

    /**
     * A null or empty response counts as failure and leaves the cached list untouched. A non-empty
     * one replaces the contents, is saved under the current language key, and then listeners are
     * notified with true.
     */
    public void loadGlobalRegions() {
        globalRegionRequest =
                ApiServiceFactory.getInstance().create(GlobalTradeApiInterface.class).queryGlobalRegions();
        globalRegionRequest.enqueue(new com.talvidor.networkapi.http.NetworkCallback<ArrayList<CountryCode>>() {
            @Override
            public void onSuccess(Call<ArrayList<CountryCode>> call, ArrayList<CountryCode> countryCodes) {
                handleGlobalRegions(call, countryCodes);
            }

            private void handleGlobalRegions(Call<ArrayList<CountryCode>> call, ArrayList<CountryCode> countryCodes) {
                if (countryCodes == null || countryCodes.isEmpty()) {
                    notifyGlobalRegionListeners(false);
                } else {
                    // clear and addAll keep the same list object that getGlobalRegions handed out.
                    globalRegions.clear();
                    globalRegions.addAll(countryCodes);
                    KeyValueCache.getInstance(AccountMaskSwitch.context).putString(
                            "sp_key_global_region_with_language" + AccountMaskSwitch.getLanguage(),
                            JSON.toJSONString(globalRegions));
                    notifyGlobalRegionListeners(true);
                }
            }

            @Override
            public void onFailure(NetworkError networkError) {
                notifyGlobalRegionListeners(false);
            }
        });
    }

    /**
     * Calls are independent, and regionId is captured so onChildRegionsLoaded tells listeners
     * which parent finished. onChildRegionsFailed carries no id.
     */
    public void loadChildRegions(final int regionId) {

        ApiServiceFactory.getInstance().create(GlobalTradeApiInterface.class)
                .queryChildRegions(regionId).enqueue(new com.talvidor.networkapi.http.NetworkCallback<ChildRegionList>() {
            @Override
            public void onSuccess(Call<ChildRegionList> call, ChildRegionList res) {
                handleChildRegions(call, res);
            }

            private void handleChildRegions(Call<ChildRegionList> call, ChildRegionList res) {
                if (res == null || CollectionUtils.isEmpty(res.childRegions)) {
                    notifyChildRegionListeners(regionId, false);
                } else {
                    ArrayList<CountryCode> countryCodes = res.childRegions;
                    String language = AccountMaskSwitch.getLanguage();
                    // If the language changed since the stored entries were loaded, all entries
                    // are dropped so the map never mixes languages. For example, after a language
                    // switch the first child load clears every other parent's children.
                    if (!TextUtils.equals(language, childRegionsLanguage)) {
                        childRegions.clear();
                        childRegionsLanguage = language;
                    }
                    childRegions.put(regionId, countryCodes);
                    // The whole map is saved under the new language key, which the constructor
                    // reads on a later start.
                    KeyValueCache.getInstance(AccountMaskSwitch.context).putString(
                            "sp_key_child_region_with_language" + language,
                            JSON.toJSONString(childRegions));
                    notifyChildRegionListeners(regionId, true);
                }
            }

            @Override
            public void onFailure(NetworkError networkError) {
                notifyChildRegionListeners(regionId, false);
            }
        });
    }
}
