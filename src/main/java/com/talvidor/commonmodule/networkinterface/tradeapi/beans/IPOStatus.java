/*
 * Wraps the per-ticker IPO status string from getBuyingIPOListStatus. The helpers call equals on
 * the constant, not on the field, so a null status gives false instead of throwing.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans;

import java.io.Serializable;

public class IPOStatus implements Serializable {
    private static final String ORDERED = "ORDERED";
    private static final String NO_ORDERED = "NO_ORDERED";
    private static final String UNAVAILABLE = "UNAVAILABLE";//该标的不支持申购

    public String status;

    /**
     * 已下单
     */
    public boolean hasOrdered() {
        return ORDERED.equals(status);
    }

    /**
     * 不支持申购
     */
    public boolean isNotAvailable() {
        return UNAVAILABLE.equals(status);
    }

}
