package com.talvidor.ticker.chart.replay.model.slice;

import com.talvidor.ticker.chart.replay.model.bean.TradePoint;

import java.util.List;
import java.util.TimeZone;

/**
 * The part of a replay day shown so far (ReplayDataSlicer.sliceDataUntil): the trades up to the
 * replay time, with the day's price decimals, start price and time zone.
 */
public class ReplaySlice {
    private List<TradePoint> tradePoints;
    private int groupCount;
    private float startPrice;
    private TimeZone timeZone;

    public void setTradePoints(List<TradePoint> tradePoints) {
        this.tradePoints = tradePoints;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public List<TradePoint> getTradePoints() {
        return tradePoints;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public float getStartPrice() {
        return startPrice;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
