package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.bean.DividendDetailBean;

/**
 * Paged dividends of one account between two dates; the paging lives in BaseTickerRecordPageModel.
 */
public abstract class BaseTickerBonusModel<S> extends BaseTickerRecordPageModel<S, DividendDetailBean> {
}
