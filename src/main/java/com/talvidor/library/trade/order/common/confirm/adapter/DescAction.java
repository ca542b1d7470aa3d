package com.talvidor.library.trade.order.common.confirm.adapter;

import android.view.View;

/**
 * The help icon at the end of a confirm row: its icon-font text, its colour, and what a tap on
 * it does.
 */
public interface DescAction {

    String getIconText();

    int getIconColor();

    void onClick(View view);
}
