/*
 * Carries one alert rule between the server and the app as plain fields behind getters and setters
 * that check and convert nothing. The numeric parts, alertId and timestamp, default to 0, while
 * every text field, including the rule's threshold, stays null until set, so readers must allow
 * for null.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * One alert rule as the server keeps it: field ("price", "percent", an indicator ...) crossing value
 * in direction type ("above", "below" ...), active "on" or "off". cycle is the older time
 * interval, newCycle the one used when the time-interval test is on.
 */
public class AlertRulesBean implements Serializable {
    /**
     * Identifies the rule; a bean never given one keeps 0.
     */
    private long alertId;
    private String field;
    private String type;
    /**
     * The threshold is kept as text, so turning it into a number, and handling a malformed one,
     * falls to the code that reads it.
     */
    private String value;
    private String valueStr;
    private String active;
    private long timestamp;
    private String remark;
    private String cycle;
    /**
     * Kept apart from cycle rather than overwriting it, so both intervals travel with the rule and
     * the reader picks one.
     */
    private String newCycle;
    private String unit;

    public long getAlertId() {
        return alertId;
    }

    public void setAlertId(long alertId) {
        this.alertId = alertId;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueStr() {
        return valueStr;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getNewCycle() {
        return newCycle;
    }

    public void setNewCycle(String newCycle) {
        this.newCycle = newCycle;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
