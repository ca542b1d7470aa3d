package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import android.text.TextUtils;

import com.talvidor.core.framework.bean.TickerQuote;

/**
 * A ticker quote as the market lists send it, with the extended-hours position (price, change
 * and ratio) and the trading state (faStatus, haltRsn).
 */
public class WlasTickerTuple extends TickerQuote {
    public String positionPrice;
    public String positionChange;
    public String positionChangeRatio;
    public String faStatus;
    public String haltRsn;

    /**
     * The price to show now: the latest trade price, or the close when there is none.
     */
    public String getCurPrice() {
        return TextUtils.isEmpty(price) ? close : price;
    }
}
