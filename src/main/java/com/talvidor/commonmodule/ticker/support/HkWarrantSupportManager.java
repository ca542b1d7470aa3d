/*
 * Keeps one shared list of ticker ids marked unsupported for warrants, loaded once from the cache
 * as a JSON array of strings. A lookup answers supported unless the id is in the list.
 * setSupported changes the list and writes all of it back to the cache only when the answer
 * actually changes.
 */
package com.talvidor.commonmodule.ticker.support;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.model.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class HkWarrantSupportManager {
    private static HkWarrantSupportManager instance;
    private List<String> unsupportedList;

    public synchronized static HkWarrantSupportManager getInstance() {
        if (instance == null) {
            instance = new HkWarrantSupportManager();
        }
        return instance;
    }

    private HkWarrantSupportManager() {
        // If parsing throws, the cached value is reset to an empty string; whether it throws or
        // yields null, the list starts out empty.
        String listString = CacheManager.getInstance().get("hk_stock_un_support_warrant_list");
        try {
            unsupportedList = JSON.parseArray(listString, String.class);
        } catch (Exception e) {
            CacheManager.getInstance().put("hk_stock_un_support_warrant_list", "");
        }
        if (unsupportedList == null) {
            unsupportedList = new ArrayList<>();
        }
    }

    public boolean isSupported(String tickerId) {
        return !unsupportedList.contains(tickerId);
    }

    public boolean isSupported(TickerKey tickerKey) {
        // A null key counts as unsupported, whereas an unlisted id counts as supported.
        if (tickerKey == null) return false;
        return isSupported(tickerKey.tickerId);
    }

    public void setSupported(String tickerId, boolean isSupported) {
        // Checking first keeps duplicates out of the list and skips cache writes when nothing
        // changes; e.g. marking a listed id unsupported again does nothing.
        if (isSupported(tickerId) != isSupported) {
            if (isSupported) {
                unsupportedList.remove(tickerId);
            } else {
                unsupportedList.add(tickerId);
            }
            CacheManager.getInstance().put("hk_stock_un_support_warrant_list", JSON.toJSONString(unsupportedList));
        }
    }
}
