/*
 * Models one technical event as parsed data plus chart state: identity and type ids, trade type,
 * periods, prices, a MarkUpGroup of drawn points, a selection flag and an index. getTcEventType
 * resolves eventTypeId through EventRegistry once and caches the result. getLocalName builds a
 * display title from that result, so both depend on eventTypeId being set before their first call.
 * findEventMinMax reduces the event marks to the smallest and largest point x plus eventIndex. The
 * string constants list trade types, price periods and term periods; the setters do not check
 * values against them.
 */
package com.talvidor.financechats.uschart.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.financechats.common.EventRegistry;
import com.talvidor.financechats.util.ListUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * 技术事件类型
 */
public class TcEvent implements Serializable {
    /**
     * Same three trade-type strings as UsChartEvent, but declared separately, so changing one set
     * does not change the other.
     */
    public static final String TRADE_TYPE_UNDEFINED = "undefined";
    public static final String TRADE_TYPE_LONG = "long";
    public static final String TRADE_TYPE_SHORT = "short";
    public static final String PRICE_PERIOD_DAY = "day";
    public static final String PRICE_PERIOD_WEEK = "week";
    public static final String PERIOD_SHORT = "short";
    public static final String PERIOD_MID = "intermediate";
    public static final String PERIOD_LONG = "long";

    private String id;
    /**
     * Key passed to EventRegistry.fromKey on the first getTcEventType call; setting it afterwards
     * does not refresh the cached type.
     */
    private String eventTypeId;  // 事件 ID
    private String eventClass;
    private String barType;
    private String chart;
    private String[] additionalTimeseries;
    private String label;
    private String name;
    private String tradeType;
    private long beginDate;
    private String pricePeriod;
    private int duration;
    private int trendDuration;
    private float deactivationPrice;
    private float close;
    private float volume;
    private String tradingHorizon;
    private String timeZone;
    private String smaPeriod;   // MA 均线周期
    private MarkUpGroup markUpGroup;

    private boolean isSelected;
    private EventRegistry.EventType tcEventType; // 由 eventTypeId 懒加载
    /**
     * Copied into the third slot of the array findMinMax returns, so set it before calling
     * findEventMinMax.
     */
    private int eventIndex;


    public int getEventIndex() {
        return eventIndex;
    }

