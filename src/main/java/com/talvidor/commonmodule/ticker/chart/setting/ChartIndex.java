/*
 * Event holding one int that ChartExtraSettings forwards as a notify code.
 */
package com.talvidor.commonmodule.ticker.chart.setting;

public class ChartIndex {
    public int index;

    public ChartIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
