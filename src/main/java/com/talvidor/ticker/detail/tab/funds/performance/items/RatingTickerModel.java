/*
 * Row that carries only the ticker id; PerformanceAndRatingDataModel places it first in the
 * ratings block.
 */
package com.talvidor.ticker.detail.tab.funds.performance.items;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * 基金评级ticker item
 */
public class RatingTickerModel extends ListItem {
    public RatingTickerModel(String tickerId) {
        this.tickerId = tickerId;
        viewType = 100004;
    }

    public String tickerId;
}
