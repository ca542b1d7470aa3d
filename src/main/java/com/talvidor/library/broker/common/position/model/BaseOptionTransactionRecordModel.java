/*
 * Pages through filled orders for an option position, twenty at a time, converting each Order2
 * into an OptionPositionFilledRecord. requestData sets the page size and, past the first page, a
 * lastFilledTime cursor taken from lastRecord, then hands them to the subclass's requestRecords.
 * The cursor is set only from outside through setLastRecord and cleared by refresh, and
 * isFirstPage treats a null cursor as the first page.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionFilledRecord;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOptionTransactionRecordModel<S> extends TradeMultiPageModel<S, List<Order2>> {

    protected static final int NUM_PER_PAGE = 20;
    /**
     * Starts true so the first load shows loading; after that it is recomputed only on successful
     * pages.
     */
    private boolean moreAvailable = true;
    protected OptionPositionFilledRecord lastRecord;

    private List<OptionPositionFilledRecord> records = new ArrayList<>();

    private long accountId;
    protected String tickerId;
    private String optionSymbol;

    public BaseOptionTransactionRecordModel(long accountId, String tickerId, String optionSymbol) {
        this.tickerId = tickerId;
        this.accountId = accountId;
        this.optionSymbol = optionSymbol;
    }

    public void setLastRecord(OptionPositionFilledRecord lastRecord) {
        this.lastRecord = lastRecord;
    }

    public List<OptionPositionFilledRecord> getRecords() {
        return records;
    }

    @Override
    protected boolean useCache() {
        return CollectionUtils.isEmpty(records);
    }

    @Override
    protected boolean shouldShowLoading() {
        return moreAvailable;
    }

    @Override
    public void refresh() {
        super.refresh();
        lastRecord = null;
    }

    @Override
    public boolean isFirstPage() {
        return lastRecord == null;
    }

    protected abstract void requestRecords(long accountId, String tickerId, String optionSymbol, ParamHashMap<String, String> params);

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, List<Order2> result) {
        // Records are cleared on every result, so getRecords holds only the latest page, and a
        // failed page leaves it empty.
        records.clear();
        if (code == 1) {
            if (!CollectionUtils.isEmpty(result)) {
                for (Order2 order2 : result) {
                    OptionPositionFilledRecord record = new OptionPositionFilledRecord();
                    record.orderId = order2.orderId;
                    record.filledTime = order2.filledTime;
                    record.action = order2.action;
                    record.avgFilledPrice = order2.avgFilledPrice;
                    record.filledValue = order2.getFilledValue();
                    record.filledQuantity = order2.filledQuantity;
                    record.filledTime0 = order2.filledTime0;
                    records.add(record);
                }
            }
            // A full page means more may follow: 20 converted orders give true, while 12 or none
            // give false.
            moreAvailable = !CollectionUtils.isEmpty(records) && records.size() >= NUM_PER_PAGE;
        }

        // useCache is true here when the page produced no records.
        sendMessageToUI(code, msg, useCache(), isFirstPage, moreAvailable);
    }

    @Override
    protected void requestData() {
        ParamHashMap<String, String> params = new ParamHashMap<>();
        params.put("pageSize", String.valueOf(NUM_PER_PAGE));
        if (lastRecord != null) {
            // The cursor is the raw filledTime0 of the last record, sent as text; subclasses may
            // add their own keys to params.
            params.put("lastFilledTime", String.valueOf(lastRecord.filledTime0));
        }
        requestRecords(accountId, tickerId, optionSymbol, params);

    }

    /**
     * 不使用缓存，直接返回null
     */
    @Override
    protected String getCacheFileName() {
        return null;
    }
}
