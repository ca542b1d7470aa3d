/*
 * Loads a ticker's filled trades for one secondary account through
 * getTickerTradeRecordListForShare, 200 at a time, and keeps them in tradeList. refresh() starts
 * over with no endDate. loadTradesBefore(date) fetches an older page only while every page so far
 * came back full and the oldest loaded trade is still later than date. That oldest trade's filled
 * time becomes endDate, the cursor for the next request.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.financechats.chart2.BuySellRecord;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareChartTradeOrderModel extends TradeMultiPageModel<USTradeApiInterface, List<BuySellRecord>> {

    /**
     * Counts pages loaded since refresh. shouldShowLoading multiplies it by pageSize5 to get how
     * many trades full pages would give.
     */
    protected int pageIndex3 = getFirstPageIndex();
    protected int pageSize5 = 200;

    private String tickerId;
    private long secAccountId;
    private List<BuySellRecord> tradeList = new ArrayList<>();
    private String startDate;
    /**
     * Null after refresh, so the first request carries no endDate. Later it holds the oldest
     * loaded trade's filled time as formatted by ProfitPeriodHelper.formatDateLocal.
     */
    private String endDate;


    public ShareChartTradeOrderModel(long secAccountId, String tickerId) {
        this.tickerId = tickerId;
        this.secAccountId = secAccountId;
    }

    @Override
    public void refresh() {
        this.requestStartTime = System.currentTimeMillis();
        this.pageIndex3 = getFirstPageIndex();
        this.endDate = null;
        setLoading(true);
        requestData();
    }

    public void onTradeDateChanged(Date date) {
        loadTradesBefore(date);
    }

    /**
     * A null date is ignored.
     */
    public void loadTradesBefore(Date date) {
        if (date == null) {
            return;
        }

        // shouldShowLoading also rules out an empty list, since 0 is below 200. That means the
        // get(size - 1) below always finds an element.
        if (!shouldShowLoading()) {
            return;
        }

        // only load the next page while the oldest loaded trade is still later than the given date
        boolean isBefore = DateUtils2.getInstance().parseWithPatternDefaultLocale(tradeList.get(tradeList.size() - 1).getFilledTime(),
                "MM/dd/yyyy HH:mm:ss").getTime() > date.getTime();

        // When the oldest trade is at or before date, nothing is requested and the page index
        // stays where it is.
        if (isBefore) {
            this.endDate = ProfitPeriodHelper.formatDateLocal(DateUtils2.getInstance().parseWithPatternDefaultLocale(tradeList.get(tradeList.size() - 1).getFilledTime(),
                    "MM/dd/yyyy HH:mm:ss"));
            this.requestStartTime = System.currentTimeMillis();
            pageIndex3++;
            setLoading(true);
            requestData();
        }
    }

    public List<BuySellRecord> getTradeList() {
        return tradeList;
    }

    /**
     * True while every page has been full. For example, 200 trades after page 1 gives 200 >= 200,
     * but 350 trades after page 2 gives 350 < 400, which stops further loading.
     */
    @Override
    protected boolean shouldShowLoading() {
        return tradeList.size() >= pageSize5 * pageIndex3;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, List<BuySellRecord> data) {
        // The first page replaces the list and later pages are appended. useCache() returns false
        // here.
        if (isFirstPage) {
            this.tradeList = data;
        } else {
            this.tradeList.addAll(data);
        }
        sendMessageToUI(code, msg, useCache(), isFirstPage, shouldShowLoading());
    }

    @Override
    protected void requestData() {
        MediaTypes.ParamHashMap<String, String> paramHashMap = new MediaTypes.ParamHashMap<>();

        // The secondary account comes from the constructor, and without a positive one no request
        // is made.
        if (secAccountId <= 0) {
            return;
        }

        if (!CollectionUtils.isEmptyText(this.tickerId)) {
            paramHashMap.put("tickerId", this.tickerId);
        }

        if (!CollectionUtils.isEmptyText(this.startDate)) {
            paramHashMap.put("startDate", this.startDate);
        }

        if (!CollectionUtils.isEmptyText(this.endDate)) {
            paramHashMap.put("endDate", this.endDate);
        }

        paramHashMap.put("limit", String.valueOf(pageSize5));
        this.apiService.getTickerTradeRecordListForShare(secAccountId, paramHashMap);
    }

    /**
     * Empties the list in place and leaves pageIndex3 and endDate as they are.
     */
    public void clear() {
        tradeList.clear();
    }

    @Override
    public boolean isFirstPage() {
        return pageIndex3 == getFirstPageIndex();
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
