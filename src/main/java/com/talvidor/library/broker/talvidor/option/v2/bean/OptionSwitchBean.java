package com.talvidor.library.broker.talvidor.option.v2.bean;

/**
 * State of the bottom switch row of the option chart; type says which switch was used last.
 */
public class OptionSwitchBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
