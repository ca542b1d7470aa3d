package com.talvidor.library.broker.common.order.setting.adapter;

/**
 * Section title of the amount settings list; with showEdit it also offers editing the section.
 */
public class HeaderItem extends OptionEntry {
    private final int titleResId;
    public boolean isShowEdit;

    public HeaderItem(int titleResId) {
        this(titleResId, false);
    }

    public HeaderItem(int titleResId, boolean isShowEdit) {
        this.viewType = 1;
        this.titleResId = titleResId;
        this.isShowEdit = isShowEdit;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
