/*
 * Loads Hong Kong IPO orders page by page, using a lastTimeStamp cursor, and appends each order to
 * records as an HKIPORecord. A cursor of 0 requests the first page and marks it as such, which
 * clears earlier records. Callers set the cursor through setLastTimeStamp before requesting a
 * later page. hasMore feeds shouldShowLoading for the base class.
 */
package com.talvidor.library.broker.wbhk.model;

import com.talvidor.commonmodule.networkinterface.tradeapi.HkTradeApiInterface;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderListInfo;
import com.talvidor.library.broker.wbhk.ipo.HKIPORecord;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HKIPORecordModel extends TradeMultiPageModel<HkTradeApiInterface, List<HKIPOOrderListInfo>>  {

    private long accountId;
    private boolean hasMore;

    public HKIPORecordModel(long accountId) {
        this.accountId = accountId;
    }
    /**
     * 0 marks the first page; any other value is sent as the cursor.
     */
    private long lastTimeStamp = 0;

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }
    /**
     * Holds the last page received, which drives useCache.
     */
    private List<HKIPOOrderListInfo> orders = new ArrayList<>();
    private List<HKIPORecord> records = new ArrayList<>();

    public List<HKIPORecord> getRecords() {
        return records;
    }

    @Override
    protected boolean useCache() {
        // True before any page arrives and after an empty page.
        return CollectionUtils.isEmpty(orders);
    }

    @Override
    protected boolean shouldShowLoading() {
        return hasMore;
    }

    @Override
    public boolean isFirstPage() {
        return lastTimeStamp == 0;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int statusCode, String msg, List<HKIPOOrderListInfo> data) {
        if (statusCode == 1) {
            // Only a successful response touches orders, records and hasMore; a failure leaves all
            // three as they were.
            orders = data;
            if(isFirstPage) {
                records.clear();
            }
            if (!CollectionUtils.isEmpty(orders)) {
                // With pageSize 20, a page of 20 items sets hasMore and a page of 7 clears it.
                if(orders.size() >= pageSize) {
                    hasMore=true;
                } else {
                    hasMore=false;
                }
                for (int i = 0; i < orders.size(); i++) {
                    records.add(toRecord(orders.get(i)));
                }
            } else {
                hasMore=false;
            }
        }
        // Passes isFirstPage() from the cursor, not the parameter.
        sendMessageToUI(statusCode, msg, useCache(), isFirstPage(), shouldShowLoading());
    }

    private HKIPORecord toRecord(HKIPOOrderListInfo orderListInfo) {
        HKIPORecord record = new HKIPORecord();

        // name is "symbol name" only when a ticker is present; otherwise it stays unset.
        if (orderListInfo.ticker != null) {
            record.name = String.format("%s %s", orderListInfo.ticker.getDisSymbol(), orderListInfo.ticker.getName());
        }
        record.strikePrice = orderListInfo.strikePrice;

        record.applyPrice = orderListInfo.applyPrice;
        record.requestQuantity = orderListInfo.requestQuantity;
        record.allottedQuantity = orderListInfo.allottedQuantity;
        record.actualAmount = orderListInfo.actualAmount;
        record.requestAmount = orderListInfo.requestAmount;
        record.date = orderListInfo.tradeDate;
        record.currency = orderListInfo.currency;
        record.placeTimeStamp = orderListInfo.placeTimeStamp;
        record.placeTime = orderListInfo.placeTime;
        record.status = orderListInfo.status;
        record.statusName = orderListInfo.statusName;
        record.id = orderListInfo.id;

        return record;
    }

    @Override
    protected void requestData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        // The cursor key is left out on the first page.
        if(lastTimeStamp != 0) {
            params.put("lastTimeStamp", lastTimeStamp);
        }
        apiService.getHKIPOOrderListInfo(accountId, params);
    }

}
