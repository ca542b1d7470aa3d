/*
 * Three-column header row of view type 7; each field holds the string resource id for one column
 * title.
 */
package com.talvidor.marketmodule.list.viewmodel;

import com.talvidor.commonmodule.position.model.PositionItem;

public class ThreeItemHeaderViewModel extends PositionItem {

    public int firstItemNameStringId;
    public int secondItemNameStringId;
    public int thirdItemNameStringId;

    public ThreeItemHeaderViewModel() {
        this.viewType = 7;
    }
}
