/*
 * Click listener that holds a ChartSettingAdapter, a child view model, its
 * ExpandableIndicatorViewModel and two ints, and on each click hands all five plus the clicked
 * view to ChartSettingAdapter's static handler.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us;

import android.view.View;

import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel;

public final /* synthetic */ class _$$Lambda$d$AJHYGkr7Zw8_S4iBHuovwrHdXrY implements View.OnClickListener {
    public final /* synthetic */ ChartSettingAdapter f$0;
    public final /* synthetic */ ExpandableIndicatorViewModel.ChildViewModel f$1;
    public final /* synthetic */ ExpandableIndicatorViewModel f$2;
    public final /* synthetic */ int f$3;
    public final /* synthetic */ int f$4;

    /**
     * The five values are fixed in final fields at construction, so one listener always reports
     * the same adapter, models and ints, passed on in the order received.
     */
    public /* synthetic */ _$$Lambda$d$AJHYGkr7Zw8_S4iBHuovwrHdXrY(ChartSettingAdapter chartSettingAdapter, ExpandableIndicatorViewModel.ChildViewModel childViewModel, ExpandableIndicatorViewModel expandableIndicatorViewModel, int i, int i2) {
        this.f$0 = chartSettingAdapter;
        this.f$1 = childViewModel;
        this.f$2 = expandableIndicatorViewModel;
        this.f$3 = i;
        this.f$4 = i2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChartSettingAdapter._lambda$AJHYGkr7Zw8_S4iBHuovwrHdXrY(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
