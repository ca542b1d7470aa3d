package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import com.talvidor.core.framework.bean.TickerQuote;

import java.io.Serializable;

/**
 * An ETF holding a company's stock: the ETF, its name and change, the shares it holds and their
 * weight in it (ratio).
 */
public class CompanyEtfListItem implements Serializable {
    public TickerQuote tickerTuple;
    public String name;
    public String changeRatio;
    public String shareNumber;
    public String ratio;
}
