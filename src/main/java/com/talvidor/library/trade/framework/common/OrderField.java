/*
 * Names the order-entry fields as constants, each with a display label from getName, covering the
 * base order fields first and the option fields after them.
 */
package com.talvidor.library.trade.framework.common;

public enum OrderField {
    LimitPrice("Limit Price"),
    StopPrice("Stop Price"),
    /**
     * Stop step is kept per broker, with one field for Saxo and one for Talvidor.
     */
    SaxoStopStep("Saxo Stop Step"),
    WBStopStep("Talvidor Stop Step"),
    Quantity("Quantity"),
    TimeInForce("TimeInForce"),
    OrderType("Order Type"),
    OrderAction("Order Action"),
    OrderAssetType("Order Asset Type"),
    OrderExtendedHours("Order ExtendedHours"),

    OptionDirection("Option Direction"),
    OptionStrikePrice("Option Strike Price"),
    OptionStrikeWidth("Option Strike Width"),
    OptionExpireDate("Option Expire Date"),
    OptionExpireDateWidth("Option Expire Date Width"),
    OptionMidPrice("Option Mid Price"),
    OptionStrategy("Option Strategy"),

    /**
     * Default carries an empty label, so getName returns "" for it rather than null.
     */
    Default("");

    private String name;

    OrderField(String name) {
        this.name=name;
    }

    public String getName() {
        return name;
    }
}
