/*
 * Holds one row of purchase history for display: identifiers, strings the caller has already
 * formatted for price, date and cycle, the order status, and the raw creation and expiry stamps,
 * all as public fields set once by the constructor.
 */
package com.talvidor.subscription.list.item;

import com.talvidor.core.framework.baseui.model.ListItem;

public class HistoryItem extends ListItem {
    public String itemId;
    public String groupTitle;
    public String dataLevelStr;
    public int orderStatus;
    public String cost;
    public String date;
    public String cycle;
    public Long createStamp;
    public Long expireStamp;
    public Boolean isTrial;
    public String limitArea;

    public HistoryItem(String itemId, String groupTitle, String dataLevelStr, int orderStatus, String cost, String date, String cycle, Long createStamp, Long expireStamp, Boolean trial, String limitArea) {
        this.itemId = itemId;
        this.groupTitle = groupTitle;
        this.dataLevelStr = dataLevelStr;
        this.orderStatus = orderStatus;
        this.cost = cost;
        this.date = date;
        this.cycle = cycle;
        this.createStamp = createStamp;
        this.expireStamp = expireStamp;
        this.isTrial = trial;
        // The trial argument may be null; it is stored as false, so isTrial is never null after
        // construction.
        if (trial == null) {
            this.isTrial = false;
        }
        this.limitArea = limitArea;
    }
}
