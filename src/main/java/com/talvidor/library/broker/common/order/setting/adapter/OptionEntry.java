package com.talvidor.library.broker.common.order.setting.adapter;

/**
 * A row of the amount settings lists: viewType 1 header, 2 saved amount, 3 ratio option, 4 the
 * manage row.
 */
public class OptionEntry {
    public int viewType;
}
