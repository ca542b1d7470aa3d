/*
 * Data holder for an indicator list entry: it pairs an integer indicator type with a display name;
 * the no-argument constructor leaves them 0 and null.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog;

import com.talvidor.core.framework.baseui.model.ListItem;

public class IndicatorConfig extends ListItem {
    public int indicatorType;
    public String mainName;

    public IndicatorConfig() {
    }

    public IndicatorConfig(int indicatorType, String mainName) {
        this.indicatorType = indicatorType;
        this.mainName = mainName;
    }
}
