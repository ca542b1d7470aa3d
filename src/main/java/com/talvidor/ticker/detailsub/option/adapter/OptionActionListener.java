/*
 * Callback for option list taps: onOptionClick passes strategy, legs, tradeType and adapter
 * position; onColumnClick passes a position.
 */
package com.talvidor.ticker.detailsub.option.adapter;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

import java.util.List;

/**
 * 期权点击事件
 *
 */
public interface OptionActionListener {
    void onOptionClick(String strategy, List<OptionLeg> legList, String tradeType, int pos);

    void onColumnClick(int pos);
}
