/*
 * The same TC event chart layout as its parent, inflated from the feed variant of the layout
 * resource; all other behaviour is inherited.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.R;

public class TcEventChartInfoLayoutFeed extends TcEventChartInfoLayout{

    public TcEventChartInfoLayoutFeed(Context context) {
        super(context);
    }

    public TcEventChartInfoLayoutFeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TcEventChartInfoLayoutFeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_super_portrait_tc_forfeed;
    }
}
