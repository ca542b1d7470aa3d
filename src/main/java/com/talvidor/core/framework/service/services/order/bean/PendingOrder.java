package com.talvidor.core.framework.service.services.order.bean;

import java.io.Serializable;

/**
 * An order created on the server whose payment has not been confirmed yet.
 */
public class PendingOrder implements Serializable {

    private String orderId;
    private String accountId;
    private String productId;
    private String channel;

    public String getOrderId() {
        return orderId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getProductId() {
        return productId;
    }

    public String getChannel() {
        return channel;
    }
}
