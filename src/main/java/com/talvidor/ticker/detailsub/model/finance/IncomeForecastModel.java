/*
 * Fetches the income forecast list for a ticker. The ticker id is passed as a separate argument
 * and the statement type as a request parameter, so both setters must run before loading.
 * applyData stores the list only on code 1 but reports emptiness from whatever data arrived.
 */
package com.talvidor.ticker.detailsub.model.finance;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.IncomeForecastBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;
import java.util.Map;

public class IncomeForecastModel extends SinglePageModel {
    private Integer statementType;
    private String tickerId;
    private List<IncomeForecastBean> items;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object o) {
        // The generic cast checks only that the object is a List; element types are not checked
        // until the items are read.
        applyData(code, msg, (List<IncomeForecastBean>) o);
    }

    public List<IncomeForecastBean> getItems() {
        return items;
    }

    public void setTickerId(String id) {
        tickerId = id;
    }

    public void setStatementType(Integer statement) {
        statementType = statement;
    }

    protected void applyData(int code, String msg, List<IncomeForecastBean> data) {
        if (code == 1) {
            // On code 1 a null response replaces any earlier list with null.
            items = data;
        }
        // The empty flag is computed from the incoming data even on failure, while items keeps its
        // earlier value then.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(data));
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> requestParams = new MediaTypes.ParamHashMap<>();
        // statementType is sent as "null" if it was never set.
        requestParams.put("statementType", statementType + "");
        ((FastjsonQuoteGwInterface) mApiService).getFinanceForecast(tickerId, requestParams);
    }

}
