/*
 * Loads a ticker's buy and sell order records one page at a time through
 * getTickerBuySellRecordList, paging by a transaction-time cursor instead of an offset. refresh()
 * returns to page 1, where requestData sends firstPageTime as maxTransactTime, and
 * loadNextPage(time) moves to a later page and sends that time instead. Before any call,
 * requestData resolves secAccountId from the broker account. It drops the request when the
 * account, the cursor or the clock check fails. Each result replaces orderResult, and a page of at
 * least 20 orders tells the UI that more may follow.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.http.MediaTypes;

//开仓 平仓订单
public class ChartBuySellOrderModel extends TradeMultiPageModel<USTradeApiInterface, BuySellRecordList> {

    /**
     * Equals getFirstPageIndex() (1) exactly when the next request is a first page, and that
     * choice picks firstPageTime over nextPageTime as the cursor.
     */
    protected int pageIndex2 = getFirstPageIndex();
    /**
     * Sent as the limit parameter and also used as the threshold in shouldShowLoading.
     */
    protected int pageSize4 = 20;

    private String tickerId;
    private int accountId;
    /**
     * Filled lazily by requestData and kept once positive, so the broker account lookup runs only
     * until it succeeds.
     */
    private long secAccountId;

    //最好传入最新一条数据的时间，刷新数据或加载更多时，根据该时间判断哪些数据需要拉取
    private long firstPageTime;
    /**
     * Set only by loadNextPage, and only to a positive time.
     */
    private long nextPageTime;


    /**
     * The first-page request is dropped unless this is positive and not later than the current
     * time.
     */
    public void setFirstPageTime(long firstPageTime) {
        this.firstPageTime = firstPageTime;
    }

    private BuySellRecordList orderResult;

    public ChartBuySellOrderModel(int accountId, String tickerId) {
        this.accountId = accountId;
        this.tickerId = tickerId;
    }

    /**
     * Going back to page 1 makes requestData use firstPageTime, and requestStartTime is stamped
     * before the request goes out.
     */
    @Override
    public void refresh() {
        this.requestStartTime = System.currentTimeMillis();
        this.pageIndex2 = getFirstPageIndex();
        requestData();
    }

    public long getSecAccountId() {
        return secAccountId;
    }

    public void updateNextPageTime(long nextPageTime) {
        loadNextPage(nextPageTime);
    }


    /**
     * A time of zero or less changes nothing. Otherwise the cursor is stored and the page index
     * moves off 1, so after refresh() a call with time t requests page 2 with maxTransactTime t.
     */
    public void loadNextPage(long nextPageTime) {
        if (nextPageTime <= 0) {
            return;
        }
        this.nextPageTime = nextPageTime;
        pageIndex2++;
        requestData();
    }

    public BuySellRecordList getOrderResult() {
        return orderResult;
    }

    /**
     * A page holding at least pageSize4 orders, for example 20 of 20, suggests more pages; 19
     * orders or a null result end paging.
     */
    @Override
    protected boolean shouldShowLoading() {
        return orderResult != null &&
                orderResult.getOrderList() != null &&
                orderResult.getOrderList().size() >= pageSize4;
    }

    /**
     * orderResult holds only the latest page, because each result overwrites it.
     */
    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, BuySellRecordList data) {
        this.orderResult = data;
        sendMessageToUI(code, msg, useCache(), isFirstPage, shouldShowLoading());
    }

    @Override
    protected void requestData() {
        MediaTypes.ParamHashMap<String, Object> paramHashMap = new MediaTypes.ParamHashMap<>();
        // accountId is used as a broker id here. An unsupported id ends the request, and a missing
        // or inactive account leaves secAccountId at zero.
        if (secAccountId <= 0) {
            if (accountId > 0) {
                if (!TradeHelper.isSupportedBrokerId(accountId))
                    return;
                AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountId);
                if (account != null && account.isActive()) {
                    this.secAccountId = account.secAccountId;
                }
            }
        }

        // Every early return in this method comes before setLoading(true), so a dropped request
        // never turns loading on.
        if (secAccountId <= 0) {
            return;
        }

        if (!CollectionUtils.isEmptyText(this.tickerId)) {
            paramHashMap.put("tickerId", this.tickerId);
        }

        long currentTimeMillis = System.currentTimeMillis();

        // A cursor later than the current clock counts as invalid, as does zero or a negative
        // value.
        if (isFirstPage()) {
            if (firstPageTime <= 0 || firstPageTime > currentTimeMillis) {
                return;
            }
        }

        if (!isFirstPage()) {
            if (nextPageTime <= 0 || nextPageTime > currentTimeMillis) {
                return;
            }
        }

        paramHashMap.put("maxTransactTime", isFirstPage() ? firstPageTime : nextPageTime);

        if (paramHashMap.get("maxTransactTime") == null ||
                Long.parseLong(paramHashMap.get("maxTransactTime").toString()) == 0L) {
            return;
        }

        paramHashMap.put("limit", String.valueOf(pageSize4));
        setLoading(true);
        this.apiService.getTickerBuySellRecordList(secAccountId, paramHashMap);
    }

    /**
     * This also makes shouldShowLoading false until another page arrives.
     */
    public void clear() {
        this.orderResult = null;
    }

    @Override
    public boolean isFirstPage() {
        return pageIndex2 == getFirstPageIndex();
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

}
