/*
 * Loads the broker list and indexes it in a static map from broker id to name entry, which
 * HkFinderDataBuilder.parseBroker reads. sendNetworkRequest fetches only when the map is empty or
 * the last network load is over a day old. onDataLoadFinish hands results to onBrokerListLoaded,
 * which rebuilds the index and records the time of a network load.
 */
package com.talvidor.ticker.detail.homepage.hkfinder.model;

import com.talvidor.commonmodule.config2.HkFinderNameEntry;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.BrokerCacheSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HkfinderNameListModel extends SinglePageModel {

    public static Map<Integer, HkFinderNameEntry> brokerNameMap = new HashMap<>(4096);

    @Override
    protected void onDataLoadFinish(int requestCode, String requestMsg, Object responseData) {
        onBrokerListLoaded(requestCode, requestMsg, (List) responseData);
    }

    private boolean isCacheExpired() {
        // 86400000 ms is 24 hours.
        return System.currentTimeMillis() - BrokerCacheSettings.getInstance().getLastUpdateTime() > 86400000L;
    }

    // 经纪列表拉取结果，走这里
    protected void onBrokerListLoaded(int requestCode, String requestMsg, List<HkFinderNameEntry> info) {
        if (requestCode == 1 && !CollectionUtils.isEmpty(info)) {
            rebuildNameIndex(info);
            // 如果是从网络拉下来的，记录一下成功加载的时间
            if (!"cache".equals(requestMsg)) {
                BrokerCacheSettings.getInstance().setLastUpdateTime(System.currentTimeMillis());
            }
        }
        // The UI is notified on every outcome, including failures and empty lists.
        sendMessageToUI(requestCode, requestMsg, false);
    }

    private void rebuildNameIndex(List<HkFinderNameEntry> info) {
        // 建立加速map
        brokerNameMap.clear();
        for (HkFinderNameEntry entry : info) {
            if (!CollectionUtils.isEmpty(entry.id)) {
                for (int id : entry.id) {
                    brokerNameMap.put(id, entry);
                }
            }
        }
    }

    @Override
    protected void sendNetworkRequest() {
        // 没有缓存数据，或超过缓存有效时长的，需要接口拉取一次
        if (isCacheExpired() || CollectionUtils.isEmpty(brokerNameMap)) {
            ((FastjsonQuoteGwInterface) mApiService).getBrokerInfoList();
        }
    }

    @Override
    protected String getCacheFileName() {
        return "ticker_hkfinder_file_name";
    }
}
