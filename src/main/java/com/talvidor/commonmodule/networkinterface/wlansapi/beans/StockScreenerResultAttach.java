package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;

/**
 * The "attach" part of a screener query body: whether the user holds HK level-1 quotes, and the
 * region and broker the list is asked for (each may stay unset).
 */
public class StockScreenerResultAttach implements Serializable {
    public boolean hkexPrivilege;
    public String regionId;
    public String brokerId;
}
