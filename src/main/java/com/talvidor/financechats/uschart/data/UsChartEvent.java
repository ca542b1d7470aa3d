/*
 * Represents one selectable event marker as a ChartItem, carrying identity, trade direction, start
 * time and layout state. getTipType derives a tip code from tradeType. The other members are
 * getters and setters that chart code fills in. The selection flag, index and mid/max line array
 * are mutable state changed in place.
 */
package com.talvidor.financechats.uschart.data;

import android.text.TextUtils;

import com.talvidor.financechats.export.ChartExport.ChartItem;

import java.io.Serializable;

public class UsChartEvent extends ChartItem implements Serializable {
    public static final String TRADE_TYPE_UNDEFINED = "undefined";
    public static final String TRADE_TYPE_LONG = "long";
    public static final String TRADE_TYPE_SHORT = "short";
    private String tradeType;
    private String id;
    private String eventKey;
    private long beginDate;

    /**
     * Starts unselected and changes only through setSelected.
     */
    private boolean isSelected = false;
    private int eventIndex;
    private int[] eventLineMidMax;

    /**
     * Defaults to true; only the two-argument constructor or setNeedScrollLayout turns it off.
     */
    private boolean needScrollLayout = true;

    public UsChartEvent() {}

    public UsChartEvent(String id) {
        this.id = id;
    }

    public UsChartEvent(String id,boolean needScrollLayout) {
        this.id = id;
        this.needScrollLayout = needScrollLayout;
    }

    @Override
    public int getTipType() {
        // The code is 1007 when tradeType is null, empty or "undefined" in any letter case. "long"
        // in any case gives 1006, and every other value, including "short" or an unknown word,
        // gives 1008. Example: "LONG" passes both checks and returns 1006.
        int tipType = 1007;
        if (!TextUtils.isEmpty(tradeType) && !TRADE_TYPE_UNDEFINED.equalsIgnoreCase(tradeType)) {
            if (TRADE_TYPE_LONG.equalsIgnoreCase(tradeType)) {
                tipType = 1006;
            } else {
                tipType = 1008;
            }
        }
        return tipType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getEventIndex() {
        return eventIndex;
    }

    public void setEventIndex(int eventIndex) {
        this.eventIndex = eventIndex;
    }

    public int[] getEventLineMidMax() {
        return eventLineMidMax;
    }

    /**
     * Stores the caller's array itself, so later edits to that array show through
     * getEventLineMidMax.
     */
    public void setEventLineMidMax(int[] eventLineMidMax) {
        this.eventLineMidMax = eventLineMidMax;
    }

    public boolean isNeedScrollLayout() {
        return needScrollLayout;
    }

    public void setNeedScrollLayout(boolean needScrollLayout) {
        this.needScrollLayout = needScrollLayout;
    }

}
