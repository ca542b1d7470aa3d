package com.talvidor.ticker.detailsub.view.option;

/**
 * Hears a tap on an option row's ask or bid box, with the side it trades ("BUY" or "SELL").
 */
public interface OptionSideClickListener {
    void onSideClick(String side);
}
