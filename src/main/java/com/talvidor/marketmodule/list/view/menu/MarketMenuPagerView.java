/*
 * A single pager page: a horizontal row of MarketMenuItemView children, each with weight 1, so
 * they share the row width equally.
 */
package com.talvidor.marketmodule.list.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Space;

import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class MarketMenuPagerView extends LinearLayout {

    private Context context;

    public MarketMenuPagerView(Context context) {
        this(context, null);
    }

    public MarketMenuPagerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MarketMenuPagerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setData (List<MarketMenuListData.MarketMenuItemData> menuItems) {
        // Empty input returns before removeAllViews, so the previous row stays in place.
        if (CollectionUtils.isEmpty(menuItems)) {
            return;
        }

        removeAllViews();
        int menuCount = menuItems.size();
        for (int i = 0; i < menuCount; i++) {
            MarketMenuItemView itemView = new MarketMenuItemView(context);
            itemView.setData(menuItems.get(i));
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            addView(itemView, layoutParams);
        }

        // A trailing Space keeps the total weight at four, so items on a short page are the same
        // width as on a full page. With 3 items the space gets weight 1 and each item a quarter of
        // the row.
        if (menuCount < 4) {
            Space fillSpace = new Space(context);
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 4 - menuCount;
            addView(fillSpace, layoutParams);
        }
    }
}
