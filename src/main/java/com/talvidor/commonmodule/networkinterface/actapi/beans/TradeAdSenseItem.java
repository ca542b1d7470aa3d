/*
 * Models one ad slot whose display is rationed. extras carries a total show count and a show
 * interval in days, while remainCount and lastShowTime track local usage. isNeedShow checks both
 * before a display, and showCountAdd records it. remainCount starts at zero and nothing in this
 * class sets it from getTotalCount, so isNeedShow stays false until a caller assigns it.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.services.operation.bean.SourceInfo;

import java.io.Serializable;
import java.util.Map;

public class TradeAdSenseItem implements Serializable {

    public String id;
    public String imgUrl;
    public String linkUrl;
    public String title;
    public String advertType;
    public String advertCode;
    private Map<String, Object> extras;
    private SourceInfo sourceInfo;
    public int remainCount;//剩余展示次数
    public long lastShowTime;//上次展示时间
    public long pvTime;//当前页面曝光时间

    public static final String SHOW_COUNT = "count";//展示次数
    public static final String SHOW_INTERVAL = "interval";//展示间隔（天）
    public int localResId;


    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public TradeAdSenseItem() {
    }

    /**
     * Builds an item that carries only a local resource id; every other field keeps its default.
     */
    public TradeAdSenseItem(int resId) {
        localResId = resId;
    }

    public int getTotalCount() {
        // Converts the count entry from extras through NumberUtils and truncates it to an int;
        // with no extras the total is 0.
        return extras == null ? 0 : NumberUtils.toBigDecimal(extras.get(SHOW_COUNT)).intValue();
    }

    public boolean isNeedShow() {
        // Shows only when extras has an interval entry and at least one showing remains; every
        // other case returns false.
        if (extras != null && extras.containsKey(SHOW_INTERVAL) && remainCount > 0) {
            long nd = 1000L * 3600 * 24;
            // Converts days to milliseconds through BigDecimal, so fractions work: an interval of
            // 2 gives 172,800,000 ms, and 0.5 gives 43,200,000.
            long showInterval = NumberUtils.toBigDecimal(extras.get(SHOW_INTERVAL)).multiply(NumberUtils.toBigDecimal(nd)).longValue();//展示广告的时间间隔
            long currentTime = System.currentTimeMillis();
            // The comparison is strict, so a check exactly one interval after the last showing
            // still returns false; with lastShowTime at 0 the first check passes.
            return currentTime - this.lastShowTime > showInterval;
        }
        return false;

    }

    /**
     * Uses up one showing and stamps the current time, so the next isNeedShow waits a full
     * interval from now.
     */
    public void showCountAdd() {
        --this.remainCount;
        this.lastShowTime = System.currentTimeMillis();
    }
}
