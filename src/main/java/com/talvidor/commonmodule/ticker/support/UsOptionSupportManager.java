/*
 * Keeps one shared list of ticker ids marked as lacking options support, loaded once from the
 * cache as a JSON array of strings. A lookup answers supported unless the id is listed, and it
 * logs each answer at debug level. Overloads take a TickerKey or TickerBase and treat null as
 * unsupported. setSupported adds or removes the id and writes the whole list back to the cache
 * only when the answer actually changes.
 */
package com.talvidor.commonmodule.ticker.support;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class UsOptionSupportManager {
    private static UsOptionSupportManager instance;
    private List<String> notSupportedList;

    public synchronized static UsOptionSupportManager getInstance() {
        if (instance == null) {
            instance = new UsOptionSupportManager();
        }
        return instance;
    }

    private UsOptionSupportManager() {
        // If parsing throws, the cached value is reset to an empty string; whether it throws or
        // yields null, the list starts out empty.
        String listString = CacheManager.getInstance().get("us_stock_not_support_option_list");
        try {
            notSupportedList = JSON.parseArray(listString, String.class);
        } catch (Exception e) {
            CacheManager.getInstance().put("us_stock_not_support_option_list", "");
        }

        if (notSupportedList == null) {
            notSupportedList = new ArrayList<>();
        }
    }

    public boolean isSupported(String tickerId) {
        boolean ret = !notSupportedList.contains(tickerId);
        // Every lookup is logged, including the one setSupported makes before it changes the list.
        Logger2.d("USOptionSupportManager", tickerId + " isSupport :" + ret);
        return ret;
    }

    public boolean isSupported(TickerKey tickerKey) {
        if (tickerKey == null) return false;
        return isSupported(tickerKey.tickerId);
    }

    public boolean isSupported(TickerBase tickerBase) {
        // Null counts as unsupported here, the same as for a null TickerKey.
        if (tickerBase == null) return false;
        return isSupported(tickerBase.getTickerId());
    }

    public void setSupported(String tickerId, boolean isSupported) {
        // Comparing first keeps the list free of duplicates and avoids rewriting the cache when
        // the state is already as requested.
        if (isSupported(tickerId) != isSupported) {
            if (isSupported) {
                notSupportedList.remove(tickerId);
            } else {
                notSupportedList.add(tickerId);
            }
            CacheManager.getInstance().put("us_stock_not_support_option_list", JSON.toJSONString(notSupportedList));
        }
    }
}
