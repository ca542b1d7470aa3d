/*
 * Describes a purchasable SKU on a payment channel; orderCost holds the amount actually paid and
 * priceStr holds the price text shown to the user.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

public class SkuId implements Serializable {

    public String channel;
    public String itemId;
    public String productUuid;
    public String title;
    public String description;
    public String orderCost; //实际付款金额
    public String priceStr; //描述价格
    public String type;
}
