/*
 * Title row of the ratings block, added right after the ticker row.
 */
package com.talvidor.ticker.detail.tab.funds.performance.items;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * 基金评级表头
 */
public class RatingTitleModel extends ListItem {
    public RatingTitleModel() {
        viewType = 100005;
    }

    public String title;
}
