/*
 * Header row of the performance block, holding the period text, the ticker id and whether a
 * divider goes above it, with a view type of its own.
 */
package com.talvidor.ticker.detail.tab.funds.performance.items;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * 基金表现表头item
 */
public class PerformanceTimeHeaderModel extends ListItem {
    public PerformanceTimeHeaderModel(String time, String tickerId, boolean hasTopDivider) {
        this.time = time;
        this.tickerId = tickerId;
        this.hasTopDivider = hasTopDivider;
        viewType = 100001;
    }

    public String time;
    public String title;
    public String tickerId;
    public boolean hasTopDivider;
}
