/*
 * Row for a range filter with the same fields as the choose row except the simple-select flag:
 * conditions in insertion order plus display and real values.
 */
package com.talvidor.marketmodule.screener.stocks.builder.item;

import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition;

import java.util.LinkedHashMap;

public class FilterRangeItem extends ScreenerItem {

    public LinkedHashMap<String, ScreenerCondition> mSelectedRuleMap = new LinkedHashMap<>();

    public String mScreenerName;

    // 展示用的值
    public String mSelectedScreenerOptionDesc;
    // 真实选择的值
    public String mSelectedScreenerOptionValue;

    public FilterRangeItem() {
        this.viewType = TYPE_FILTER_RANGE;
    }
}
