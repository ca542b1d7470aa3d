package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import com.talvidor.commonmodule.config2.TickerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One calendar event as the server sends it. Which fields are filled depends on the kind of event
 * (economic data, earnings, ex-dividend, market holiday or IPO).
 */
public class BaseEconeomicEvent implements Serializable {
    // economic data
    public String regionISOCode;
    public String releaseDate;
    public String indicatorName;
    public String actualValue;
    public String expectedValue;
    public String priorValue;
    // earnings, ex-dividend and IPO
    public TickerInfo tickerTuple;
    public String projEps;
    public boolean isLive;
    public Bonus bonus;
    public Split split;
    // market holiday
    public String festivalName;
    public List<String> regionList;

    /**
     * Cash dividend per share.
     */
    public static class Bonus implements Serializable {
        public String perCash;
        public String currencyCode;
    }

    /**
     * Share split: splitFrom old shares become splitTo new shares.
     */
    public static class Split implements Serializable {
        public String splitFrom;
        public String splitTo;
    }
}
