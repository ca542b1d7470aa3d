/*
 * Holds the id of a created exchange order, read by CurrencyExchangeModel.
 */
package com.talvidor.library.broker.wbhk.model;

import java.io.Serializable;

public class ExchangeOrderInfo implements Serializable {
    public String id;
}
