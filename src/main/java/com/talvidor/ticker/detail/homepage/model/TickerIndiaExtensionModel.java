/*
 * Loads extension data for a ticker. For an India-exchange ticker, it turns the first two entries
 * of the related list into TickerKeys that getRelations exposes. Requests go out only for
 * India-exchange keys. handleIndiaExtension builds the relations only on code 1 with at least two
 * related entries, and notifies the UI in every case.
 */
package com.talvidor.ticker.detail.homepage.model;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIndiaExtension;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class TickerIndiaExtensionModel extends SinglePageModel<FastjsonQuoteGwInterface, TickerIndiaExtension> {

    private TickerKey tickerKey;
    /**
     * Holds exactly two keys when built, and stays null until then.
     */
    private TickerKey[] relations;


    @Override
    protected void onDataLoadFinish(int code, String msg, TickerIndiaExtension data) {
        handleIndiaExtension(code, msg, data);
    }

    public TickerIndiaExtensionModel(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }

    protected void handleIndiaExtension(int code, String msg, TickerIndiaExtension data) {
        if (code == 1) {
            // A null payload on code 1 notifies the UI early and returns, leaving relations
            // unchanged.
            if (data == null) {
                sendMessageToUI(code, msg, false);
                return;
            }
            //只有是印度的票才组装数据  数据至少两个才能组装
            if (!CollectionUtils.isEmpty(data.inRel) && data.inRel.size() >= 2) {
                // With fewer than two related entries, relations keeps its old value.
                relations =  buildRelations(data.inRel);
            }

        }
        sendMessageToUI(code, msg, false);
    }

    private TickerKey[] buildRelations(List<Ticker> inRel) {
        // A key outside the India exchange gets null here, which clears relations.
        if (tickerKey.isIndiaExchange()) {
            TickerKey[] ticks = new TickerKey[2];
            // Only indices 0 and 1 are read. A list of four entries yields two keys, and the rest
            // are ignored.
            for (int i = 0; i < 2; i++) {
                TickerKey t = new TickerKey(inRel.get(i));
                ticks[i] = t;
            }
            return ticks;
        }
        return null;
    }

    @Override
    protected void sendNetworkRequest() {
        // For other exchanges no request is made, so relations stays at whatever it held.
        if (!tickerKey.isIndiaExchange()) {
            return;
        }
        mApiService.getIndiaExtension(tickerKey.tickerId);
    }

    public TickerKey[] getRelations() {
        return relations;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
