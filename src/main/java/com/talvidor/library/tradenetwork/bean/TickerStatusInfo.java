/*
 * Single flag for a ticker's status.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class TickerStatusInfo implements Serializable {
    public boolean tickerStatus;
}
