/*
 * Plain data holder for one header pop-up menu entry; HeaderMenuItemView reads its title, icon
 * fields, dialog text and flags to draw the entry and decide what a click does.
 */
package com.talvidor.ticker.detail.homepage.header.PopMemu;

import com.talvidor.core.framework.baseui.model.ListItem;

public class HeaderMenuItemModel extends ListItem {
    public final static int TYPE_SUB = 0;
    public final static int TYPE_TRADE = 1;
    public final static int TYPE_PTP = 2;

    public int iconRes;
    public String iconUrl;
    public String titleString;
    public String dialogString;
    public boolean owner;
    public String modelType;
    public boolean mainLandOwner;
    public boolean isDidDown;
    public String saxoLeverage;

}
