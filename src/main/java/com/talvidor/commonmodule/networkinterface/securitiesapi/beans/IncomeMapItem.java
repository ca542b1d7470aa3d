package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * The value of one row (a LableItem's key) of a financial statement in one period, and its change
 * year on year.
 */
public class IncomeMapItem implements Serializable {
    public String value;
    public double yoy;
}
