/*
 * Loads the reversal risk list for one account through the US trade API. It keeps the last
 * successful result for getRiskData.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.menu.reversalrisk;

import com.talvidor.library.tradenetwork.bean.ReversalRiskInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class ReversalRiskModel extends TradeSinglePageModel<USTradeApiInterface, ReversalRiskInfo> {
    private long accountId;
    private ReversalRiskInfo riskData;

    public ReversalRiskModel(long accountId) {
        this.accountId = accountId;
    }

    @Override
    protected void onDataLoaded(int code, String msg, ReversalRiskInfo result){
        // Only code 1 replaces the stored data. Any other code keeps an earlier result.
        if(code==1){
            this.riskData = result;
        }
        // Passes the current isRemoteEnabled value along with the code and message.
        sendMessage(code, msg, this.isRemoteEnabled());
    }

    @Override
    protected boolean isRemoteEnabled() {
        // True until a result with code 1 has been stored, false from then on.
        return riskData==null;
    }

    public ReversalRiskInfo getRiskData(){
        return this.riskData;
    }

    @Override
    protected void requestData() {
        apiService.getListReversalRisk(accountId);
    }
}
