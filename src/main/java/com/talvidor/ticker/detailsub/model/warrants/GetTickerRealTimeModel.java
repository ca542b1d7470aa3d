/*
 * Fetches the real-time quote for one ticker, with includeSecu set, and keeps the last successful
 * quote for the UI; the result handed to onDataLoadFinish goes through handleRealTimeResult.
 */
package com.talvidor.ticker.detailsub.model.warrants;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Map;

public class GetTickerRealTimeModel extends FastjsonSinglePageModel {
    private String tickerId;
    private TickerQuote realTimeData;

    public GetTickerRealTimeModel(Ticker ticker) {
        super();
        // A null ticker leaves tickerId null, and sendNetworkRequest then returns without sending
        // anything.
        if (ticker != null) {
            tickerId = ticker.getTickerId();
        }
    }

    public TickerQuote getRealTimeData() {
        return realTimeData;
    }

    @Override
    protected void onDataLoadFinish(int status, String msg, Object data) {
        handleRealTimeResult(status, msg, (TickerQuote) data);
    }

    protected void handleRealTimeResult(int status,
                                        String msg,
                                        TickerQuote data) {
        if (status == 1) {
            realTimeData = data;
        }
        // The previous quote survives a failed load, so the empty flag is true only while no quote
        // has ever arrived.
        sendMessageToUI(status, msg, realTimeData == null);
    }


    @Override
    protected void sendNetworkRequest() {
        if (CollectionUtils.isEmpty(tickerId)) {
            // Without a ticker id, no request and no UI message are sent.
            return;
        }

        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        params.put("includeSecu", "1");
        params.put("tickerId", tickerId);

        FastjsonQuoteGwInterface service = (FastjsonQuoteGwInterface) mApiService;
        service.getRealTimeTickerV3(params);
    }
}
