/*
 * Serializable pair of string quantities for a position: the net quantity and the transferable
 * quantity.
 */
package com.talvidor.library.broker.common.position.model;

import java.io.Serializable;

public class PositionQuantity implements Serializable {
    public String netQty;
    public String canTransferQty;
}
