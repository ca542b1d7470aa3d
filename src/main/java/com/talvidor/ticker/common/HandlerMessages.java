package com.talvidor.ticker.common;

/**
 * What the full-screen chart presenters' UI handlers are asked to do: show a new real-time quote.
 */
public class HandlerMessages {
    public static final int REALTIME_UPDATE = 1;
}
