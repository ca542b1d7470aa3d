/*
 * Runs the option order pre-check before submission: it records the CheckReq step with the order
 * reporter, then sends the request body to one of four pre-check endpoints, chosen by combo versus
 * single order and by new versus replacement order.
 */
package com.talvidor.library.broker.wbhk.option.check;

import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.common.order.report.OrderStep;
import com.talvidor.library.broker.talvidor.option.check.BaseOptionPreCheckModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import okhttp3.RequestBody;

public class WBHKOptionPreCheckModel extends BaseOptionPreCheckModel<WbHkTradeApiInterface> {
    public WBHKOptionPreCheckModel(AccountInfo accountInfo, SubmitRequest orderSubmitData) {
        super(accountInfo, orderSubmitData);
    }

    @Override
    protected void submitPreCheck(long seqId, boolean isReplace, RequestBody body) {
        // The step is recorded before the branch, so it is logged on every path, whichever of the
        // four endpoints ends up being called.
        OrderReporter.getInstance().recordStep(OrderStep.CheckReq);
        if (isComboOrder()) {
            if (isReplace) {
                apiService.preCheckModifyOptionCombinationOrder(seqId, body);
            } else {
                apiService.preCheckOptionCombinationOrder(seqId, body);
            }
        } else {
            if (isReplace) {
                apiService.preCheckModifyOptionOrder(seqId, body);
            } else {
                apiService.preCheckOptionOrder(seqId, body);
            }
        }
    }
}
