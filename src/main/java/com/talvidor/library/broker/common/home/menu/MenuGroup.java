/*
 * A header row for the menu list: a group name plus the items built under it. It is tagged with
 * the GROUP view type so the adapter builds a group holder for it.
 */
package com.talvidor.library.broker.common.home.menu;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.broker.common.home.menu.adapter.MenuViewType;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup extends ListItem {
    private String groupName;
    private List<MenuItem2> menuItems;
    private int groupColor;

    private MenuGroup(Builder builder) {
        // viewType is inherited from ListItem, and MenuAdapter compares it with MenuViewType
        // ordinals to choose the holder.
        viewType = MenuViewType.GROUP.ordinal();

        groupName = builder.name;
        // items stays null when addItem was never called, so getMenuItems returns null rather than
        // an empty list for an empty group.
        menuItems = builder.items;
        groupColor = builder.color;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<MenuItem2> getMenuItems() {
        return menuItems;
    }

    public static class Builder {
        private String name;
        private List<MenuItem2> items;
        private int color;

        public Builder(String name, int color) {
            this.name = name;
            this.color = color;
        }

        public Builder addItem(MenuItem2 menuItem) {
            if (items == null) {
                items = new ArrayList<>();
            }

            // Items without their own icon color inherit the group's color
            if (menuItem.getIconColor() == 0) {
                // The item is changed in place. For example, a group built with color C turns an
                // item whose color is 0 into color C, while an item with any non-zero color keeps
                // it.
                menuItem.setIconColor(color);
            }

            items.add(menuItem);
            return this;
        }

        public MenuGroup build() {
            return new MenuGroup(this);
        }
    }
}
