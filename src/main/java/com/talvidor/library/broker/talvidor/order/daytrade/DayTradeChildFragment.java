package com.talvidor.library.broker.talvidor.order.daytrade;

import com.talvidor.library.broker.common.order.v2.TradeOrderBaseFragment;

/**
 * 当日交易子Fragment
 */
public abstract class DayTradeChildFragment extends TradeOrderBaseFragment {

    /**
     * 隐藏键盘
     */
    public abstract void hideKeyboard();
}
