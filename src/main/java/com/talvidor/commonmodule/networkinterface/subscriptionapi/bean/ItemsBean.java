/*
 * One purchasable item of a product: ids, title, price and price text, type, order, trial cycle,
 * cycle and an activity flag. GroupsBeanViewModel checks whether itemId contains "mainland".
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

public class ItemsBean implements Serializable {

    public String itemId;
    public String productUuid;
    public String title;
    public String price;
    public String updateAt;
    public String type;
    public String priceStr;
    public int order;
    public int trialCycle;
    public int cycle;
    public int activityFlag;
}
