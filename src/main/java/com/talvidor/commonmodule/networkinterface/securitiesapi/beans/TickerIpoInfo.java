/*
 * Holds IPO details for one ticker in two nested beans: LifeCycleBean for progress, dates, pricing
 * and listing, and IndicatorBean for valuation and business text. Most values stay strings, so
 * callers do their own parsing.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

import javax.annotation.Nullable;

public class TickerIpoInfo implements Serializable {

    public LifeCycleBean lifeCycle;
    public IndicatorBean indicator;

    /**
     * Nested beans must be Serializable too, or serializing a TickerIpoInfo that holds them throws
     * NotSerializableException.
     */
    public static class LifeCycleBean implements Serializable {

        public int step;
        public String prospectusPublishDate;
        public String issuePriceRange;
        public String issuePrice;
        public String prospectus;
        public String issueShares;
        public String totalShares;
        public String purchaseStartDate;
        public String purchaseEndDate;
        public String fwProspectusLink;
        public String displayZone;
        public String timeZone;
        public String listDate;
        public int listStatus;
        /**
         * May be null when absent, so check it before use.
         */
        @Nullable
        public String roadShowUrl;
        public long scheduledOpenTime;
    }

    public static class IndicatorBean implements Serializable {

        public String industry;
        public String proceedsUse;
        public String ps;
        public String advantage;
        public String pe;
        public String marketValue;
        public String competition;
        public String pb;
    }
}
