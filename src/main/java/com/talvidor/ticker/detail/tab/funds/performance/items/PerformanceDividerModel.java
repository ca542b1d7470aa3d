/*
 * List item that carries only the view type of a divider row.
 */
package com.talvidor.ticker.detail.tab.funds.performance.items;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * 分割线
 */
public class PerformanceDividerModel extends ListItem {
    public PerformanceDividerModel() {
        viewType = 100002;
    }
}
