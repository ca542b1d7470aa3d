/*
 * Keeps per-ticker quantity rules with the epoch-millisecond time they were stored.
 * isCacheAvailable treats them as valid only off an emulator and within 14,400,000 ms
 * (4*3600*1000) of lastUpdateTime.
 */
package com.talvidor.library.tradenetwork.bean.summary;

import com.talvidor.core.framework.BaseApplication;

import java.io.Serializable;
import java.util.List;

/*
    动态缓存标的可查询数量
 */
public class TickerQuantityCache implements Serializable {
    public String tickerId;
    public long lastUpdateTime; // 更新时间
    public List<QuantityInfo> infos; // 缓存数据

    public static class QuantityInfo implements Serializable {
        public String quantityType;
        public String minQuantity;
        public String minQuantityInc;
        public String currency;
        public String displayType;

    }

    // 缓存是否有效,默认4小时自动过期
    public boolean isCacheAvailable() { return !BaseApplication.instance.isEmulator() && (System.currentTimeMillis() - lastUpdateTime) <= 4*3600*1000;}
}
