package com.talvidor.views.table;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.customviewmodule.R;

/**
 * Vertical list manager for tables. A horizontal drag never moves the list: it moves the scrolling
 * part of every visible row by dx instead, and the rows pass the offset on through their
 * listener. TableCustomRecyclerView allows one axis per gesture.
 */
public class TableLinearLayoutManager extends LinearLayoutManager {
    private boolean verticalScrollAllowed = true;
    private boolean horizontalScrollAllowed = true;

    public TableLinearLayoutManager(Context context) {
        super(context);
    }

    public void setVerticalScrollAllowed(boolean verticalScrollAllowed) {
        this.verticalScrollAllowed = verticalScrollAllowed;
    }

    public void setHorizontalScrollAllowed(boolean horizontalScrollAllowed) {
        this.horizontalScrollAllowed = horizontalScrollAllowed;
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollAllowed && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollAllowed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (itemView == null) {
                continue;
            }
            View scrollView = itemView.findViewById(R.id.item_table_Horizontal_scroll_layout);
            if (scrollView instanceof TableCustomHorizontalScrollView) {
                scrollView.scrollBy(dx, 0);
            }
        }
        return dx;
    }
}
