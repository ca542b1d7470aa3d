package com.talvidor.marketmodule.list.callback;

/**
 * Told when the title row at the top of a market card is tapped.
 */
public interface TopClickListener {
    void onTopClick();
}
