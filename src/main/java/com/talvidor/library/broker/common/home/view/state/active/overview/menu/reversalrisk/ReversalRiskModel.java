package com.talvidor.library.broker.common.home.view.state.active.overview.menu.reversalrisk;

import com.talvidor.library.tradenetwork.bean.ReversalRiskData;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class ReversalRiskModel extends TradeSinglePageModel<USTradeApiInterface, ReversalRiskData> {
    private long accountId;
    private ReversalRiskData riskData;

    public ReversalRiskModel(long accountId) {
        this.accountId = accountId;
    }

    @Override
    protected void onResult(int code, String msg, ReversalRiskData result){
        if(code==1){
            this.riskData = result;
        }
        sendMessage(code, msg, this.isRemoteEnabled());
    }

    @Override
    protected boolean isRemoteEnabled() {
        return riskData==null;
    }

    public ReversalRiskData getRiskData(){
        return this.riskData;
    }

    @Override
    protected void requestData() {
        apiService.getListReversalRisk(accountId);
    }
}
