/*
 * Holds up to three related strings; unlike the other beans, it is not Serializable.
 */
package com.talvidor.library.tradenetwork.bean;

public class TradeStringHolder {
    public String primary;
    public String secondary;
    public String tertiary;
}
