/*
 * Holds two mutable flags for a chart toggle. It can be clicked, starting true, and is selected,
 * starting false.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

public class ChartToggleState {
    // 是否可以点击
    private boolean enabled = true;
    // 是否选中
    private boolean selected = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
