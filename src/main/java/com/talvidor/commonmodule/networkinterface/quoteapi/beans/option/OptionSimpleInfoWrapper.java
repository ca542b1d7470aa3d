package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import java.io.Serializable;

/**
 * The call and the put of one strike on one expiry date; either may be null when the chain has
 * no such contract.
 */
public class OptionSimpleInfoWrapper implements Serializable {
    public String expireDate;
    public String strikePrice;
    public TickerOptionBean call;
    public TickerOptionBean put;

    public OptionSimpleInfoWrapper() {
    }

    public OptionSimpleInfoWrapper(String expireDate, String strikePrice, TickerOptionBean call, TickerOptionBean put) {
        this.expireDate = expireDate;
        this.strikePrice = strikePrice;
        this.call = call;
        this.put = put;
    }
}
