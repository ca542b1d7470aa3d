/*
 * The day-trade auto-send switch, reused as it is apart from the layout it inflates, which becomes
 * the pad layout.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.library.broker.talvidor.order.daytrade.autosend.DayTradeAutoSendLayout;
import com.talvidor.library.padtrade.R;

/**
 * The auto-send switch of the pad day trade page: the phone switch in the pad's layout.
 */
public class PadDayTradeAutoSendLayout extends DayTradeAutoSendLayout {

    public PadDayTradeAutoSendLayout(Context context) {
        super(context);
    }

    public PadDayTradeAutoSendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadDayTradeAutoSendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This layout id is the only thing that differs from the parent. The parent inflates whatever
     * id this returns.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_pad_day_trade_auto_send;
    }
}
