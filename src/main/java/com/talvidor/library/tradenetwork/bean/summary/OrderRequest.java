/*
 * Carries an order's action, quantity, symbol and ticker type as plain strings.
 */
package com.talvidor.library.tradenetwork.bean.summary;

import java.io.Serializable;

public class OrderRequest implements Serializable {
    public String action;
    public String quantity;
    public String symbol;
    public String tickerType;

}
