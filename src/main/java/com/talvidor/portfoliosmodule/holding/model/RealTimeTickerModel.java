/*
 * Fetches a real-time quote for one ticker id and maps it into a HoldingDetailInfo for display.
 * sendNetworkRequest asks for the quote with security info included. handleTickerResult builds a
 * new info object only for a successful, non-null quote, and then notifies the UI in every case.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.holding.data.HoldingDetailInfo;

import java.util.Map;

public class RealTimeTickerModel extends SinglePageModel {

    //请求参数
    private String tickerId;
    //返回参数
    private HoldingDetailInfo tickerInfo;

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        handleTickerResult(code, message, (TickerQuote) data);
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public HoldingDetailInfo getTickerInfo() {
        return tickerInfo;
    }

    protected void handleTickerResult(int what, String message, TickerQuote result) {
        // On failure or a null quote, tickerInfo keeps its previous value, which is null before
        // any success.
        if (what == 1 && result != null) {   //成功
            // A fresh object each time means fields the new quote leaves empty do not carry over
            // from an older quote.
            tickerInfo = new HoldingDetailInfo();
            String percent = result.getChangeRatio();
            // A null or empty change ratio leaves increasePercentString at its default.
            if (percent != null && percent.length() > 0) {
                tickerInfo.increasePercentString = percent;
            }
            tickerInfo.symbolName = result.getSymbol();
            // Price choice: the value from getPrice when it is non-empty, otherwise the one from
            // getpPrice when that is non-empty. If both are empty, priceString stays unset.
            if (!CollectionUtils.isEmpty(result.getPrice())) {
                tickerInfo.priceString = result.getpPrice();
                tickerInfo.priceString = result.getPrice();
            } else {
                if (!CollectionUtils.isEmpty(result.getpPrice())) {
                    tickerInfo.priceString = result.getpPrice();
                    tickerInfo.priceString = result.getpPrice();
                }
            }
            tickerInfo.increasePriceString = result.getChange();
        }
        sendMessageToUI(what, message, false);
    }

    @Override
    protected void sendNetworkRequest() {
        //net request
        Map<String, String> paramMap = new MediaTypes.ParamHashMap<>();
        // "1" asks the endpoint to include security info with the quote.
        paramMap.put("includeSecu", "1");
        paramMap.put("tickerId", tickerId);
        ((FastjsonQuoteGwInterface) mApiService).getRealTimeTickerV3(paramMap);
    }


}
