/*
 * Hosts an event chart whose layout root is expected to be the event chart view. The first bind
 * passes data to it, and later binds change nothing. The pause, resume and release methods forward
 * lifecycle calls to that view and do nothing if the root is some other type.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating;

import android.view.ViewGroup;

import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventChartInfoView;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.TickerEntryItem;

public class TcEventViewHolder extends BaseItemViewHolder<TickerEntryItem> {

    /**
     * Set to false on the first bind that reaches a chart view, so a recycled holder keeps showing
     * the first item's data even when it is bound to a different item.
     */
    private boolean needsData = true;

    public TcEventViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_analyze_tc_event);
    }

    @Override
    public void bind(TickerEntryItem data) {
        if (itemView instanceof TcEventChartInfoView) {
            if (needsData) {
                // The support and resistance line is turned on before setData, so the first data
                // load already draws it.
                needsData = false;
                ((TcEventChartInfoView) itemView).setShowSupportResistanceLine(true);
                ((TcEventChartInfoView) itemView).setData(data.getTickerEntry());
            }
        }
    }

    /**
     * For the host to call when the screen pauses; forwards to the chart's onPause.
     */
    public void pauseChart() {
        if (itemView == null) return;
        if (itemView instanceof TcEventChartInfoView) {
            ((TcEventChartInfoView) itemView).onPause();
        }
    }

    /**
     * For the host to call when the screen resumes; forwards to the chart's onResume.
     */
    public void resumeChart() {
        if (itemView == null) return;
        if (itemView instanceof TcEventChartInfoView) {
            ((TcEventChartInfoView) itemView).onResume();
        }
    }

    /**
     * Calls the chart's onDestroy. Because needsData stays false, later binds do not reload data
     * into a released chart.
     */
    public void releaseChart() {
        if (itemView == null) return;
        if (itemView instanceof TcEventChartInfoView) {
            ((TcEventChartInfoView) itemView).onDestroy();
        }
    }
}
