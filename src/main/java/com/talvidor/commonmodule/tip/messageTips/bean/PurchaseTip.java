/*
 * Holds the display fields of one purchase tip as a list item. All values are set once through the
 * constructor and kept as public fields, with price and end date stored as plain strings.
 */
package com.talvidor.commonmodule.tip.messageTips.bean;

import com.talvidor.core.framework.baseui.model.ListItem;

public class PurchaseTip extends ListItem {

    public String name;
    public String code;
    public String price;
    public String purchaseEndDate;
    public Integer type;

    public PurchaseTip(String name, String code, String price, String purchaseEndDate, Integer type) {
        this.name = name;
        this.code = code;
        this.price = price;
        this.purchaseEndDate = purchaseEndDate;
        this.type = type;
    }

}
