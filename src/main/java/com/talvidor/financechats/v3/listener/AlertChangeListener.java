package com.talvidor.financechats.v3.listener;

import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;

/**
 * Price alerts on a chart: the cross view offers an alert at the price it shows, and an alert line
 * dragged to a new price reports where it went.
 */
public interface AlertChangeListener {
    void onPriceChanged(String price);

    void onAlertMoved(SingleAlertBean alert, Float price);
}
