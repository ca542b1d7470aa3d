package com.talvidor.datamodule.ticker;

/**
 * TickerDataListener under the name some listeners use.
 */
public interface TickerPushListener extends TickerDataListener {
}
