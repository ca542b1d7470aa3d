/*
 * Row holding the period text for the list PerformanceDataModel builds, with a view type distinct
 * from every other item here.
 */
package com.talvidor.ticker.detail.tab.funds.performance.items;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * 基金表现时间item
 */
public class PerformanceTimeModel extends ListItem {
    /**
     * @param performanceTime 时间维度
     */
    public PerformanceTimeModel(String performanceTime) {
        time = performanceTime;
        viewType = 100007;
    }

    public String time;
    public String title;
}
