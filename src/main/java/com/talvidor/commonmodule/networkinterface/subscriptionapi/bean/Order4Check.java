/*
 * Result record used when checking an order: a trade success flag and tip, a trade id, cost and
 * receipt, keyed by orderId. The no-argument constructor leaves every field unset, and the
 * six-argument one fills all of them in declaration order.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

//用来在查单时候使用
public class Order4Check implements Serializable {

    public String orderId;
    public boolean trdSuccess;
    public String trdTip;
    public String trdId;//交易单号
    public String cost;
    public String receipt; //凭证信息

    public Order4Check() {
    }

    public Order4Check(String orderId, boolean trdSuccess, String trdTip, String trdId, String cost, String receipt) {
        this.orderId = orderId;
        this.trdSuccess = trdSuccess;
        this.trdTip = trdTip;
        this.trdId = trdId;
        this.cost = cost;
        this.receipt = receipt;
    }

    @Override
    public String toString() {
        // Builds one line of labelled fields in declaration order; null fields print as "null".
        return "orderId: " + orderId + " trdSuccess: " + trdSuccess + " trdTip: " + trdTip + "trdId: " + trdId + " cost: " + cost + " receipt: " + receipt;
    }
}
