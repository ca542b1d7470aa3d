package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One breakdown of the main businesses under its title, one row per business.
 */
public class ItemMainBusinessesBean implements Serializable {
    public String title;
    public List<SubItemMainBusinessesInfo> rows;
}
