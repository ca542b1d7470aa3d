/*
 * Groups the marks attached to one TcEvent into trend marks, event marks and a single target-price
 * mark. Only eventMarkUp feeds TcEvent.findEventMinMax; the trend list and target-price mark are
 * only held here, and any of the three may be null.
 */
package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;
import java.util.List;

public class MarkUpGroup implements Serializable {
    private List<MarkUp> trendMarkUp;
    private List<MarkUp> eventMarkUp;
    private TargetPriceMarkUp targetPriceMarkUp;

    public List<MarkUp> getTrendMarkUp() {
        return trendMarkUp;
    }

    public void setTrendMarkUp(List<MarkUp> trendMarkUp) {
        this.trendMarkUp = trendMarkUp;
    }

    public List<MarkUp> getEventMarkUp() {
        return eventMarkUp;
    }

    public void setEventMarkUp(List<MarkUp> eventMarkUp) {
        this.eventMarkUp = eventMarkUp;
    }

    public TargetPriceMarkUp getTargetPriceMarkUp() {
        return targetPriceMarkUp;
    }

    public void setTargetPriceMarkUp(TargetPriceMarkUp targetPriceMarkUp) {
        this.targetPriceMarkUp = targetPriceMarkUp;
    }

}
