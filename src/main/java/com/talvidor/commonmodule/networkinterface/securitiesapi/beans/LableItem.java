package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * One row label of a financial statement table: the key its values are looked up by, the name
 * shown, and whether the row is a total shown in bold.
 */
public class LableItem implements Serializable {
    public String key;
    public String name;
    public boolean isBold;
}
