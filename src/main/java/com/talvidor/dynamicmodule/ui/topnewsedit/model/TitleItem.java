package com.talvidor.dynamicmodule.ui.topnewsedit.model;

/**
 * Header above the selected labels (isSelect true) or the labels still to add.
 */
public class TitleItem extends NewsLabelItem {
    public boolean isSelect;

    public TitleItem(boolean isSelect) {
        this.isSelect = isSelect;
        this.viewType = TYPE_TITLE;
    }
}
