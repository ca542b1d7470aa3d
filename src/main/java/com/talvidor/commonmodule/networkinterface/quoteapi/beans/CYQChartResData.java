package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A ticker's chip distributions by day, with the ticker's time zone id (tz).
 */
public class CYQChartResData implements Serializable {
    public String tz;
    public List<CYQChartData> data;
}
