package com.talvidor.commonmodule.globalsearch.item.list;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * Title row of the search landing list. A history header shows the delete action; otherwise an
 * optional right title opens mRightTitleClickedJumpString.
 */
public class HeaderItem extends ListItem {
    public String mTitle;
    public String mRightTitle;
    public String mRightTitleClickedJumpString;
    public boolean isHostory;

    public HeaderItem(String title) {
        this.mTitle = title;
        this.viewType = 240;
    }
}
