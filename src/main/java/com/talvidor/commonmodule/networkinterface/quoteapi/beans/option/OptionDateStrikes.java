package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import java.io.Serializable;
import java.util.List;

/**
 * One expiration date of api/quote/option/query/options: its strikes, each with the call and the
 * put of that strike.
 */
public class OptionDateStrikes implements Serializable {
    public String expireDate;
    public String unSymbol;
    public List<OptionSimpleInfoWrapper> options;

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getUnSymbol() {
        return unSymbol;
    }

    public void setUnSymbol(String unSymbol) {
        this.unSymbol = unSymbol;
    }

    public List<OptionSimpleInfoWrapper> getOptions() {
        return options;
    }

    public void setOptions(List<OptionSimpleInfoWrapper> options) {
        this.options = options;
    }
}
