/*
 * Requests option detail quotes for one underlying ticker and a chosen set of derivative ids, and
 * keeps the last successful response. Callers set the ids directly, from a single id or from
 * strategy legs, and may switch on the underlying-quote flag. sendNetworkRequest then reads
 * tickerId, the ids and the flag into the request parameters. onDataLoadFinish stores a successful
 * result, gives each option in it the response's display symbol, and forwards the outcome to the
 * UI.
 */
package com.talvidor.commonmodule.option.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailBean;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetOptionDetailsModel extends FastjsonSinglePageModel<FastjsonQuoteGwInterface, TickerOptionDetailBean>
        implements Serializable {
    public static final String TAG = "option_GetOptionDetailsModel";
    private List<String> derivativeIds;
    /**
     * Holds the last response received with code 1. A failed load leaves the previous value in
     * place, and a successful load with null data clears it.
     */
    private TickerOptionDetailBean mTickerOptionDetailBean;
    // "1" also requests the quotes of the underlying stock
    private String loadUnderlyingQuotes = "0";
    private String tickerId;

    public GetOptionDetailsModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public TickerOptionDetailBean getTickerOptionDetailBean() {
        return mTickerOptionDetailBean;
    }

    @Override
    protected void onDataLoadFinish(int responseCode, String msg, TickerOptionDetailBean data) {
        Logger.log("option_GetOptionDetailsModel",
                "onDataLoadFinish------ responseCode == ResponseCode.SUCCESS==>" + (responseCode == 1));
        if (responseCode == 1) {
            this.mTickerOptionDetailBean = data;
            if (data != null && !CollectionUtils.isEmpty(data.getData())) {
                for (TickerOptionBean bean : this.mTickerOptionDetailBean.getData()) {
                    // Every option in the list takes the response-level display symbol in place of
                    // its own symbol value.
                    bean.setSymbol(this.mTickerOptionDetailBean.getDisSymbol());
                    Logger.log("option_GetOptionDetailsModel", "" + bean);
                }
            }
        }
        // The UI is notified for every code, success or not, and the last argument tells it
        // whether the payload was null.
        sendMessageToUI(responseCode, msg, data == null);
    }

    public void setNeedLoadStockQuote(boolean needLoad) {
        loadUnderlyingQuotes = needLoad ? "1" : "0";
    }

    public boolean hasStockQuote() {
        return !"0".equals(loadUnderlyingQuotes);
    }

    public void setDirivativeIds(String derivativeId) {
        List<String> ids = new ArrayList<>();
        ids.add(derivativeId);
        setDirivativeIds(ids);
    }

    /**
     * Rebuilds the id list from strategy legs and skips null legs. For example, legs [stock,
     * option A, null, option B] give ids [A, B] and set the flag to "1". The flag is only ever
     * switched on here, so a set of legs with no stock leg keeps whatever value an earlier call
     * left.
     */
    public void setDirivativeIdsFrom(List<OptionLeg> legs) {
        List<String> ids = new ArrayList<>(4);
        for (OptionLeg leg : legs) {
            if (leg == null) {
                continue;
            }
            // a stock leg is served by the underlying quote instead of a derivative id
            if (leg.isStock()) {
                setNeedLoadStockQuote(true);
                continue;
            }
            ids.add(leg.getTickerId());
        }
        setDirivativeIds(ids);
    }

    public void setDirivativeIds(List<String> derivativeIds) {
        // Keeps the caller's list object itself, so later changes the caller makes to it appear in
        // the next request.
        this.derivativeIds = derivativeIds;
    }

    public List<String> getDirivativeIds() {
        return derivativeIds;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tickerId", tickerId);
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtils.isEmpty(derivativeIds)) {
            int size = derivativeIds.size();
            // Joins the ids with commas and no trailing comma, so ["11", "22", "33"] becomes
            // "11,22,33". A null or empty list leaves the builder empty, and the parameter is
            // still sent as an empty string.
            for (int i = 0; i < size; i++) {
                builder.append(derivativeIds.get(i));
                if (i < size - 1) {
                    builder.append(",");
                }
            }
        }
        params.put("derivativeIds", builder.toString());
        params.put("loadUnderlyingQuotes", loadUnderlyingQuotes);
        mApiService.getTickerOptionDetailList(params);
    }
}
