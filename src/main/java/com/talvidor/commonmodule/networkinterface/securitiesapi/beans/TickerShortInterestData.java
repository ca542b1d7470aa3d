/*
 * One short interest row extending ListItem, with its values kept as strings plus an int index.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.framework.baseui.model.ListItem;

public class TickerShortInterestData extends ListItem {
    public String settlementDate;
    public String shortInterst;
    public String daysToCover;
    public int index;
}
