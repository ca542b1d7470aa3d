/*
 * Keeps two region lists in static CopyOnWriteArrayLists: the registrable regions and the market
 * regions. load fills both once per process from AppSettings; only the registrable list falls back
 * to the RegionPresets JSON. The first getInstance then starts both downloads. A successful,
 * non-empty reply replaces the in-memory list and writes its JSON back under the same key for the
 * next start; a market reply also tells the registered listeners. A changed broker id requests the
 * market list again, and replies sent for an earlier id are dropped.
 */
package com.talvidor.basicdata;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.basicdata.api.QuotesGwApiInterface;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.basicdata.preset.RegionPresets;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The region lists of the app: the regions a user can register in, and the market regions
 * shown in the market tab. Both are kept in AppSettings; before the first download the built-in
 * regions of RegionPresets are used. All instances share the same data.
 */
public class BasicDataManager {

    private static final String TAG = "BasicDataManager";
    private static final String KEY_REGIONS = "basic_data_registrable_regions";
    private static final String KEY_MARKET_REGIONS = "basic_data_market_regions";

    private static BasicDataManager instance;
    /**
     * Static, so this class and every subclass instance read and write the same lists.
     */
    private static final List<Region2> registrableRegions = new CopyOnWriteArrayList<>();
    private static final List<Region2> marketRegions = new CopyOnWriteArrayList<>();
    private static final List<MarketRegionsChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static String brokerId;
    /**
     * Guards load, so building a subclass instance doesn't append the stored regions a second
     * time.
     */
    private static boolean loaded;

    protected BasicDataManager() {
        load();
    }

    /** The first call (the app's start, AppInit.initConfigs) also downloads both lists. */
    public static synchronized BasicDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new BasicDataManager();
            instance.updateDataFromNetwork(context);
        }
        return instance;
    }

    /**
     * isCnLegacy is ignored.
     */
    public static BasicDataManager getInstance(Context context, boolean isCnLegacy) {
        return getInstance(context);
    }

    private static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        List<Region2> regions = parse(AppSettings.getInstance().getString(KEY_REGIONS));
        // Only the registrable list has a built-in fallback. An empty stored market list leaves
        // marketRegions empty, which getAllMarketRegions covers.
        if (CollectionUtils.isEmpty(regions)) {
            regions = parse(RegionPresets.DEFAULT_REGIONS_JSON);
        }
        registrableRegions.addAll(regions);
        marketRegions.addAll(parse(AppSettings.getInstance().getString(KEY_MARKET_REGIONS)));
    }

    private static List<Region2> parse(String json) {
        // Null or empty text, a null parse result and JSON that fails to parse (which is logged)
        // all give an empty list, so callers never get null.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<Region2> list = JSON.parseArray(json, Region2.class);
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            Logger2.error(TAG, "parse regions", e);
            return new ArrayList<>();
        }
    }

    /**
     * Downloads both region lists; each one that arrives non-empty replaces the stored list.
     */
    public void updateDataFromNetwork(Context context) {
        QuotesGwApiInterface api = ApiServiceFactory.getInstance().createService(QuotesGwApiInterface.class);
        api.getRegistrableRegions().enqueue(new Callback<ArrayList<Region2>>() {
            @Override
            public void onResponse(Call<ArrayList<Region2>> call, Response<ArrayList<Region2>> response) {
                // A failed, empty or null reply keeps the current list.
                if (response.isSuccessful() && !CollectionUtils.isEmpty(response.body())) {
                    replace(registrableRegions, response.body(), KEY_REGIONS);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Region2>> call, Throwable t) {
                Logger2.warn(TAG, "getRegistrableRegions failed: " + t);
            }
        });
        // Sent right after the first request without waiting for it, so the two replies may arrive
        // in either order.
        requestMarketRegions();
    }

    private void requestMarketRegions() {
        // The broker id at send time, compared in onResponse with the current one. If a request
        // for "A" is followed by setBrokerId("B"), the later reply for "A" no longer matches and
        // is dropped, so only B's list is kept. TextUtils.equals treats two nulls as equal.
        final String requestBrokerId = brokerId;
        HashMap<String, String> params = new HashMap<>();
        // Without a broker id, the request carries no brokerId parameter.
        if (!TextUtils.isEmpty(brokerId)) {
            params.put("brokerId", brokerId);
        }
        QuotesGwApiInterface api = ApiServiceFactory.getInstance().createService(QuotesGwApiInterface.class);
        api.getMarketSupportedCountries(params).enqueue(new Callback<ArrayList<Region2>>() {
            @Override
            public void onResponse(Call<ArrayList<Region2>> call, Response<ArrayList<Region2>> response) {
                if (!TextUtils.equals(requestBrokerId, brokerId)) {
                    return;
                }
                if (response.isSuccessful() && !CollectionUtils.isEmpty(response.body())) {
                    replace(marketRegions, response.body(), KEY_MARKET_REGIONS);
                    // Listeners are told only after a replacement; failures and empty replies
                    // notify no one.
                    for (MarketRegionsChangeListener listener : listeners) {
                        listener.onRegionsChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Region2>> call, Throwable t) {
                Logger2.warn(TAG, "getMarketSupportedCountries failed: " + t);
            }
        });
    }

    private static void replace(List<Region2> target, List<Region2> regions, String key) {
        target.clear();
        target.addAll(regions);
        // Stores the reply as JSON under the list's key, which load reads back at the next start.
        AppSettings.getInstance().putString(key, JsonUtils.toJson(regions));
    }

    /**
     * The market regions depend on the user's fund broker; a new broker id downloads them again.
     */
    public void setBrokerId(String id) {
        // Setting the current id again sends no request.
        if (!TextUtils.equals(brokerId, id)) {
            brokerId = id;
            requestMarketRegions();
        }
    }

    public void setonMarketSupportedRegionsChangeListener(MarketRegionsChangeListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The region with this id among the registrable and the market regions, or null.
     */
    public Region2 getRegionById(String id) {
        if (id == null) {
            return null;
        }
        // The registrable regions are searched first, so when both lists hold the same id, that
        // entry is returned.
        for (Region2 region : registrableRegions) {
            if (id.equals(region.id)) {
                return region;
            }
        }
        for (Region2 region : marketRegions) {
            if (id.equals(region.id)) {
                return region;
            }
        }
        return null;
    }

    public Region2 getRegion(String id) {
        return getRegionById(id);
    }

    /**
     * The market regions; the registrable regions until the market list was downloaded.
     */
    public List<Region2> getAllMarketRegions() {
        // Returns a copy, so callers may change it without touching the shared list.
        return new ArrayList<>(marketRegions.isEmpty() ? registrableRegions : marketRegions);
    }

    public List<Region2> getAllSurportRegions() {
        return new ArrayList<>(registrableRegions);
    }
}
