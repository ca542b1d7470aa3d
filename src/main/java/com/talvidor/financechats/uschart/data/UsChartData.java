/*
 * Holds one chart payload as a plain serializable bean: a version number, a TermSummary of
 * per-horizon readings, a list of SupportResistance entries and a list of TcEvent items. Every
 * field stays null or zero until its setter runs. The lists are stored and returned as the same
 * references, with no copying.
 */
package com.talvidor.financechats.uschart.data;

import com.talvidor.financechats.uschart.data.model.SupportResistance;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.data.model.TermSummary;

import java.io.Serializable;
import java.util.List;

public class UsChartData implements Serializable {
    private long version;
    private TermSummary summary;
    /**
     * Each entry pairs a price period with support and resistance lengths; null entries are not
     * filtered here.
     */
    private List<SupportResistance> supportandresistance;
    private List<TcEvent> events;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public TermSummary getSummary() {
        return summary;
    }

    public void setSummary(TermSummary summary) {
        this.summary = summary;
    }

    public List<SupportResistance> getSupportandresistance() {
        return supportandresistance;
    }

    public void setSupportandresistance(List<SupportResistance> supportandresistance) {
        this.supportandresistance = supportandresistance;
    }

    public List<TcEvent> getEvents() {
        return events;
    }

    public void setEvents(List<TcEvent> events) {
        this.events = events;
    }
}
