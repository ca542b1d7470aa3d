package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * A portfolio's performance set against an index over the same period: the index's gain ratio
 * on one day (date as time, dateStr as text).
 */
public class PortfolioIndexPkBean implements Serializable {
    public long date;
    public String dateStr;
    public String gainRatio;
}
