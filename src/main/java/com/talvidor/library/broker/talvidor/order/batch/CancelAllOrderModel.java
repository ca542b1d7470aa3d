/*
 * Cancels a batch of order ids in one request and records which ones the server did not cancel.
 * requestData posts a JSON body holding the ids and a fresh serial id, and isOption picks the
 * option or the stock cancel endpoint. For code 1, onDataLoaded refills failedOrderIds from the
 * result items whose success flag is false. hasFailedOrders then reports whether any are left.
 * Other codes leave the previous failure list untouched.
 */
package com.talvidor.library.broker.talvidor.order.batch;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.summary.CancelAllResult;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 美股交易一键撤销订单model
 */
public class CancelAllOrderModel
        extends TradeSinglePageModel<USTradeApiInterface, CancelAllResult> {
    private boolean isOption = false;
    private AccountInfo account;
    private List<String> orderIds;
    private List<String> failedOrderIds = new ArrayList<>();

    public CancelAllOrderModel(AccountInfo account, List<String> orderIds, boolean isOption) {
        this.account = account;
        this.orderIds = orderIds;
        this.isOption = isOption;
    }

    @Override
    protected void onDataLoaded(int code, String msg, CancelAllResult data) {
        if (code == 1) {
            failedOrderIds.clear();
            if (data != null && !CollectionUtils.isEmpty(data.results)) {
                for (CancelAllResult.ItemResult item : data.results) {
                    // Null items are skipped; a failed item's orderId is added as it is, even if
                    // null.
                    if (item != null && !item.success) {
                        failedOrderIds.add(item.orderId);
                    }
                }
            }
        }
        sendMessage(code, msg, isDataEmpty());
    }

    public boolean hasFailedOrders() {
        return !CollectionUtils.isEmpty(failedOrderIds);
    }

    @Override
    protected void requestData() {
        Map<String, Object> data = new HashMap<>();
        data.put("orderIds", orderIds);
        // A new serial id is generated on each requestData call, so a retry sends a different id.
        data.put("serialId", new SerialIdGenerator().toHexString());
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(data));
        if (isOption) {
            // account is dereferenced directly here, so it must be non-null before a load starts.
            apiService.cancelAllOptionOrder(account.secAccountId, body);
        } else {
            apiService.cancelAllOrder(account.secAccountId, body);
        }
    }
}
