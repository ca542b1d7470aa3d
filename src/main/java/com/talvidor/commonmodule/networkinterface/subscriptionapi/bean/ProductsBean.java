/*
 * One product inside a group: ownership, expiry, status, a numeric dataLevel with its display text
 * dataLevelStr, a price summary and its ItemsBean list. GroupsBeanViewModel reads the first
 * product's dataLevelStr, own and productUuid, and its first item's itemId.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;
import java.util.List;

public class ProductsBean implements Serializable {

    public String productUuid;
    public String groupUuid;
    public String title;
    public long expireStamp;
    public String updateAt;
    public int status;
    public boolean own;
    public String effectItemId;
    public int dataLevel;
    public String dataLevelStr;
    public int order;
    public double minPrice;
    public String minPriceItemId;
    public String minPriceStr;

    public List<ItemsBean> items;
}
