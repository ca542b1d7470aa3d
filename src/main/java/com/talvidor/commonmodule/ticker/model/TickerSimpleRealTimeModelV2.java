/*
 * Requests the realtime quote for one ticker and keeps the latest successful quote.
 * sendNetworkRequest picks the crypto, HK warrant or standard realtime endpoint. onDataLoadFinish
 * passes the reply to handleRealtimeResponse, which stores it and notifies the UI. Cache reads and
 * writes go through loadCachedData and saveCachedData.
 */
package com.talvidor.commonmodule.ticker.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.utils.TickerIdWhitelist;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.HkWarrantChecker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Map;

public class TickerSimpleRealTimeModelV2 extends SinglePageModel {

    private TickerQuote realtimeData;
    private String cursor = "0";
    private final String tickerId;
    // 上次请求时间
    long lastRequestTime;

    public TickerSimpleRealTimeModelV2(String tickerId) {
        this.tickerId = tickerId;
    }

    public TickerQuote getRealtimeData() {
        return realtimeData;
    }

    protected void handleRealtimeResponse(int type, String msg, TickerQuote data) {
        Logger2.trace("ticker test, realtime data receive start");

        // A failed reply keeps the previous quote; the UI is notified either way.
        if (type == 1) {
            realtimeData = data;
        }
        sendMessageToUI(type, msg, false);

        Logger2.trace("ticker test, realtime data receive end");
    }

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        // The cast accepts null but throws if the payload is not a TickerQuote.
        handleRealtimeResponse(code, message, (TickerQuote) data);
    }

    @Override
    public Object readCache(String cacheName) {
        return loadCachedData(cacheName);
    }

    @Override
    public void writeCache(String cacheName, Object data) {
        // The cast throws if data is not a TickerQuote.
        saveCachedData(cacheName, (TickerQuote) data);
    }

    @Override
    protected void sendNetworkRequest() {
        Logger2.debugTag("testbidasdk", "TickerRealtimeV2Model" + " sendNetworkRequest");
        // The time is recorded before the tickerId check, so it changes even when no request goes
        // out.
        lastRequestTime = System.currentTimeMillis();
        if (!ColorUtils.isNotEmpty(tickerId)) {
            return;
        }
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        params.put("includeSecu", "1");
        params.put("tickerId", tickerId);
        params.put("orderSize", "50");

        // The crypto check comes first, so an id that matches both the crypto and warrant rules
        // goes to the crypto endpoint.
        if (TickerIdWhitelist.Companion.isCryptoTickerId(tickerId)) {
            ((FastjsonQuoteGwInterface) mApiService).getCryptoRealTimeTickerV3(params);
        }else if (HkWarrantChecker.checkIsHkWarrant(tickerId)) {
            ((FastjsonQuoteGwInterface) mApiService).getRealTimeWarrant(params);
        } else {
            ((FastjsonQuoteGwInterface) mApiService).getRealTimeTickerV3(params);
        }
    }

    @Override
    public void refresh() {
        cursor = "0";
        super.refresh();
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public String getTickerId() {
        return tickerId;
    }

    public TickerQuote loadCachedData(String s) {
        return null;
    }

    public void saveCachedData(String s, TickerQuote tickerQuote) {
    }
}
