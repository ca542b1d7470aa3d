/*
 * Pages an HK account's buy and sell records for one ticker, reading backwards from a
 * transaction-time bound. refresh resets requestVersion to page 1 and uses firstPageTransactTime.
 * loadPageFrom sets a new bound and advances requestVersion, so isFirstPage depends only on that
 * counter. requestData finds secAccountId when it first needs it and returns quietly when the
 * account or a positive, not-future bound is missing. Each page replaces lastResult, and a page of
 * 20 records signals more may follow.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.List;

import okhttp3.RequestBody;

public class ChartBuySellOrderHKModel extends TradeMultiPageModel<WbHkTradeApiInterface, BuySellRecordList> {

    private long secAccountId;

    private long firstPageTransactTime;

    private long nextPageTransactTime;

    private BuySellRecordList lastResult;

    private boolean reverseOrder;

    /**
     * Page counter starting at 1, reset by refresh and bumped by each loadPageFrom.
     */
    protected int requestVersion = getFirstPageIndex();

    protected int pageSize3 = 20;

    private String tickerId;

    private int brokerId;

    public ChartBuySellOrderHKModel(int brokerId, String tickerId) {
        this.brokerId = brokerId;
        this.tickerId = tickerId;

    }

    public void setFirstPageTransactTime(long firstPageTransactTime) {
        this.firstPageTransactTime = firstPageTransactTime;
    }

    public void setReverseOrder(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }

    @Override
    public void refresh() {
        requestStartTime = System.currentTimeMillis();
        // The first page needs firstPageTransactTime set beforehand; otherwise requestData sends
        // nothing.
        this.requestVersion = getFirstPageIndex();
        setLoading(true);
        requestData();
    }

    public long getSecAccountId() {
        return secAccountId;
    }

    public void loadNextPage(long nextPageTime) {
        this.loadPageFrom(nextPageTime);
    }

    public void loadPageFrom(long nextPageTime) {
        // Zero or negative bounds are dropped without bumping the counter.
        if (nextPageTime <= 0) {
            return;
        }

        this.nextPageTransactTime = nextPageTime;
        this.requestVersion++;
        this.requestData();
    }

    public BuySellRecordList getLastResult() {
        return lastResult;
    }

    @Override
    protected boolean shouldShowLoading() {
        // True only when the last page was full, e.g. 20 records, hinting at another page.
        return lastResult != null && lastResult.getOrderList() != null && lastResult.getOrderList().size() >= pageSize3 ;
    }

    @Override
    protected void onPageResult(boolean isRefresh, int code, String msg, BuySellRecordList result) {
        // Each page overwrites lastResult; earlier pages are not kept here.
        lastResult = result;
        sendMessageToUI(code, msg, useCache(), isRefresh, shouldShowLoading());
    }

    @Override
    protected void requestData() {
        ParamHashMap<String, Object> params = new ParamHashMap<>();

        // The account id is looked up only for broker9 brokers and kept once found; other positive
        // broker ids end the request.
        if (secAccountId <= 0) {
            if (brokerId > 0) {
                if (TradeHelper.isBroker9Id(brokerId)) {
                    AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
                    if (accountInfo != null && accountInfo.isActive()) {
                        secAccountId = accountInfo.secAccountId;
                    }
                } else {
                    return;
                }
            }
        }

        if (this.secAccountId <= 0) {
            return;
        }

        if (!CollectionUtils.isEmpty(tickerId)) {
            params.put("tickerId", tickerId);
        }

        long now = System.currentTimeMillis();

        if (isFirstPage()) {
            // A bound that is zero, negative or later than System.currentTimeMillis sends no
            // request.
            if (firstPageTransactTime <= 0 || firstPageTransactTime > now) {
                return;
            }
        }

        if (!isFirstPage()) {
            if (nextPageTransactTime <= 0 || nextPageTransactTime > now) {
                return;
            }
        }

        params.put("maxTransactTime", isFirstPage() ? firstPageTransactTime : nextPageTransactTime);

        if (params.get("maxTransactTime") == null || (params.get("maxTransactTime") != null && Long.parseLong(params.get("maxTransactTime").toString()) == 0)) {
            return;
        }

        params.put("limit", String.valueOf(pageSize3));

        // The body carries the bound, the limit "20" and the ticker, with conditions left unset.
        HkRecordRequest request = new HkRecordRequest();

        request.maxTransactTime = (isFirstPage() ? firstPageTransactTime : nextPageTransactTime);
        request.limit = String.valueOf(pageSize3);
        request.tickerId = tickerId;

        // Loading is flagged only after every check has passed.
        setLoading(true);
        apiService.getTickerBuySellRecordListHK(this.secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JsonUtils.toJson(request)));

    }

    public void clear() {
        lastResult = null;
    }

    @Override
    public boolean isFirstPage() {
        return requestVersion == getFirstPageIndex();
    }

    @Override
    protected boolean useCache() {
        return false;
    }

    @Override
    public int getFirstPageIndex() {
        return 1;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }


    /**
     * JSON body for the HK record endpoint; being static, it holds no reference to the model.
     */
    static class HkRecordRequest implements Serializable {
        public Long maxTransactTime;
        public String limit;
        //过滤条件
        public String tickerId;
        public List<BaseGetCapitalDetailsModel.FilterGroup> conditions;

    }

}
