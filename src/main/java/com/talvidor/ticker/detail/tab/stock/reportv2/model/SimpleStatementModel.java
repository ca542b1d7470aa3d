/*
 * Loads a simplified financial statement list for a ticker from the quote gateway, using the
 * report type and statement type set through setParams. sendNetworkRequest sends nothing when
 * ColorUtils.isNotEmpty reports the ticker id empty; otherwise it passes both values as query
 * parameters, where an unset value becomes the text "null". When the load finishes, the reply is
 * cast to a statement list and stored only on code 1, and the UI is notified whatever the code.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceNewV2SimpleStatementBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.utils.ColorUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleStatementModel extends SinglePageModel {
    private String tickerId;
    private String reportType;
    private String statementType;
    private List<FinanceNewV2SimpleStatementBean> statements;

    public List<FinanceNewV2SimpleStatementBean> getStatements() {
        return statements;
    }

    public SimpleStatementModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public SimpleStatementModel setParams(String reportType, String statementType) {
        this.reportType = reportType;
        this.statementType = statementType;
        return this;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object objRef) {
        // The cast checks only that objRef is a List; the element type is not checked at runtime,
        // and a null reply passes through.
        List<FinanceNewV2SimpleStatementBean> statements = (List<FinanceNewV2SimpleStatementBean>) objRef;
        handleLoadResult(code, msg, statements);
    }

    protected void handleLoadResult(int code, String msg, List<FinanceNewV2SimpleStatementBean> statements) {
        if (code == 1) {
            // A failed load leaves the earlier list in place instead of clearing it.
            this.statements = statements;
        }
        sendMessageToUI(code, msg, false);
    }

    @Override
    public void sendNetworkRequest() {
        if (!ColorUtils.isNotEmpty(tickerId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("reportType", String.valueOf(reportType));
        params.put("statementType", String.valueOf(statementType));
        FastjsonQuoteGwInterface api = (FastjsonQuoteGwInterface) mApiService;
        api.getFinanceSimpleStatement(tickerId, params);
    }

}
