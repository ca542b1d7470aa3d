package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One figure of the analysts' forecast of a statement (revenue, net income ...): its name, its
 * currency and its points, oldest period first.
 */
public class IncomeForecastBean implements Serializable {
    public String name;
    public String currency;
    public List<ForecastPoint> points;

    /**
     * One period: its label, the value reported (null for a period not reported yet) and the
     * analysts' mean estimate.
     */
    public static class ForecastPoint implements Serializable {
        public String date;
        public String value;
        public String forecast;
    }
}
