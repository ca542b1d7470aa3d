package com.talvidor.commonmodule.views.keyboard.model;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * A preset amount chip of the quantity keyboard: the text shown and the value it puts in.
 */
public class AmountItem extends ListItem {

    private final String name;
    private final String value;

    public AmountItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
