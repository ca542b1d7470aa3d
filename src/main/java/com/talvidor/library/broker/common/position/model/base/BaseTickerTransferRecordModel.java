/*
 * Base for paged loading of a ticker's transfer records. The subclass parses each page's raw
 * result through parseRecords, and onPageResult keeps those records and decides whether to keep
 * showing loading. symbol is only held here for subclasses, and no cache file name is given.
 */
package com.talvidor.library.broker.common.position.model.base;

import com.talvidor.commonmodule.trade.model.TransferRecord;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTickerTransferRecordModel<S, D> extends TradeMultiPageModel<S, D> {

    protected String tickerId;

    protected List<TransferRecord> records = new ArrayList<>();

    protected String symbol;

    public List<TransferRecord> getRecords() {
        return records;
    }

    public BaseTickerTransferRecordModel(String tickerId) {
        this.tickerId = tickerId;
    }

    private boolean hasMore = true;

    @Override
    protected boolean useCache() {
        return CollectionUtils.isEmpty(records);
    }

    @Override
    protected boolean shouldShowLoading() {
        return hasMore;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, D result) {
        // records is cleared on every result, so it keeps only the newest page. Any code other
        // than 1 leaves it empty and leaves hasMore unchanged.
        records.clear();
        if (code == 1) {
            List<TransferRecord> sources = parseRecords(result);
            if (!CollectionUtils.isEmpty(sources)) {
                records.addAll(sources);
            }
            // 20 or more records marks a possible next page: for example, 25 gives true and 5
            // gives false.
            hasMore = CollectionUtils.isEmpty(records) ? false : records.size() >= 20;
        }
        sendMessageToUI(code, msg, useCache(), isFirstPage(), hasMore);
    }

    protected abstract List<TransferRecord> parseRecords(D result);
}
