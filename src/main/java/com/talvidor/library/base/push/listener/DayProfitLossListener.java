/*
 * Callback that receives each day profit-and-loss bean taken from the push stream.
 */
package com.talvidor.library.base.push.listener;

import com.talvidor.library.tradenetwork.bean.profit.DayProfitLossBean;

public interface DayProfitLossListener {
    void onReceive(DayProfitLossBean dayProfitLossBean);
}
