/*
 * Option pre-check model for the SG trade API. submitPreCheck records the check-request step with
 * OrderReporter, then sends the body to one of four pre-check endpoints. The endpoint is chosen by
 * combo versus single order and by originEquityHasBetterPrice, which routes to the modify
 * variants.
 */
package com.talvidor.library.broker.wbsg.option.check;

import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.common.order.report.OrderStep;
import com.talvidor.library.broker.talvidor.option.check.BaseOptionPreCheckModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

public class WBSGOptionPreCheckModel extends BaseOptionPreCheckModel<SGTradeApiInterface> {

    public WBSGOptionPreCheckModel(AccountInfo account, SubmitRequest orderData) {
        super(account, orderData);
    }

    @Override
    protected void submitPreCheck(long accountId, boolean originEquityHasBetterPrice, RequestBody body) {
        // The step is recorded before any request is sent, so it is logged whichever endpoint is
        // chosen.
        OrderReporter.getInstance().recordStep(OrderStep.CheckReq);
        if(isComboOrder()){
            if(originEquityHasBetterPrice){
                apiService.preCheckModifyOptionCombinationOrder(accountId,body);
            }else{
                apiService.preCheckOptionCombinationOrder(accountId,body);
            }
        }else{
            if(originEquityHasBetterPrice){
                apiService.preCheckModifyOptionOrder(accountId,body);
            }else{
                apiService.preCheckOptionOrder(accountId,body);
            }

        }
    }

}
