/*
 * One purchased item with its group's display fields, cost, order status, data level and
 * timestamps. It extends the raw BaseBean, so it also has success, code, msg and an untyped data
 * field. equals and hashCode use only orderId, as in Order, so entries with the same id count as
 * one.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

public class PurchaseOrderItem extends BaseBean implements Serializable {

    public String orderId;
    public String itemId;
    /**
     * Boxed Boolean, so it can stay null, unlike the primitive fields, which default to false or
     * zero.
     */
    public Boolean isTrial;
    public String groupUuid;
    public String groupTitle;
    public String groupSubTitle;
    public String groupRegionAlias;
    public int groupRegionId;
    public String groupIcon;
    public String title;
    public String cost;
    public int orderStatus;
    public String limitArea;
    public int cycle;
    public int dataLevel;
    public String dataLevelStr;
    public long expireStamp;
    public long createStamp;


    /**
     * The only constructor, so every instance starts with orderId, its equality key.
     */
    public PurchaseOrderItem(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PurchaseOrderItem) {
            PurchaseOrderItem order = (PurchaseOrderItem) o;
            return this.orderId == null ? order.orderId == null : this.orderId.equals(order.orderId);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        if (orderId != null) {
            return orderId.hashCode();
        }
        return 0;
    }
}
