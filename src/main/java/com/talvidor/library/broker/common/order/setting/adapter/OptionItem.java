package com.talvidor.library.broker.common.order.setting.adapter;

/**
 * A ratio option (such as a quarter of the buying power): the raw ratio and its label.
 */
public class OptionItem extends OptionEntry {
    private final String value;
    private final String showValue;

    public OptionItem(String value, String showValue) {
        this.viewType = 3;
        this.value = value;
        this.showValue = showValue;
    }

    public String getValue() {
        return value;
    }

    public String getShowValue() {
        return showValue;
    }
}
