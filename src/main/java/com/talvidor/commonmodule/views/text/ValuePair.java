/*
 * Holds two display strings that both start as "--" and are read and replaced through plain
 * getters and setters.
 */
package com.talvidor.commonmodule.views.text;

/**
 * 一对文本值，默认显示 "--"
 */
public class ValuePair {
    private String primary = "--";
    private String secondary = "--";
    private boolean active = false;

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
