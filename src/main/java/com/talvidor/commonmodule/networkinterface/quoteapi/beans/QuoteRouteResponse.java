package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The quote API routing table: which domain serves which path (by rule), its version, and how
 * often (seconds) to fetch it again.
 */
public class QuoteRouteResponse implements Serializable {
    public long version;
    public int interval;
    public List<QuoteRouteBean> routes;

    /**
     * One route: requests for path go to domain, as rule says.
     */
    public static class QuoteRouteBean implements Serializable {
        public String path;
        public String domain;
        public String rule;
    }
}
