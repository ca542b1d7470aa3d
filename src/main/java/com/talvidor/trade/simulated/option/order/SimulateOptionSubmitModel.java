/*
 * Sends a simulated option order through the API service. A modification goes to optionModifyOrder
 * with the account's paperId. A new order goes to optionPlaceOrder along with a timestamp and a
 * signature computed over its fields.
 */
package com.talvidor.trade.simulated.option.order;

import com.talvidor.library.broker.talvidor.option.submit.BaseOptionSubmitModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;
import com.talvidor.trade.simulated.request.RequestSigner;

import java.util.HashMap;

import okhttp3.RequestBody;

public class SimulateOptionSubmitModel extends BaseOptionSubmitModel<FastJsonActApiInterface> {
    public SimulateOptionSubmitModel(AccountInfo account, SubmitRequest submitParam) {
        super(account, submitParam);
    }

    @Override
    protected void requestSubmit(long actId, boolean isModify, RequestBody requestBody) {
        if (isModify) {
            apiService.optionModifyOrder(account.paperId, actId, requestBody);
        } else {
            // The same timestamp string is both signed and sent with the request, so both must
            // come from this single read of the clock.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String signature = "";
            // The signature is computed only when submitParam is a TradeOrderRequest. lmtPrice is
            // included for "LMT" orders and left blank for every other order type.
            if (submitParam instanceof TradeOrderRequest) {
                TradeOrderRequest tr = (TradeOrderRequest) submitParam;
                // Order parameters signed together with the request timestamp
                HashMap<String, Object> reqMap = new HashMap<>();
                reqMap.put("accountId", actId);
                reqMap.put("orderType", tr.orderType);
                reqMap.put("quantity", tr.quantity);
                reqMap.put("outsideRegularTradingHour", "");
                reqMap.put("lmtPrice", "LMT".equals(tr.orderType) ? tr.lmtPrice : "");
                reqMap.put("tickerId", "");
                reqMap.put("action", tr.action);
                reqMap.put("timeInForce", tr.timeInForce);
                reqMap.put("paperId", account.paperId);
                signature = RequestSigner.sign(reqMap, timestamp, true);
            }

            apiService.optionPlaceOrder(account.paperId, actId, requestBody, timestamp, signature);
        }
    }
}
