/*
 * Fetches a fund's performance data through the quote gateway for the fund code fixed at
 * construction, and keeps the last successful response. sendNetworkRequest starts the call, and
 * onDataLoadFinish hands the result to handlePerformanceResult.
 */
package com.talvidor.commonmodule.ticker.chart.common.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundsPerformanceResponse;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class HKPerformanceDataModel extends SinglePageModel<FastjsonQuoteGwInterface,FundsPerformanceResponse> {

    //基金code
    private final String fundCode;

    private FundsPerformanceResponse performanceData = null;

    public HKPerformanceDataModel(String fundCode){
        this.fundCode = fundCode;
    }

    public FundsPerformanceResponse getPerformanceData(){
        return performanceData;
    }

    protected void handlePerformanceResult(int code ,String msg , FundsPerformanceResponse response){
        // A failed or empty result keeps the earlier response, so getPerformanceData returns null
        // until the first success. The UI is told on every result, with a flag that the body was
        // null.
        if(code == 1 && response!= null){
            performanceData = response;
        }
        sendMessageToUI(code,msg,response == null);
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getFundPerformanceList(fundCode);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, FundsPerformanceResponse data) {
        handlePerformanceResult(code,msg,data);
    }
}
