package com.talvidor.ticker.detailsub.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical layout of the option chain list. A row is pinned while it sits at the top edge of
 * the list with part of it scrolled away (a group's date bar the user is inside of).
 */
public class OptionLayoutV2Manager extends LinearLayoutManager {

    public OptionLayoutV2Manager(Context context) {
        super(context, VERTICAL, false);
    }

    public boolean isItemPinned(View itemView) {
        return getDecoratedTop(itemView) < getPaddingTop() && getDecoratedBottom(itemView) > getPaddingTop();
    }
}
