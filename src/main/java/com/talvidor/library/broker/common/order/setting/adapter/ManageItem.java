package com.talvidor.library.broker.common.order.setting.adapter;

/**
 * The row that opens the management of the saved amounts.
 */
public class ManageItem extends OptionEntry {

    public ManageItem() {
        this.viewType = 4;
    }
}
