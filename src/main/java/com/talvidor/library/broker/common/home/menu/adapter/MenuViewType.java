package com.talvidor.library.broker.common.home.menu.adapter;

/**
 * Row kinds of the trade home menu; the adapter takes a row's view type from the ordinal.
 */
public enum MenuViewType {
    GROUP,
    ITEM,
    OPEN_ACCOUNT
}
