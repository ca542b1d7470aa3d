/*
 * Binds a detail-pad layout whose root is a ConstraintLayout to typed references for its list,
 * event icon and five text views. Either inflate overload inflates the layout and then calls bind,
 * which looks up every required view by ID and returns a binding only if all seven are present. If
 * any view is absent, bind throws a NullPointerException naming the first missing ID. The fields
 * are final and set once, so a binding always reflects the views found at bind time.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ViewAnalysisTcDetailPadBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    /**
     * Kept private and exposed through getRoot. Its type is ConstraintLayout because bind casts
     * the root to that type.
     */
    private final ConstraintLayout rootView;
    public final TcEventIconView tcEventIconView;
    public final TalvidorTextView tvTcDate;
    public final TalvidorTextView tvTcDetail;
    public final TalvidorTextView tvTcEventName;
    public final TalvidorTextView tvTcEventOrientation;
    public final TalvidorTextView tvTcTimeLabel;

    /**
     * Private, so the only way to get an instance is bind, which calls this only after every
     * lookup returned non-null; the public fields are therefore never null.
     */
    private ViewAnalysisTcDetailPadBinding(ConstraintLayout rootView, RecyclerView recyclerView, TcEventIconView tcEventIconView, TalvidorTextView tvTcDate, TalvidorTextView tvTcDetail, TalvidorTextView tvTcEventName, TalvidorTextView tvTcEventOrientation, TalvidorTextView tvTcTimeLabel) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tcEventIconView = tcEventIconView;
        this.tvTcDate = tvTcDate;
        this.tvTcDetail = tvTcDetail;
        this.tvTcEventName = tvTcEventName;
        this.tvTcEventOrientation = tvTcEventOrientation;
        this.tvTcTimeLabel = tvTcTimeLabel;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ViewAnalysisTcDetailPadBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent-derived layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    public static ViewAnalysisTcDetailPadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from the
        // parent, while addView below does the attaching. If attachToParent is true, parent must
        // be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.view_analysis_tc_detail_pad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewAnalysisTcDetailPadBinding bind(View rootView) {
        // id is reassigned before each lookup, so on failure it still holds the ID that failed.
        // For example, if tv_tc_date is absent, the chain stops there and the message names
        // tv_tc_date rather than any later ID.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
        if (recyclerView != null) {
            id = R.id.tcEventIconView;
            TcEventIconView tcEventIconView = (TcEventIconView) rootView.findViewById(id);
            if (tcEventIconView != null) {
                id = R.id.tv_tc_date;
                TalvidorTextView tvTcDate = (TalvidorTextView) rootView.findViewById(id);
                if (tvTcDate != null) {
                    id = R.id.tv_tc_detail;
                    TalvidorTextView tvTcDetail = (TalvidorTextView) rootView.findViewById(id);
                    if (tvTcDetail != null) {
                        id = R.id.tv_tc_event_name;
                        TalvidorTextView tvTcEventName = (TalvidorTextView) rootView.findViewById(id);
                        if (tvTcEventName != null) {
                            id = R.id.tv_tc_event_orientation;
                            TalvidorTextView tvTcEventOrientation = (TalvidorTextView) rootView.findViewById(id);
                            if (tvTcEventOrientation != null) {
                                id = R.id.tv_tc_time_label;
                                TalvidorTextView tvTcTimeLabel = (TalvidorTextView) rootView.findViewById(id);
                                if (tvTcTimeLabel != null) {
                                    // The root is cast only after all lookups succeed, so a root
                                    // that is not a ConstraintLayout surfaces as a
                                    // ClassCastException rather than a missing-view error.
                                    return new ViewAnalysisTcDetailPadBinding((ConstraintLayout) rootView, recyclerView, tcEventIconView, tvTcDate, tvTcDetail, tvTcEventName, tvTcEventOrientation, tvTcTimeLabel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, which gives a readable message
        // instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
