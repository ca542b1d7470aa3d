/*
 * Pairs the crosshair's touch-tracking data with the data index it sits on.
 */
package com.talvidor.financechats.chart.viewmodel;

import com.talvidor.financechats.views.cross_view.TouchTrackingData;

//图表十字线显示状态
public class CrossViewState {
    public TouchTrackingData crossView;
    public int position;//十字线所在的位置
}
