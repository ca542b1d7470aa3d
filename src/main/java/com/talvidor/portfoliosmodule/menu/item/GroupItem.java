/*
 * Menu section header; the adapter shows titleResId as a string resource.
 */
package com.talvidor.portfoliosmodule.menu.item;

public class GroupItem extends MenuListItem {

    public int titleResId;

    public GroupItem(int titleResId) {
        this.viewType = VIEW_TYPE_GROUP;
        this.titleResId = titleResId;

    }
}
