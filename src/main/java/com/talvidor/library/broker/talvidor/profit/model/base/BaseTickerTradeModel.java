package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.bean.OrderFillRecord;

/**
 * Paged fill records of one account between two dates; the paging lives in BaseTickerRecordPageModel.
 */
public abstract class BaseTickerTradeModel<S> extends BaseTickerRecordPageModel<S, OrderFillRecord> {
}
