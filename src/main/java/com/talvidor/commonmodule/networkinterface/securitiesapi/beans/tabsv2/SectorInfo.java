package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

import java.io.Serializable;

/**
 * An industry sector a ticker belongs to: its change, the counts of advancing, flat and declining
 * members, and its leading ticker (tickerTuple).
 */
public class SectorInfo implements Serializable {
    public long id;
    public int regionId;
    public String name;
    public String changeRatio;
    public int advancedNum;
    public int flatNum;
    public int declinedNum;
    public TickerDeputyData tickerTuple;
}
