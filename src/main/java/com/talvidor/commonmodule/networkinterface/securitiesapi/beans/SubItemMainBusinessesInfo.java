package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * One business of a breakdown: its revenue (value), share of the total (ratio), year-on-year change
 * and gross profit ratio. color is given by the screen that draws it.
 */
public class SubItemMainBusinessesInfo implements Serializable {
    public String name;
    public String value;
    public String ratio;
    public String yoy;
    public String grossProfitRatio;
    public transient int color;
}
