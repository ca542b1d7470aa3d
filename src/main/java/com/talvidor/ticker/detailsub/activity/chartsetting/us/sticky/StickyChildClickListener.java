/*
 * Holds one child row's adapter, group, child and positions as they were when the listener was
 * created, and turns a click into a call to the static UsChartSettingAdapter.onChildClick.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us.sticky;

import android.view.View;

import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel;

public final class StickyChildClickListener implements View.OnClickListener {
    public final UsChartSettingAdapter adapter;
    public final ExpandableIndicatorViewModel.ChildViewModel child;
    public final ExpandableIndicatorViewModel group;
    public final int groupPosition;
    public final int childPosition;

    public StickyChildClickListener(UsChartSettingAdapter adapter, ExpandableIndicatorViewModel.ChildViewModel child, ExpandableIndicatorViewModel group, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.child = child;
        this.group = group;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(View view) {
        // The positions are the captured ones and are not re-read at click time; the clicked view
        // is passed as well.
        UsChartSettingAdapter.onChildClick(adapter, child, group, groupPosition, childPosition, view);
    }
}
