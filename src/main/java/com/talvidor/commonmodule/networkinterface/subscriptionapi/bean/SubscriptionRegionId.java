package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

/**
 * Request body of the product list: the user's country or region id.
 */
public class SubscriptionRegionId implements Serializable {

    public int regionId;

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
