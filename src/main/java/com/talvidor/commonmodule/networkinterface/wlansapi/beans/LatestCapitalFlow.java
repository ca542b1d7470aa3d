package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;

/**
 * The money flow (item) of one day (date).
 */
public class LatestCapitalFlow implements Serializable {
    public String date;
    public MoneyFlow item;
}
