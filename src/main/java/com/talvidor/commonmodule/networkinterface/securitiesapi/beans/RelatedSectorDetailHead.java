package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * A sector's headline: its change and how many of its tickers rose, fell or stayed flat.
 */
public class RelatedSectorDetailHead implements Serializable {
    public String changeRatio;
    public int upNumber;
    public int downNumber;
    public int flatNum;
}
