package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import com.talvidor.core.framework.bean.TickerQuote;

import java.util.List;

/**
 * An underlying's quote with the option contracts asked for (data).
 */
public class TickerOptionDetailBean extends TickerQuote {
    private List<TickerOptionBean> data;

    public List<TickerOptionBean> getData() {
        return data;
    }

    public void setData(List<TickerOptionBean> data) {
        this.data = data;
    }
}
