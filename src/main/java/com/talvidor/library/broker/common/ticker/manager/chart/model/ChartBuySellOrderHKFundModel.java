/*
 * Pages a fund account's buy and sell records for one ticker, reading backwards from a
 * transaction-time bound. refresh resets requestVersion to page 1 and requests with
 * firstPageTransactTime. loadPageFrom stores a new bound, bumps requestVersion and requests again,
 * so isFirstPage depends only on requestVersion. requestData finds secAccountId when it first
 * needs it. It returns quietly when the account or a positive, not-future bound is missing. Each
 * result replaces lastResult, and a full page tells the UI more may follow.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.List;

import okhttp3.RequestBody;

public class ChartBuySellOrderHKFundModel extends TradeMultiPageModel<FundTradeApiInterface, BuySellRecordList> {

    private long secAccountId;

    private long firstPageTransactTime;

    private long nextPageTransactTime;

    private BuySellRecordList lastResult;

    private boolean reverseOrder;

    /**
     * Counts pages from 1; refresh resets it and each loadPageFrom adds one.
     */
    protected int requestVersion = getFirstPageIndex();

    protected int pageSize2 = 20;

    private String tickerId;

    private int brokerId;

    public ChartBuySellOrderHKFundModel(int brokerId, String tickerId) {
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
        // setFirstPageTransactTime must come before this, or the first-page check in requestData
        // returns without a request.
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
        // A non-positive bound is ignored and the page counter stays unchanged.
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
        // A full page means more may exist: 20 records returns true, 19 returns false.
        return lastResult != null && lastResult.getOrderList() != null && lastResult.getOrderList().size() >= pageSize2 ;
    }

    @Override
    protected void onPageResult(boolean isRefresh, int code, String msg, BuySellRecordList result) {
        // The new page replaces lastResult rather than being appended.
        lastResult = result;
        sendMessageToUI(code, msg, useCache(), isRefresh, shouldShowLoading());
    }

    @Override
    protected void requestData() {
        ParamHashMap<String, Object> params = new ParamHashMap<>();

        // Only broker9 brokers look up an account, and the id is cached once found; a positive
        // brokerId of any other broker stops here.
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
            // Bounds are compared with System.currentTimeMillis, so a zero, negative or future
            // value sends nothing.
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

        params.put("limit", String.valueOf(pageSize2));

        // The body holds the bound, the limit "20" and the ticker; conditions is never set here.
        FundRecordRequest request = new FundRecordRequest();

        request.maxTransactTime = (isFirstPage() ? firstPageTransactTime : nextPageTransactTime);
        request.limit = String.valueOf(pageSize2);
        request.tickerId = tickerId;

        // Loading is flagged only once every check has passed and the request is about to go out.
        setLoading(true);
        apiService.getTickerBuySellRecordListFund(this.secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JsonUtils.toJson(request)));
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
     * JSON body for the fund record endpoint; as an inner class each instance also holds its
     * model.
     */
    class FundRecordRequest implements Serializable {
        public Long maxTransactTime;
        public String limit;
        //过滤条件
        public String tickerId;
        public List<BaseGetCapitalDetailsModel.FilterGroup> conditions;

    }
}
