/*
 * List row of view type 104 holding a chart view model and the time zone it is drawn in.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.item;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

import java.util.TimeZone;

public class ChartViewItem extends ListItem {

    public ChartViewModelV3 chartViewModel;
    public TimeZone timeZone;

    {
        viewType = 104;
    }
}
