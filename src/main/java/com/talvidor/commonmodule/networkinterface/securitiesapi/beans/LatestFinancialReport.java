/*
 * Serializable earnings report entry: ticker info and ids, region, release date, weight, heat and
 * a live flag, plus qualifier, projected EPS and an occur date with its time zone and UTC offset.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.commonmodule.config2.TickerInfo;

import java.io.Serializable;
import java.util.Date;

/* 实时业绩公告 */
public class LatestFinancialReport implements Serializable {
    public TickerInfo tickerTuple;
    public int regionId;
    public int tickerId;
    public Date releaseDate;
    public float weight;
    public int heat;
    public boolean isLive;
    public String qualifier;
    public String projEps;
    public String occurDate;
    public String timeZone;
    public String utcOffset;

}
