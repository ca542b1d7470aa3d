package com.talvidor.financechats.v3.listener;

import com.talvidor.financechats.uschart.indicator.ChartIndicator;

/**
 * The floating indicator view of a chart: switch the tapped indicator to the next one, or close
 * the float view.
 */
public interface FloatViewCallback {
    void onSwitchIndicator(ChartIndicator indicator);

    // 不关心关闭的宿主可不实现
    default void onDismiss() {
    }
}
