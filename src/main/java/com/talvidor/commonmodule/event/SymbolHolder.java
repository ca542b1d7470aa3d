/*
 * Wraps one String, set at construction and exposed only through a getter.
 */
package com.talvidor.commonmodule.event;

public class SymbolHolder {
    private String value;
    public SymbolHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
