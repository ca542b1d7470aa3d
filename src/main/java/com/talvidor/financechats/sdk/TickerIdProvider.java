package com.talvidor.financechats.sdk;

/**
 * Gives the id of the ticker a chart screen shows, or null before it is known.
 */
public interface TickerIdProvider {
    String getTickerId();
}
