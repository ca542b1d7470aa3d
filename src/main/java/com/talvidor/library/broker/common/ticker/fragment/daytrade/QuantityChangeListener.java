package com.talvidor.library.broker.common.ticker.fragment.daytrade;

/**
 * Told about the pad day-trade quantity input: an action on it (such as "quantity_slide"), each
 * new quantity text, the slider's share of the full position, and the end of typing.
 */
public interface QuantityChangeListener {

    void onQuantityEvent(String action);

    void onQuantityChanged(String quantity);

    void onSliderChanged(float percentage);

    void onQuantityFinished(String quantity);
}
