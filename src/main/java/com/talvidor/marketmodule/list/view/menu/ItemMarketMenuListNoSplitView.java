/*
 * Behaves exactly like ItemMarketMenuListView: each constructor runs the matching parent
 * constructor, which inflates the layout and wires the pager, and then calls setupNoSplitLayout,
 * which adds nothing.
 */
package com.talvidor.marketmodule.list.view.menu;

import android.content.Context;
import android.util.AttributeSet;

public class ItemMarketMenuListNoSplitView extends ItemMarketMenuListView {


    public ItemMarketMenuListNoSplitView(Context context) {
        super(context);
        setupNoSplitLayout();
    }

    public ItemMarketMenuListNoSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupNoSplitLayout();
    }

    public ItemMarketMenuListNoSplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupNoSplitLayout();
    }

    private void setupNoSplitLayout() {

    }
}
