/*
 * Extends a MinuteCapital minute point with a trade-state string and a supplementary flag. Points
 * built from raw values get state "T", and copies keep the source's state.
 */
package com.talvidor.marketmodule.list.view.moneyflow;

import com.talvidor.commonmodule.config2.MinuteCapital;

import java.util.Date;

public class MoneyFlowPoint extends MinuteCapital {

    private boolean isSupplementary = false;

    private String mTradeState;

    public MoneyFlowPoint() {
        super();
    }

    /**
     * The time comes from getMoneyTradeTime rather than getTradeTime; tradeTime is copied
     * separately. The supplementary flag stays false.
     */
    public MoneyFlowPoint(MinuteCapital capital) {
        this.mDate = capital.getMoneyTradeTime();
        this.totalCapital = capital.getTotalCapital();
        this.tradeTime = capital.getTradeTime();
        this.mTradeState = "T";
    }

    /**
     * Copies the trade state but not the supplementary flag, so every copy starts out
     * non-supplementary.
     */
    public MoneyFlowPoint(MoneyFlowPoint point) {
        this.mDate = point.mDate;
        this.totalCapital = point.totalCapital;
        this.tradeTime = point.tradeTime;
        this.mTradeState = point.getTradeState();
    }

    public MoneyFlowPoint(Date mDate, Double totalCapital) {
        super();
        this.mDate = mDate;
        this.totalCapital = totalCapital;
        this.mTradeState = "T";
    }

    /**
     * A point is dirty when it has no capital value or no trade time.
     */
    public boolean isDirtyData() {
        return totalCapital == null || tradeTime == null;
    }

    public String getTradeState() {
        return mTradeState;
    }

    public void setTradeState(String tradeState) {
        mTradeState = tradeState;
    }

    public Double getY() {
        return totalCapital;
    }

    public boolean isSupplementary() {
        return isSupplementary;
    }

    public void setSupplementary(boolean supplementary) {
        isSupplementary = supplementary;
    }
}
