/*
 * Hosts a short-bar chart by building a ShortBarChartViewHolder with this layout as parent and the
 * value 101, then adding the holder's itemView as a child. Every constructor runs that setup, so
 * setData can always pass data straight to the holder's bind.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.ticker.detail.tab.stock.toolkits.item.ShortBarsItem;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortBarChartViewHolder;

public class ShortBarChartView extends LinearLayout {

    private ShortBarChartViewHolder holder;

    public ShortBarChartView(Context context) {
        super(context);
        initChart();
    }

    public ShortBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public ShortBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart();
    }

    private void initChart() {
        // The holder is created before addView because the child added is the holder's own
        // itemView.
        holder = new ShortBarChartViewHolder(this, 101) ;
        addView(holder.itemView);
    }

    public void setData(ShortBarsItem data) {
        holder.bind(data);
    }
}
