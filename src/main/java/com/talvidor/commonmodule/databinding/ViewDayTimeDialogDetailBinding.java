/*
 * Binds a LinearLayout-rooted layout that holds a day-time chart between previous-day and next-day
 * buttons. The inflate overloads create the layout, optionally attach it and then call bind. bind
 * requires all three child views to be present and then casts the root to LinearLayout. A missing
 * child causes a NullPointerException that names the first ID not found.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.daytime.DayTimeChartInfoLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

public final class ViewDayTimeDialogDetailBinding implements ViewBinding {
    public final DayTimeChartInfoLayout dayTimeChart;
    public final StateTextView lastDayBtn;
    public final StateTextView nextDayBtn;
    private final LinearLayout rootView;

    private ViewDayTimeDialogDetailBinding(LinearLayout rootView, DayTimeChartInfoLayout dayTimeChart, StateTextView lastDayBtn, StateTextView nextDayBtn) {
        this.rootView = rootView;
        this.dayTimeChart = dayTimeChart;
        this.lastDayBtn = lastDayBtn;
        this.nextDayBtn = nextDayBtn;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ViewDayTimeDialogDetailBinding inflate(LayoutInflater inflater) {
        // Shorthand for a detached inflation that has no parent layout params.
        return inflate(inflater, null, false);
    }

    public static ViewDayTimeDialogDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is deferred to addView so the parent is used only for layout params; when
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.view_day_time_dialog_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewDayTimeDialogDetailBinding bind(View rootView) {
        // The lookups run in the order chart, last-day button, next-day button. If lastDayBtn is
        // missing, id is left at lastDayBtn and nextDayBtn is never queried.
        int id = R.id.dayTimeChart;
        DayTimeChartInfoLayout dayTimeChart = (DayTimeChartInfoLayout) rootView.findViewById(id);
        if (dayTimeChart != null) {
            id = R.id.lastDayBtn;
            StateTextView lastDayBtn = (StateTextView) rootView.findViewById(id);
            if (lastDayBtn != null) {
                id = R.id.nextDayBtn;
                StateTextView nextDayBtn = (StateTextView) rootView.findViewById(id);
                if (nextDayBtn != null) {
                    // The LinearLayout cast runs last, so a root of another type fails with a
                    // ClassCastException only after all three views were found.
                    return new ViewDayTimeDialogDetailBinding((LinearLayout) rootView, dayTimeChart, lastDayBtn, nextDayBtn);
                }
            }
        }
        // Reports the name of the first missing ID as package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
