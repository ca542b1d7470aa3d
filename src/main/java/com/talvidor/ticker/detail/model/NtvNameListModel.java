/*
 * Loads a map from integer id to name and publishes it in the static nameMap, which all instances
 * and readers share. A network request is sent only when the stored update time is more than a day
 * old or the app runs on an emulator. A successful, non-empty result replaces the whole map.
 */
package com.talvidor.ticker.detail.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.BrokerCacheSettings;

import java.util.HashMap;
import java.util.Map;

public class NtvNameListModel extends SinglePageModel {
    /**
     * Starts empty. It is swapped for the loaded map rather than filled in, so a reader holding
     * the old map keeps the old names.
     */
    public static Map<Integer, String> nameMap = new HashMap<>(4096);

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        handleResult(code, msg, (Map<Integer, String>) data);
    }

    // The name list is refetched once a day.
    private boolean isCacheExpired() {
        long cacheTime = BrokerCacheSettings.getInstance().getNtvNameUpdateTime();
        // This is 24 hours in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, which still fits in
        // an int before it is widened to long.
        long timeLimit = 1000 * 60 * 60 * 24;
        long currentTime = System.currentTimeMillis();
        return (currentTime - cacheTime) > timeLimit;
    }

    protected void handleResult(int code, String msg, Map<Integer, String> data) {
        if (code == 1 && !CollectionUtils.isEmpty(data)) {
            setNameMap(data);
            // A result whose message is "cache" does not reset the update time, so only other
            // successful results restart the one-day window.
            if (!"cache".equals(msg)) {
                BrokerCacheSettings.getInstance().setNtvNameUpdateTime(System.currentTimeMillis());
            }
        }
        sendMessageToUI(code, msg, false);
    }

    private void setNameMap(Map<Integer, String> data) {
        nameMap = data;
    }

    @Override
    protected void sendNetworkRequest() {
        if (isCacheExpired() || BaseApplication.instance.isEmulator()) {
            ((FastjsonQuoteGwInterface) mApiService).getNtvNameList();
        }
    }

    @Override
    protected String getCacheFileName() {
        return "ntv_name_file_name";
    }
}
