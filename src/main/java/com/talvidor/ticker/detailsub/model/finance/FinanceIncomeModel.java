/*
 * Fetches one income-statement detail for a ticker in a single request. setTickerId and
 * setStatementType must be called before loading, because sendNetworkRequest reads both fields.
 * The response is cast to FinanceIncomeBean and handed to applyData, which keeps it only on code 1
 * and then notifies the UI.
 */
package com.talvidor.ticker.detailsub.model.finance;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FinanceIncomeBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.Map;

public class FinanceIncomeModel extends SinglePageModel {
    private Integer statementType;
    private String tickerId;
    private FinanceIncomeBean incomeData;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object o) {
        applyData(code, msg, (FinanceIncomeBean) o);
    }

    public FinanceIncomeBean getIncomeData() {
        return incomeData;
    }

    public void setTickerId(String id) {
        tickerId = id;
    }

    public void setStatementType(Integer statement) {
        statementType = statement;
    }


    protected void applyData(int code, String msg, FinanceIncomeBean data) {
        if (code == 1) {
            incomeData = data;
        }
        // Emptiness depends only on the data being null, not on the code, so a failure that
        // carries no data is reported as empty while incomeData keeps its earlier value.
        boolean isEmpty = data == null ? true : false;
        sendMessageToUI(code, msg, isEmpty);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> requestParams = new MediaTypes.ParamHashMap<>();
        // String concatenation sends the text "null" when no statement type was set.
        requestParams.put("statementType", statementType + "");
        requestParams.put("tickerId", tickerId);
        ((FastjsonQuoteGwInterface) mApiService).getFinancialDetail(requestParams);
    }

}
