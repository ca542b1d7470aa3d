package com.talvidor.library.trade.order.talvidor.combination.model;

import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.io.Serializable;

/**
 * One leg of a combination order being built. itemType 3 is the master row of OTO and OTOCO, 4 a
 * leg that follows it (every OCO leg is a 4). position is the number shown in the leg's title.
 */
public class OrderItem implements Serializable {

    public final int itemType;

    public TradeOrder placeOrder;

    /**
     * Set once the user has edited this leg, so price updates of the layout leave it alone.
     */
    public boolean hasUserChange;

    private int position;

    public OrderItem(int itemType) {
        this.itemType = itemType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
