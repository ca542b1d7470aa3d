package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * One entry of the main indicator menu: id is what the indicator request takes, key the data key
 * it stands for. isSelected belongs to the screen.
 */
public class MainIndicatorMenu implements Serializable {
    private String id;
    private String name;
    private String key;
    private boolean isSelected;
    /** Whether the indicator's values are percentages (set by the screen). */
    private boolean isPercent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPercent() {
        return isPercent;
    }

    public void setPercent(boolean percent) {
        isPercent = percent;
    }
}
