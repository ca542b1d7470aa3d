package com.talvidor.financechats.chart2;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the account's trades in one ticker, oldest first. {@code maxTransactTime} is the
 * transact time of the newest record loaded so far; 0 or less means nothing was loaded.
 */
public class BuySellRecordList implements Serializable {
    private List<BuySellRecord> orderList;
    private long maxTransactTime;

    public List<BuySellRecord> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<BuySellRecord> orderList) {
        this.orderList = orderList;
    }

    public long getMaxTransactTime() {
        return maxTransactTime;
    }

    public void setMaxTransactTime(long maxTransactTime) {
        this.maxTransactTime = maxTransactTime;
    }
}
