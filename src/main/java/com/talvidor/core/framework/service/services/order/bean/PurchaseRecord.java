package com.talvidor.core.framework.service.services.order.bean;

import java.io.Serializable;

/**
 * One outcome of a store purchase: the status code, the store's message and token, and whether it
 * was paid.
 */
public class PurchaseRecord implements Serializable {

    public String accountId;
    public int status;
    public String orderId;
    public String message;
    public String purchaseToken;
    public boolean success;

    public PurchaseRecord(String accountId, int status, String orderId, String message, String purchaseToken, boolean success) {
        this.accountId = accountId;
        this.status = status;
        this.orderId = orderId;
        this.message = message;
        this.purchaseToken = purchaseToken;
        this.success = success;
    }
}
