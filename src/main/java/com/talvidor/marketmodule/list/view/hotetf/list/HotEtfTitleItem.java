/*
 * A grid header row holding a group title, created with view type 3, which the list adapter draws
 * full-width.
 */
package com.talvidor.marketmodule.list.view.hotetf.list;

import com.talvidor.core.framework.baseui.model.ListItem;

public class HotEtfTitleItem extends ListItem {

    public String title;

    public HotEtfTitleItem(String title) {
        this.title = title;
        this.viewType = 3;
    }
}
