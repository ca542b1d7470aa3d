package com.talvidor.commonmodule.views.keyboard;

/**
 * One row of a PopupListView: the text it shows.
 */
public class PopupItem {

    public String name;

    public PopupItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
