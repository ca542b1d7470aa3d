package com.talvidor.financechats.chart.share.mini.marker;

import com.talvidor.financechats.export.ChartExport;

import java.io.Serializable;

/**
 * The buy or sell marker drawn at the bar of one of the account's trades. The renderer stores
 * the marker's screen position in x and y when it draws it, and the cross view draws the trade
 * card (side, quantity, price and date) there.
 */
public class MiniBuySellMarker extends ChartExport.ChartItem implements Serializable {
    /** Tip type of a buy marker; tip types 1001-1003 are earning, dividend and split. */
    public static final int TIP_TYPE_BUY = 1004;
    /** Tip type of a sell marker. */
    public static final int TIP_TYPE_SELL = 1005;

    /** The trade side as sent by the server; a first letter 'b' (either case) is a buy. */
    private String action;
    /** The localised side label shown on the card. */
    private String actionStr;
    private String filledPrice;
    private String filledDate;
    private String filledNum;
    /** Transact time in epoch milliseconds, which also tells two markers of one bar apart. */
    private Long filledTime;
    private boolean buySellDay;
    private float x;
    private float y;

    public boolean isBuy() {
        return action != null && !action.isEmpty() && Character.toLowerCase(action.charAt(0)) == 'b';
    }

    @Override
    public int getTipType() {
        return isBuy() ? TIP_TYPE_BUY : TIP_TYPE_SELL;
    }

    @Override
    public long getTimeSlice() {
        return filledTime == null ? 0L : filledTime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionStr() {
        return actionStr;
    }

    public void setActionStr(String actionStr) {
        this.actionStr = actionStr;
    }

    public String getFilledPrice() {
        return filledPrice;
    }

    public void setFilledPrice(String filledPrice) {
        this.filledPrice = filledPrice;
    }

    public String getFilledDate() {
        return filledDate;
    }

    public void setFilledDate(String filledDate) {
        this.filledDate = filledDate;
    }

    public String getFilledNum() {
        return filledNum;
    }

    public void setFilledNum(String filledNum) {
        this.filledNum = filledNum;
    }

    public Long getFilledTime() {
        return filledTime;
    }

    public void setFilledTime(Long filledTime) {
        this.filledTime = filledTime;
    }

    /** Whether the same day also has a trade of the other side. */
    public boolean isBuySellDay() {
        return buySellDay;
    }

    public void setBuySellDay(boolean buySellDay) {
        this.buySellDay = buySellDay;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
