/*
 * Mutable holder for one string key that stays null until assigned.
 */
package com.talvidor.ticker.event;

public class TickerKeyHolder {
    public String key;
}
