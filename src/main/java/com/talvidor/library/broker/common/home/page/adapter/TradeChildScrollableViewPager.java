package com.talvidor.library.broker.common.home.page.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.widget.ChildScrollableViewPager;

/**
 * The pager of the account pages on the trade home (assets, orders, P/L ...). Children tagged as
 * scrolling on their own keep horizontal drags, as in ChildScrollableViewPager.
 */
public class TradeChildScrollableViewPager extends ChildScrollableViewPager {

    public TradeChildScrollableViewPager(Context context) {
        super(context);
    }

    public TradeChildScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
