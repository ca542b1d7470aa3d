/*
 * Row for a filter that picks among several rules, keeping its chosen conditions in insertion
 * order alongside a display value, the real chosen value and a simple-select flag.
 */
package com.talvidor.marketmodule.screener.stocks.builder.item;

import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition;

import java.util.LinkedHashMap;

public class FilterChooseItem extends ScreenerItem {

    public LinkedHashMap<String, ScreenerCondition> mSelectedRuleMap = new LinkedHashMap<>();

    public String mScreenerName;

    // 展示用的值
    public String mSelectedScreenerOptionDesc;
    // 真实选择的值
    public String mSelectedScreenerOptionValue;
    // 是否是简单选择模式
    public boolean isSimpleSelect;

    public FilterChooseItem() {
        this.viewType = TYPE_FILTER_CHOOSE;
    }
}
