/*
 * Mutable row of the strategy picker; the presenter's buildItems sets names, key, selection,
 * texts, legs, detail link, enabled flag and sortOrder, and rows are ordered by ascending
 * sortOrder.
 */
package com.talvidor.commonmodule.option.strategy.selecter;

import com.talvidor.commonmodule.option.strategy.leg.DescribeInfo;

import java.util.List;

public class StrategySelectItem {
    public String subtitle = "";
    public String strategyKey = "";
    public String displayName = "--";
    public String summary = "";
    public String detailUrl = "";
    public String tag = "";
    public boolean isHidden = false;
    public boolean isSelected = false;
    public int legCount = 1;
    public String iconUrl = "";
    public List<DescribeInfo> legs = null;
    public boolean isEnabled = false;
    public String extra = "";
    public String strategyName = "";
    public int sortOrder = 0;
}
