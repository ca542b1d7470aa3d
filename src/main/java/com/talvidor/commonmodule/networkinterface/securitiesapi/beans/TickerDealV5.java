/*
 * Trade deal list for one ticker: TickerDealItem entries, a last timestamp and a showTrdEx int, on
 * top of the empty BaseTickerDeal. tickerId is a boxed Integer and can be null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.framework.bean.TickerDealItem;

import java.util.ArrayList;

public class TickerDealV5 extends BaseTickerDeal {
    public Integer tickerId;
    public long lastTimestamp;
    public ArrayList<TickerDealItem> data;
    public int showTrdEx;
}
