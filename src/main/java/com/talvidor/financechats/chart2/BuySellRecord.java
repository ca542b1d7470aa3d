package com.talvidor.financechats.chart2;

import java.io.Serializable;
import java.util.Objects;

/**
 * One filled trade of the account in the ticker, as returned by the buy/sell record list
 * request. The chart puts a buy or sell marker at the bar of its transact time.
 */
public class BuySellRecord implements Serializable {
    /** The trade side as sent by the server, for example "BUY" or "SELL". */
    private String action;
    private String filledPrice;
    /** The fill time as display text. */
    private String filledTime;
    private String quantity;
    /** The fill time in epoch milliseconds; records are sorted by it. */
    private long transactTime;
    /** Set on the client when the same day also has a trade of the other side. */
    private boolean buySellDay;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFilledPrice() {
        return filledPrice;
    }

    public void setFilledPrice(String filledPrice) {
        this.filledPrice = filledPrice;
    }

    public String getFilledTime() {
        return filledTime;
    }

    public void setFilledTime(String filledTime) {
        this.filledTime = filledTime;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public long getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(long transactTime) {
        this.transactTime = transactTime;
    }

    public boolean isBuySellDay() {
        return buySellDay;
    }

    public void setBuySellDay(boolean buySellDay) {
        this.buySellDay = buySellDay;
    }

    /**
     * Two records are the same trade when side, time, price and quantity agree, so a record
     * loaded again is not added twice when cached and fresh lists are merged.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BuySellRecord)) return false;
        BuySellRecord that = (BuySellRecord) o;
        return transactTime == that.transactTime
                && Objects.equals(action, that.action)
                && Objects.equals(filledPrice, that.filledPrice)
                && Objects.equals(quantity, that.quantity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, transactTime, filledPrice, quantity);
    }
}
