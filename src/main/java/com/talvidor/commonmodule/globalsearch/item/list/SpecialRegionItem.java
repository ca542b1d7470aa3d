package com.talvidor.commonmodule.globalsearch.item.list;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * Takes the place of the notice and recommendations in special regions: the row shows the
 * function map list instead.
 */
public class SpecialRegionItem extends ListItem {
    public SpecialRegionItem() {
        this.viewType = 244;
    }
}
