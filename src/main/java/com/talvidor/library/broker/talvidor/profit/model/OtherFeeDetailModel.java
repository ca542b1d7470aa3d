/*
 * Loads the other-fee list of one account in a single request, with the date range as params. A
 * successful result is kept for getFeeDetail, and the UI is told whether that list came back
 * empty. The setters only take effect on the next load.
 */
package com.talvidor.library.broker.talvidor.profit.model;

import com.talvidor.library.tradenetwork.bean.CashDetailList;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

/**
 * Other fees charged to one account between two dates.
 */
public class OtherFeeDetailModel extends TradeSinglePageModel<USTradeApiInterface, CashDetailList> {

    private final long secAccountId;
    private String startDate;
    private String endDate;
    private CashDetailList feeDetail;

    public OtherFeeDetailModel(long secAccountId, String startDate, String endDate) {
        this.secAccountId = secAccountId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // Both dates are sent as they are, null included.
        apiService.getOtherFeeDetail(secAccountId, params);
    }

    @Override
    protected void onDataLoaded(int code, String msg, CashDetailList data) {
        // Only code 1 replaces feeDetail; a failed load keeps the earlier list.
        if (code == 1) {
            this.feeDetail = data;
        }
        // Empty when data, its item list, or that list has no entries: a successful reply with an
        // empty item list counts as empty even though feeDetail is set.
        sendMessageToUI(code, msg, data == null || data.item == null || data.item.isEmpty(), true, false);
    }

    public CashDetailList getFeeDetail() {
        return feeDetail;
    }
}
