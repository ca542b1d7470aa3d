package com.talvidor.accountmodule.network.api.bean;

import java.io.Serializable;

/**
 * One income or withdrawal of a wallet.
 */
public class HistoryItem implements Serializable {
    /**
     * The row kind; 8001 is a history entry.
     */
    public int type;
    public String tip;
    public long createStamp;
    public String amount;
    /**
     * true for money in, false for money out.
     */
    public boolean income;
}
