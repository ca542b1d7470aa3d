/*
 * Wraps a chart event item: a ConstraintLayout root with a TcEventIconView, three
 * TalvidorTextViews for date, name and time, and a splitter View. inflate creates the tree and
 * passes it to bind. bind resolves the five children in order and throws, naming the first missing
 * ID, if any is absent. Once built, the instance only hands out those references.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemUsChartTcEventBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The lookup result is cast to TcEventIconView. If another class sits under this ID, bind
     * throws ClassCastException, not the missing-ID exception.
     */
    @NonNull
    public final TcEventIconView tcEventIconView;

    @NonNull
    public final TalvidorTextView tvDate;

    @NonNull
    public final TalvidorTextView tvName;

    @NonNull
    public final TalvidorTextView tvTime;

    @NonNull
    public final View viewSplit;

    private ItemUsChartTcEventBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull TcEventIconView tcEventIconView, @NonNull TalvidorTextView tvDate, @NonNull TalvidorTextView tvName,
                                      @NonNull TalvidorTextView tvTime, @NonNull View viewSplit) {
        this.rootView = rootView;
        this.tcEventIconView = tcEventIconView;
        this.tvDate = tvDate;
        this.tvName = tvName;
        this.tvTime = tvTime;
        this.viewSplit = viewSplit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUsChartTcEventBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsChartTcEventBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. Attaching is done by addView below, and a null
        // parent with attachToParent true throws NullPointerException there.
        View root = inflater.inflate(R.layout.item_us_chart_tc_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsChartTcEventBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Lookups run in the order tcEventIconView, tv_date, tv_name, tv_time, view_split. If both
        // tv_date and tv_time are missing, the break happens with id at R.id.tv_date, so the
        // message names only tv_date.
        missingId: {
            id = R.id.tcEventIconView;
            TcEventIconView tcEventIconView = rootView.findViewById(id);
            if (tcEventIconView == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TalvidorTextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TalvidorTextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.view_split;
            View viewSplit = rootView.findViewById(id);
            if (viewSplit == null) {
                break missingId;
            }

            // Runs only after all five children were found. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemUsChartTcEventBinding((ConstraintLayout) rootView, tcEventIconView,
                    tvDate, tvName, tvTime, viewSplit);
        }
        // id still holds the ID whose lookup returned null, and getResourceName turns it into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
