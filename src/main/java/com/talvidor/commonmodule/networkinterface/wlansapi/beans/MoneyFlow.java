package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;

/**
 * Money flowing in and out of a ticker by order size (large, medium, small), with each flow's share.
 */
public class MoneyFlow implements Serializable {
    private double newLargeInflow;
    private double newLargeInflowRatio;
    private double newLargeOutflow;
    private double newLargeOutflowRatio;
    public double mediumInflow;
    public double mediumInflowRatio;
    public double mediumOutflow;
    public double mediumOutflowRatio;
    public double smallInflow;
    public double smallInflowRatio;
    public double smallOutflow;
    public double smallOutflowRatio;
    /**
     * The day's main (large-order) inflow and outflow; their difference is the day's net main flow.
     */
    public float majorInflow;
    public float majorOutflow;

    public double getNewLargeInflow() {
        return newLargeInflow;
    }

    public void setNewLargeInflow(double newLargeInflow) {
        this.newLargeInflow = newLargeInflow;
    }

    public double getNewLargeInflowRatio() {
        return newLargeInflowRatio;
    }

    public void setNewLargeInflowRatio(double newLargeInflowRatio) {
        this.newLargeInflowRatio = newLargeInflowRatio;
    }

    public double getNewLargeOutflow() {
        return newLargeOutflow;
    }

    public void setNewLargeOutflow(double newLargeOutflow) {
        this.newLargeOutflow = newLargeOutflow;
    }

    public double getNewLargeOutflowRatio() {
        return newLargeOutflowRatio;
    }

    public void setNewLargeOutflowRatio(double newLargeOutflowRatio) {
        this.newLargeOutflowRatio = newLargeOutflowRatio;
    }
}