    public void setEventIndex(int eventIndex) {
        this.eventIndex = eventIndex;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventClass() {
        return eventClass;
    }

    public void setEventClass(String eventClass) {
        this.eventClass = eventClass;
    }

    public String getBarType() {
        return barType;
    }

    public void setBarType(String barType) {
        this.barType = barType;
    }

    public String getChart() {
        return chart;
    }

    public void setChart(String chart) {
        this.chart = chart;
    }

    public String[] getAdditionalTimeseries() {
        return additionalTimeseries;
    }

    public void setAdditionalTimeseries(String[] additionalTimeseries) {
        this.additionalTimeseries = additionalTimeseries;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getPricePeriod() {
        return pricePeriod;
    }

    public void setPricePeriod(String pricePeriod) {
        this.pricePeriod = pricePeriod;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTrendDuration() {
        return trendDuration;
    }

    public void setTrendDuration(int trendDuration) {
        this.trendDuration = trendDuration;
    }

    public float getDeactivationPrice() {
        return deactivationPrice;
    }

    public void setDeactivationPrice(float deactivationPrice) {
        this.deactivationPrice = deactivationPrice;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getTradingHorizon() {
        return tradingHorizon;
    }

    public void setTradingHorizon(String tradingHorizon) {
        this.tradingHorizon = tradingHorizon;
    }

    public MarkUpGroup getMarkUpGroup() {
        return markUpGroup;
    }

    public void setMarkUpGroup(MarkUpGroup markUpGroup) {
        this.markUpGroup = markUpGroup;
    }

    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getSmaPeriod() {
        return smaPeriod;
    }

    public void setSmaPeriod(String smaPeriod) {
        this.smaPeriod = smaPeriod;
    }

    public TimeZone getTcTimeZone(){
        // A null or empty timeZone falls back to "UTC". An id that TimeZone does not recognise
        // yields GMT, as TimeZone.getTimeZone does for unknown ids.
        return TimeZone.getTimeZone(!TextUtils.isEmpty(timeZone)?timeZone:"UTC");
    }

    public EventRegistry.EventType getTcEventType() {
        // Resolved once and kept; later calls skip the registry lookup even if eventTypeId has
        // changed since.
        if(tcEventType ==null){
            tcEventType = EventRegistry.fromKey(getEventTypeId());
        }
        return tcEventType;
    }

    /**
     * 获取本地化的名称，没有对应资源时返回 name
     */
    public String getLocalName(Context context) {
        // There are three outcomes. A type with a nonzero titleResId and an indicatorId other than
        // 1000 returns that title alone. indicatorId 1000 with a non-empty smaPeriod returns the
        // title followed by the period's resource string in parentheses, so title "X" and period
        // text "Y" give "X(Y)". Anything else returns the raw name. After the first call, each
        // getTcEventType call here reads the cached type.
        if (getTcEventType().titleResId != 0 && getTcEventType().indicatorId != 1000) {
            return context.getString(getTcEventType().titleResId);
        } else {
            if (getTcEventType().indicatorId == 1000 && !TextUtils.isEmpty(getSmaPeriod())) {
                return context.getString(getTcEventType().titleResId)
                        + "(" + context.getString(EventRegistry.getInstance().getMaPeriodResId(getSmaPeriod())) + ")";
            }
            return getName();
        }
    }

    /**
     * 计算事件的所有点的最小值和最大值
     */
    public int[] findEventMinMax() {
        // Without a MarkUpGroup the result has only two slots, Integer.MAX_VALUE as min and
        // Integer.MIN_VALUE as max, and no event index.
        if (this.getMarkUpGroup() == null) {
            return new int[]{Integer.MAX_VALUE, Integer.MIN_VALUE};
        }
        return findMinMax(this.getMarkUpGroup().getEventMarkUp());
    }


    private int[] findMinMax(List<MarkUp> points) {
        // Min starts above max, so a result with min greater than max shows that no point was
        // seen. An empty list returns here with 0 in the third slot, not eventIndex.
        int[] lineMinMax = new int[]{Integer.MAX_VALUE, Integer.MIN_VALUE,0};
        if (ListUtils.isEmpty(points)) {
            return lineMinMax;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (MarkUp markUp : points) {
            // Null marks and marks with no points are skipped, so they add nothing to the range.
            if(markUp==null||ListUtils.isEmpty(markUp.getPoints())){
                continue;
            }
            for (MarkUpPoint markUpPoint : markUp.getPoints()) {
                // Each x is compared as read but stored after the int cast, which drops any
                // fraction. For points at 3.7 and 10.2, the first sets min to 3 and max to 3, and
                // the second raises max to 10. A later 3.2 is not below 3, so min stays 3.
                if (markUpPoint.getX() < min) {
                    min = (int) markUpPoint.getX();
                }
                if (markUpPoint.getX() > max) {
                    max = (int) markUpPoint.getX();
                }
            }
        }
        // If every mark was skipped, min and max keep their start values, but the third slot still
        // gets eventIndex, unlike the early empty-list return.
        lineMinMax[0] = min;
        lineMinMax[1] = max;
        lineMinMax[2] = this.eventIndex;
        return lineMinMax;
    }

    @Override
    public String toString() {
        return "TCEventItem{" +
                "id='" + id + '\'' +
                ", eventTypeId='" + eventTypeId + '\'' +
                ", eventClass='" + eventClass + '\'' +
                ", barType='" + barType + '\'' +
                ", chart='" + chart + '\'' +
                ", additionalTimeseries=" + Arrays.toString(additionalTimeseries) +
                ", label='" + label + '\'' +
                ", name='" + name + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", beginDate=" + beginDate +
                ", pricePeriod='" + pricePeriod + '\'' +
                ", duration=" + duration +
                ", trendDuration=" + trendDuration +
                ", deactivationPrice=" + deactivationPrice +
                ", close=" + close +
                ", volume=" + volume +
                ", tradingHorizon='" + tradingHorizon + '\'' +
                ", markUpGroup=" + markUpGroup +
                ", isSelected=" + isSelected +
                ", eventIndex=" + eventIndex +
                '}';
    }
}
