package com.talvidor.commonmodule.views.keyboard;

import android.content.Context;

/**
 * A PopupListView used as a picker (the currency of a chart, say), with tighter rows.
 */
public class PickerPopup<T extends PopupItem> extends PopupListView<T> {

    public PickerPopup(Context context) {
        super(context);
        setSpacing(8f);
    }
}
