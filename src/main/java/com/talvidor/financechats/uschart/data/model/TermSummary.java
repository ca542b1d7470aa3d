/*
 * Bundles one id with three TermInfo readings, for the long, short and intermediate horizons;
 * UsChartData exposes it as its summary. Any of the three may be null until set, and a null one
 * prints as "null". toString prints them in the order intermediate, long, short, using each
 * TermInfo's own toString.
 */
package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;

public class TermSummary implements Serializable {
    private String id;
    private TermInfo longTerm;
    private TermInfo shortTerm;
    private TermInfo intermediateTerm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TermInfo getIntermediateTerm() {
        return intermediateTerm;
    }

    public void setIntermediateTerm(TermInfo intermediateTerm) {
        this.intermediateTerm = intermediateTerm;
    }

    public TermInfo getLongTerm() {
        return longTerm;
    }

    public void setLongTerm(TermInfo longTerm) {
        this.longTerm = longTerm;
    }

    public TermInfo getShortTerm() {
        return shortTerm;
    }

    public void setShortTerm(TermInfo shortTerm) {
        this.shortTerm = shortTerm;
    }

    @Override
    public String toString() {
        return "TermInfo{" +
                "id='" + id + '\'' +
                ", intermediateTerm=" + intermediateTerm +
                ", longTerm=" + longTerm +
                ", shortTerm=" + shortTerm +
                '}';
    }
}
