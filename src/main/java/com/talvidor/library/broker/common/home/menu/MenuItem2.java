/*
 * A single menu entry with a key, text, icon resource and new-badge flag, tagged with the ITEM
 * view type. It is built only through its Builder, and its icon color may be filled in later by
 * MenuGroup.Builder.addItem.
 */
package com.talvidor.library.broker.common.home.menu;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.broker.common.home.menu.adapter.MenuViewType;

public class MenuItem2 extends ListItem {
    private String key;
    private String text;
    private int icon;
    private boolean showNewIcon = false;
    private int iconColor;

    private MenuItem2(Builder builder) {
        // The ITEM ordinal is what routes this entry to ItemViewHolder or ItemPadViewHolder in
        // MenuAdapter.
        viewType = MenuViewType.ITEM.ordinal();

        key = builder.key;
        text = builder.text;
        icon = builder.icon;
        showNewIcon = builder.showNewIcon;
        iconColor = builder.iconColor;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconColor() {
        return iconColor;
    }

    /**
     * setIconColor is the only mutator; MenuGroup.Builder.addItem uses it to give uncolored items
     * the group color.
     */
    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public boolean isShowNewIcon() {
        return showNewIcon;
    }

    public static class Builder {
        private String key;
        private String text;
        private int icon;
        /**
         * The builder has no setter for iconColor or showNewIcon, so every built item starts with
         * color 0 and no badge until a group recolors it.
         */
        private int iconColor;

        private boolean showNewIcon = false;

        public Builder(String key) {
            this.key = key;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public MenuItem2 build() {
            return new MenuItem2(this);
        }
    }
}
