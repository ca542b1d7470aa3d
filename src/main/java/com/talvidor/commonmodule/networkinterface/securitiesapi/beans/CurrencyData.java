/*
 * A plain serializable holder whose three values are only stored and returned through getters and
 * setters; nothing checks or links them.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * A currency the quotes know: its id, code and symbol.
 */
public class CurrencyData implements Serializable {
    /**
     * A primitive int, so a currency whose id is never set reads as 0, not null.
     */
    private int id;
    private String code;
    private String symbol;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
