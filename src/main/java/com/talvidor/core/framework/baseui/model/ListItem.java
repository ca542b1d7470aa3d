package com.talvidor.core.framework.baseui.model;

/**
 * A row of a list: viewType picks the view the adapter shows it with.
 */
public class ListItem {
    public int viewType;
}
