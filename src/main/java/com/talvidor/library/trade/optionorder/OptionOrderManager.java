/*
 * Option-order quote subscription that only forwards the activity and quote listener to
 * RealTimeSubscriptor.
 */
package com.talvidor.library.trade.optionorder;

import android.app.Activity;

import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor;

/**
 * 实时行情订阅管理
 */

public class OptionOrderManager extends RealTimeSubscriptor {


    public OptionOrderManager(Activity mActivity, QuoteListener quoteListener) {
        super(mActivity, quoteListener);
    }

}
