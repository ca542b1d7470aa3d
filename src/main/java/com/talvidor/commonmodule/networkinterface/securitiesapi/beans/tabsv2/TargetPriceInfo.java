package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * The analysts' target price of a ticker: the highest, lowest and mean target, and the current
 * price they are compared with, as display texts.
 */
public class TargetPriceInfo extends ListItem {
    public String current;
    public String high;
    public String low;
    public String mean;
}
