package com.talvidor.library.broker.common.order.setting.adapter;

/**
 * A saved order amount: the raw value and the text it is shown with.
 */
public class ChoiceItem extends OptionEntry {
    private final String value;
    private final String showValue;

    public ChoiceItem(String value, String showValue) {
        this.viewType = 2;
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
