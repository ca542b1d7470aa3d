package com.talvidor.library.broker.talvidor.order.daytrade.button;

/**
 * Told which order button of the day-trade panel was pressed.
 */
public interface OrderTypeClickListener {

    void onButtonClick(int type);
}
