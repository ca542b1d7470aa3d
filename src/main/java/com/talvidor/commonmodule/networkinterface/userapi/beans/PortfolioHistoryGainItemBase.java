package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * A portfolio's gain and gain ratio on one day (date as time, dateStr as text).
 */
public class PortfolioHistoryGainItemBase implements Serializable {
    public long date;
    public String dateStr;
    public String gain;
    public String gainRatio;
}
