/*
 * Batches order changes into one combination request: new, modified and cancelled orders grouped
 * under one serialId and combinationType.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ComboOrderRequest implements Serializable {
    public String serialId;
    public ArrayList<TradeOrder> newOrders;
    public ArrayList<TradeOrder> modifyOrders;
    public ArrayList<Long> cancelOrders;
    public String combinationType;

    /**
     * The three lists start empty rather than null, so callers can add orders straight away.
     */
    public ComboOrderRequest() {
        newOrders = new ArrayList<>();
        modifyOrders = new ArrayList<>();
        cancelOrders = new ArrayList<>();
    }
}
