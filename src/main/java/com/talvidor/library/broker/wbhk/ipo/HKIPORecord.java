/*
 * List row holding one IPO subscription record. Prices and amounts stay strings and are formatted
 * for display, with the currency choosing the decimal digits.
 */
package com.talvidor.library.broker.wbhk.ipo;

import com.talvidor.core.framework.baseui.model.ListItem;

public class HKIPORecord extends ListItem {
    public String id;
    public String date;
    public String name;
    public String status;
    public String statusName;
    public String applyPrice;
    public int requestQuantity;
    public String requestAmount;
    public String currency;

    public String strikePrice;
    public int allottedQuantity;
    public String actualAmount;
    public String placeTime;
    public long placeTimeStamp;
}
