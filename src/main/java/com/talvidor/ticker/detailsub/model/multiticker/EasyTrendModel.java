/*
 * Loads one ticker's trend candles for a given trend type and reports progress through a state
 * code. applyResponse chooses state 0 when the response is for this ticker and has candles, 2 when
 * it has no usable data, and 3 on failure. nextState then keeps 0 once it has been reached. The UI
 * receives the state as the message code, a null message and an empty flag of false.
 */
package com.talvidor.ticker.detailsub.model.multiticker;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.FundHistoryTrendResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.TickerCandleListBase;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.Map;

public class EasyTrendModel extends SinglePageModel {
    // 1: initial, 0: has data, 2: no data, 3: load failed
    protected int state = 1;
    protected TickerCandleListBase trendData;
    private String tickerId;
    private int trendType;

    public EasyTrendModel(String tickerId, int trendType) {
        this.tickerId = tickerId;
        this.trendType = trendType;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object o) {
        applyResponse(code, msg, (FundHistoryTrendResponse) o);
    }

    protected void applyResponse(int code, String msg, FundHistoryTrendResponse response) {
        int newState = 2;
        if (code == 1) {
            // A successful response for a different ticker id is ignored: trendData stays
            // unchanged and the new state is 2.
            if (response != null && TextUtils.equals(tickerId, response.tickerId)) {
                TickerCandleListBase base = response.covertToTickerCandleListBase();
                if (base.tickerKDatas != null && base.tickerKDatas.size() != 0) {
                    newState = 0;
                }
                // Stored even when the candle list is empty, so trendData can be non-null while
                // the state is 2.
                trendData = base;
            }
        } else {
            newState = 3;
        }
        // For example, current 0 with new 3 stays 0, and current 2 with new 0 becomes 0.
        state = nextState(state, newState);
        // The empty flag is always false here; callers tell no-data apart by state 2.
        sendMessageToUI(state, null, false);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        // The numeric trend type is sent as the period label PeriodTypeUtils gives for it.
        params.put("trendType", PeriodTypeUtils.getPeriodLabel(trendType));
        ((FastjsonQuoteGwInterface) mApiService).getTickerTrends(tickerId, params);
    }

    public TickerCandleListBase getTrendData() {
        return trendData;
    }

    // once data has been loaded, the state stays at 0
    protected int nextState(int curState, int nextState) {
        if (curState == 0) nextState = curState;
        return nextState;
    }
}
