/*
 * The user's right to a product: whether it is held, its expiry time, auto-renewal, whether the
 * user can subscribe, and an orderType compared against ORDER_TYPE_FREE or ORDER_TYPE_BUY.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

public class RightsBean implements Serializable {

    public static final int ORDER_TYPE_FREE = 0;
    public static final int ORDER_TYPE_BUY = 1;
    public boolean hasRight;
    public long expireTime;
    public boolean autoRenewal;
    public boolean canSubscribe;
    public int orderType;
}
