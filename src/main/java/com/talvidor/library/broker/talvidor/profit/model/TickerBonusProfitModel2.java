/*
 * Loads the dividend records of one account a page at a time. requestData sends the date range
 * with the paging position kept by TradeMultiPageModel. onPageResult keeps the latest successful
 * page and reports whether it was empty and whether a further page may follow. The dates must be
 * set before the first load and are sent as they are.
 */
package com.talvidor.library.broker.talvidor.profit.model;

import com.talvidor.library.tradenetwork.bean.DividendPaymentList;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

/**
 * Paged dividend records of one brokerage account between two dates, from the cash record
 * activities. getBonusProfitInfo holds the last page loaded.
 */
public class TickerBonusProfitModel2 extends TradeMultiPageModel<USTradeApiInterface, DividendPaymentList> {

    private long secAccountId;
    private String startDate;
    private String endDate;
    private DividendPaymentList bonusProfitInfo;

    public TickerBonusProfitModel2(long secAccountId) {
        this.secAccountId = secAccountId;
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
        // pageIndex and pageSize come from TradeMultiPageModel and are sent as decimal strings.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        apiService.getAccountBunusList2(secAccountId, params);
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String message, DividendPaymentList data) {
        // Holds only the last successful page; earlier pages are not merged here.
        if (code == 1) {
            bonusProfitInfo = data;
        }
        boolean empty = data == null || data.items == null || data.items.isEmpty();
        // The last flag is true only for a successful, non-empty page at least pageSize long: with
        // pageSize 20, a page of 20 gives true and a page of 7 gives false. The empty check runs
        // before data.items.size(), so a null list is never read.
        sendMessageToUI(code, message, empty, isFirstPage, code == 1 && !empty && data.items.size() >= pageSize);
    }

    public DividendPaymentList getBonusProfitInfo() {
        return bonusProfitInfo;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected boolean useCache() {
        return true;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
