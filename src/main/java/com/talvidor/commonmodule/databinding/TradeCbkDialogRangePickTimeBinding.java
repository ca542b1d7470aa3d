package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.datepick.TradeDatePicker;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

/**
 * A view binding class for the layout R.layout.trade_cbk_dialog_range_pick_time.
 */
public final class TradeCbkDialogRangePickTimeBinding implements ViewBinding {
    /**
     * Fields are final and assigned once. Pairs of the same class, such as cancel and sure, are
     * told apart only by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SubmitButton cancel;

    @NonNull
    public final TradeDatePicker fromDatePick;

    @NonNull
    public final TalvidorTextView subTitle;

    @NonNull
    public final SubmitButton sure;

    @NonNull
    public final TradeDatePicker toDatePick;

    @NonNull
    public final StateTextView tvEndDate;

    @NonNull
    public final StateTextView tvStartDate;

    @NonNull
    public final TalvidorTextView tvTitle;

    /**
     * Constructs a new instance of TradeCbkDialogRangePickTimeBinding with the provided components.
     *
     * @param rootView the root view
     * @param cancel the view representing the component cancel
     * @param fromDatePick the view representing the component fromDatePick
     * @param subTitle the view representing the component subTitle
     * @param sure the view representing the component sure
     * @param toDatePick the view representing the component toDatePick
     * @param tvEndDate the view representing the component tv_end_date
     * @param tvStartDate the view representing the component tv_start_date
     * @param tvTitle the view representing the component tv_title
     */
    private TradeCbkDialogRangePickTimeBinding(@NonNull LinearLayout rootView, @NonNull SubmitButton cancel,
            @NonNull TradeDatePicker fromDatePick, @NonNull TalvidorTextView subTitle, @NonNull SubmitButton sure,
            @NonNull TradeDatePicker toDatePick, @NonNull StateTextView tvEndDate,
            @NonNull StateTextView tvStartDate, @NonNull TalvidorTextView tvTitle) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.fromDatePick = fromDatePick;
        this.subTitle = subTitle;
        this.sure = sure;
        this.toDatePick = toDatePick;
        this.tvEndDate = tvEndDate;
        this.tvStartDate = tvStartDate;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Static factory method for creating a new instance of TradeCbkDialogRangePickTimeBinding from a LayoutInflater.
     *
     * @param inflater the LayoutInflater instance to be used to inflate the layout
     * @return a new instance of TradeCbkDialogRangePickTimeBinding
     */
    @NonNull
    public static TradeCbkDialogRangePickTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes produce no LayoutParams, so the dialog or
        // container that receives it decides its size.
        return inflate(inflater, null, false);
    }

    /**
     * Static factory method for creating a new instance of TradeCbkDialogRangePickTimeBinding from a LayoutInflater.
     *
     * @param inflater the LayoutInflater instance to be used to inflate the layout
     * @param parent the parent view to which the inflated layout is added if attachToParent is true
     * @param attachToParent whether the inflated layout should be attached to the parent ViewGroup
     * @return a new instance of TradeCbkDialogRangePickTimeBinding
     */
    @NonNull
    public static TradeCbkDialogRangePickTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives parent-typed LayoutParams while still
        // returning the LinearLayout root that bind casts.
        View root = inflater.inflate(R.layout.trade_cbk_dialog_range_pick_time, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static factory method for binding an existing view hierarchy into a new instance of
     * TradeCbkDialogRangePickTimeBinding.
     *
     * @param rootView the root view of the existing view hierarchy
     * @return a new instance of TradeCbkDialogRangePickTimeBinding
     */
    @NonNull
    public static TradeCbkDialogRangePickTimeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and each break skips the rest, so only the first missing id
        // is named.
        missingId: {
            id = R.id.cancel;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here.
            SubmitButton cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.fromDatePick;
            TradeDatePicker fromDatePick = rootView.findViewById(id);
            if (fromDatePick == null) {
                break missingId;
            }

            id = R.id.subTitle;
            TalvidorTextView subTitle = rootView.findViewById(id);
            if (subTitle == null) {
                break missingId;
            }

            // cancel and sure share a class, as do the two date pickers and the two
            // StateTextViews. Swapping ids in the layout swaps the fields without any error.
            id = R.id.sure;
            SubmitButton sure = rootView.findViewById(id);
            if (sure == null) {
                break missingId;
            }

            id = R.id.toDatePick;
            TradeDatePicker toDatePick = rootView.findViewById(id);
            if (toDatePick == null) {
                break missingId;
            }

            id = R.id.tv_end_date;
            StateTextView tvEndDate = rootView.findViewById(id);
            if (tvEndDate == null) {
                break missingId;
            }

            id = R.id.tv_start_date;
            StateTextView tvStartDate = rootView.findViewById(id);
            if (tvStartDate == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after every lookup succeeds, so a wrong root type
            // shows up only when all eight ids are present.
            return new TradeCbkDialogRangePickTimeBinding((LinearLayout) rootView, cancel, fromDatePick, subTitle, sure,
                    toDatePick, tvEndDate, tvStartDate, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException with the resource name, so callers
        // must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
