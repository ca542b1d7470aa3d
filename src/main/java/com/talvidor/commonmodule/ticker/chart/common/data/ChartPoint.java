package com.talvidor.commonmodule.ticker.chart.common.data;

import com.talvidor.financechats.export.ChartExport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One bar of a price chart: its time, average, open, close, high, low and volume, the texts
 * shown for it, and the tips (earnings, splits, dividends) that fall on it. The baseline is the
 * price the bar's change is measured from (the previous close, or the first open of a day chart).
 */
public class ChartPoint {
    private Date date;
    private float avgPrice;
    private float open;
    private float close;
    private float high;
    private float low;
    private float volume;
    private float amount;
    private float baseline;
    private boolean dayTrade;
    private String tradeStatus;
    private ChartExport.ChartExportHelper export;
    private Date startTime;
    private int fillCount;
    private final List<ChartExport.ChartItem> items = new ArrayList<>();

    public ChartPoint(Date date, float avgPrice, float open, float close, float high, float low, float volume,
                      ChartExport.ChartExportHelper export) {
        this.date = date;
        this.avgPrice = avgPrice;
        this.open = open;
        this.close = close;
        this.high = high;
        this.low = low;
        this.volume = volume;
        this.export = export;
    }

    /** A copy with the same values and tips. */
    public ChartPoint copy() {
        ChartPoint point = new ChartPoint(date, avgPrice, open, close, high, low, volume, export);
        point.amount = amount;
        point.baseline = baseline;
        point.dayTrade = dayTrade;
        point.tradeStatus = tradeStatus;
        point.startTime = startTime;
        point.fillCount = fillCount;
        point.items.addAll(items);
        return point;
    }

    /** Adds a tip (earnings, split, dividend) that falls on this bar. */
    public void applyEvent(ChartExport.ChartItem event) {
        if (event != null) {
            items.add(event);
        }
    }

    public List<ChartExport.ChartItem> getItems() {
        return items;
    }

    /** Change of the close from the baseline. */
    public float getChangeValue() {
        return close - baseline;
    }

    /** The previous close the bar is measured from (its baseline). */
    public float getPrevClose() {
        return baseline;
    }

    /** The bar's trading-session tag ("F", "T", "A"), the tag of its chart entry. */
    public String getTag() {
        return tradeStatus;
    }

    /** The reference price of the bar's session (its baseline). */
    public float getTagValue() {
        return baseline;
    }

    /** Whether the bar carries an average price, drawn as the average line. */
    public boolean isMarked() {
        return avgPrice != 0f;
    }

    /** The price the bar's average-line point is drawn at. */
    public float getSignalValue() {
        return avgPrice;
    }

    /** The turnover of the bar, kept with its chart entry. */
    public float getExtraValue() {
        return amount;
    }

    /** A filler copy standing in an empty slot (see setFillCount), not a traded bar. */
    public boolean isPlaceholder() {
        return fillCount > 0;
    }

    /** A bar without trades (trading suspended in its slot). */
    public boolean isSuspended() {
        return volume == 0f && open == close && high == low;
    }

    /** Minutes the bar covers, from its start time to its time. */
    public int getIntervalMinutes() {
        if (date == null) {
            return 0;
        }
        return (int) ((date.getTime() - getStartTime().getTime()) / 60_000L);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getBaseline() {
        return baseline;
    }

    public void setBaseline(float baseline) {
        this.baseline = baseline;
    }

    public boolean isDayTrade() {
        return dayTrade;
    }

    public void setDayTrade(boolean dayTrade) {
        this.dayTrade = dayTrade;
    }

    /** Session status of the bar ("F" pre-market, "T" regular, "A" after hours). */
    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public ChartExport.ChartExportHelper getExport() {
        return export;
    }

    /** Replaces the bar's texts, e.g. after bars were merged. */
    public void setRawData(ChartExport.ChartExportHelper export) {
        this.export = export;
    }

    /** When the bar began; its own time unless bars were merged into it. */
    public Date getStartTime() {
        return startTime == null ? date : startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /** How many empty slots this bar fills when bars are merged to a coarser period. */
    public int getFillCount() {
        return fillCount;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }
}
