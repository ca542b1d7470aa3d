/*
 * Base for paged loading of a ticker's order records. Each page's raw result goes through the
 * subclass's parseRecords into records, and onPageResult then works out whether another page may
 * exist. The beginTime and endTime setters only store values for subclasses to use, and no cache
 * file name is given.
 */
package com.talvidor.library.broker.common.position.model.base;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTickerTransactionRecordModel<S, D> extends TradeMultiPageModel<S, D> {

    protected String tickerId;

    protected long beginTime;

    protected long endTime;

    protected List<Order2> records = new ArrayList<>();

    public BaseTickerTransactionRecordModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Order2> getRecords() {
        return records;
    }

    private boolean hasMore = true;

    @Override
    protected boolean useCache() {
        return CollectionUtils.isEmpty(records);
    }

    @Override
    public boolean shouldShowLoading() {
        return hasMore;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, D result) {
        // records is cleared on every result, so it holds only the latest page. When code is not
        // 1, records stays empty and hasMore keeps its previous value.
        records.clear();
        if (code == 1) {
            List<Order2> sources = parseRecords(result);
            if (!CollectionUtils.isEmpty(sources)) {
                records.addAll(sources);
            }
            // A page of 20 or more records means more may follow: 20 records gives true, 19 gives
            // false, and an empty page gives false.
            hasMore = CollectionUtils.isEmpty(records) ? false : records.size() >= 20;
        }
        sendMessageToUI(code, msg, useCache(), isFirstPage(), hasMore);
    }

    protected abstract List<Order2> parseRecords(D result);

}
