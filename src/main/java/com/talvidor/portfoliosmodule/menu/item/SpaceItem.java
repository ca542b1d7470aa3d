/*
 * Spacer row; the adapter sets its Space view to this pixel height.
 */
package com.talvidor.portfoliosmodule.menu.item;

public class SpaceItem extends MenuListItem {

    public int height;

    public SpaceItem(int height) {
        viewType = VIEW_TYPE_EMPTY;
        this.height = height;
    }
}
