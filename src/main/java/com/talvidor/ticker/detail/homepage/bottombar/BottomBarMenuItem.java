package com.talvidor.ticker.detail.homepage.bottombar;

import android.view.View;

import com.talvidor.core.framework.BaseApplication;

/**
 * One entry of the ticker page's bottom bar (and of its More panel and the top menu): the menu id,
 * the text and icon-font string resources, the sort order that places it in the bar, and the
 * layout weight the bar gives it. It remembers the view it is shown in.
 */
public class BottomBarMenuItem {

    private final TickerBottomBarView.MenuId menuId;
    private final int textRes;
    private final int iconRes;
    private final int sortOrder;
    private float weight;
    private int offset;
    private String title;
    private boolean visible = true;
    private boolean visibleInBar = true;
    private boolean enabled = true;
    private boolean highlighted;
    private boolean moved;
    private boolean isNew;
    private View boundView;
    private MenuItemView itemView;

    public BottomBarMenuItem(TickerBottomBarView.MenuId menuId, int textRes, int iconRes, int sortOrder) {
        this(menuId, textRes, iconRes, sortOrder, 1.0f);
    }

    public BottomBarMenuItem(TickerBottomBarView.MenuId menuId, int textRes, int iconRes, int sortOrder, float weight) {
        this.menuId = menuId;
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.sortOrder = sortOrder;
        this.weight = weight;
    }

    public TickerBottomBarView.MenuId getMenuId() {
        return menuId;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * The icon-font glyph of iconRes; empty for items without an icon (the extra item).
     */
    public String getIconText() {
        if (iconRes == 0) {
            return "";
        }
        return BaseApplication.instance.getString(iconRes);
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The text to show: the title set by the caller, else the text resource.
     */
    public String getTitle() {
        if (title == null && textRes != 0) {
            return BaseApplication.instance.getString(textRes);
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisibleInBar() {
        return visibleInBar;
    }

    /**
     * Trade gives up its place in the bar while the extra view is shown; its view is hidden, not
     * removed.
     */
    public void setVisibleInBar(boolean visibleInBar) {
        this.visibleInBar = visibleInBar;
        if (itemView != null) {
            itemView.setVisibility(visibleInBar ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if (itemView != null) {
            itemView.setSelected(highlighted);
        }
    }

    /**
     * Only items the bar draws itself go to the More panel; Trade, Option, the paper-trading
     * button, the extra view and More itself stay in the bar.
     */
    public boolean isMovable() {
        switch (menuId) {
            case Trade:
            case option:
            case Simulated:
            case Extra:
            case More:
                return false;
            default:
                return true;
        }
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * A MenuItemView is the bar's cell for this item; any other view (the trade or option button,
     * the extra view) is the content that the cell shows in place of icon and text.
     */
    public void bindView(View view) {
        if (view instanceof MenuItemView) {
            this.itemView = (MenuItemView) view;
        } else {
            this.boundView = view;
        }
    }

    public View getBoundView() {
        return boundView;
    }

    public MenuItemView getItemView() {
        return itemView;
    }
}
