package com.talvidor.core.framework.baseui.model;

/**
 * A row of a list: viewType picks the view the adapter shows it with; jumpUrl is where a tap on
 * the row leads.
 */
public class ListItem {
    public int viewType;
    public String jumpUrl;
}
