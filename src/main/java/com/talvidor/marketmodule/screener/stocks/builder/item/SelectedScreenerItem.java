/*
 * Row for a screener parameter the user has picked, carrying required, selected and selectable
 * flags, display and real values, and predefine id and type strings.
 */
package com.talvidor.marketmodule.screener.stocks.builder.item;

public class SelectedScreenerItem extends ScreenerItem {

    public boolean required; // 屏参是否必填

    public boolean mIsSelected;
    public boolean mIsSelectable;
    public String mScreenerName;

    // 展示用的值
    public String mSelectedScreenerOptionDesc;
    // 真实选择的值
    public String mSelectedScreenerOptionValue;
    public String predefineId;
    public String type;

    public SelectedScreenerItem() {
        this.viewType = TYPE_SELECTED_ITEM;
    }
}
