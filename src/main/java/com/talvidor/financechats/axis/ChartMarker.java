/*
 * Holds one X-axis time label. Its position, text, time, next session start and day-end flag are
 * fixed at construction, while its visible and highlight flags can be switched later.
 */
package com.talvidor.financechats.axis;

import java.util.Date;

/**
 * 时间轴标签：X轴上某个位置显示的时间
 */
public class ChartMarker {
    /** 坐标位置，-1 表示尚未定位 */
    private int index;
    /** 显示的文字，为空时按时间显示 */
    private String text;
    /** 时间 */
    private Date date;
    /** 休市后的下一段开始时间，与 date 一起显示 */
    private Date nextDate;
    /** 是否是前一交易日的收尾标签 */
    private boolean dayEnd;
    /**
     * Both flags start false, so a new marker is hidden and not highlighted until a setter changes
     * it.
     */
    private boolean visible;
    private boolean highlight;

    public ChartMarker(int index, Date date) {
        // Short form: text and nextDate are null and dayEnd is false.
        this(index, null, date, null, false);
    }

    public ChartMarker(int index, String text, Date date, Date nextDate, boolean dayEnd) {
        this.index = index;
        this.text = text;
        this.date = date;
        this.nextDate = nextDate;
        this.dayEnd = dayEnd;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public Date getNextDate() {
        return nextDate;
    }

    public boolean isDayEnd() {
        return dayEnd;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}
