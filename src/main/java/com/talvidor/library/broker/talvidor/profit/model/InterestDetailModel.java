/*
 * Loads one interest listing for an account in a single request. requestData builds the date
 * params and an optional type, requestDetail sends them, and a successful result is kept for
 * getDetail. Subclasses change only which endpoint requestDetail calls, and the protected fields
 * let them read type and the account id. The setters change the range or type for the next load
 * only.
 */
package com.talvidor.library.broker.talvidor.profit.model;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.bean.CashFlowInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

/**
 * Interest charged to one account between two dates, optionally for one interest type.
 */
public class InterestDetailModel extends TradeSinglePageModel<USTradeApiInterface, CashFlowInfo> {

    protected long secAccountId;
    protected String startDate;
    protected String endDate;
    protected String type;
    private CashFlowInfo detail;

    public InterestDetailModel(long secAccountId, String startDate, String endDate) {
        // The three-argument form leaves type null, so no "type" param is sent.
        this(secAccountId, startDate, endDate, null);
    }

    public InterestDetailModel(long secAccountId, String startDate, String endDate, String type) {
        this.secAccountId = secAccountId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.type = type;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // Without a type every interest type is listed.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        // Sent through requestDetail so that a subclass can pick another endpoint for the same
        // params.
        requestDetail(params);
    }

    protected void requestDetail(HashMap<String, String> params) {
        apiService.getInterestDetail(secAccountId, params);
    }

    @Override
    protected void onDataLoaded(int code, String msg, CashFlowInfo data) {
        // Only code 1 replaces the kept detail; a failed load leaves the earlier one for
        // getDetail.
        if (code == 1) {
            this.detail = data;
        }
        // Emptiness is judged on the data just received, not on the kept detail: a failed load
        // with null data reports empty even while getDetail still returns an older result.
        sendMessageToUI(code, msg, data == null || data.items == null || data.items.isEmpty(), true, false);
    }

    public CashFlowInfo getDetail() {
        return detail;
    }
}
