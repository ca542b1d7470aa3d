package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

import java.io.Serializable;

/**
 * How many analysts rate a ticker strong buy, buy, hold, underperform and sell.
 */
public class RatingSpreadInfo implements Serializable {
    public float strongBuy;
    public float buy;
    public float hold;
    public float underPerform;
    public float sell;
}
