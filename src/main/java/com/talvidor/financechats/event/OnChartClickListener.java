package com.talvidor.financechats.event;

/**
 * A tap on a chart: the chart tab and the position of the tapped bar.
 */
public interface OnChartClickListener {
    void onClick(int tab, int position);
}
