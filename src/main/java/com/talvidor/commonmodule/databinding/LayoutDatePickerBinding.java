/*
 * Wraps the layout_date_picker layout: a LinearLayout root containing six WheelViews (year, month,
 * day, hour, min, second), a StateLinearLayout centerBg and a LinearLayout timepicker. Both
 * inflate overloads create the tree and end in bind. bind finds the eight children by id in
 * alphabetical order and throws, naming the first one absent. Only a complete set reaches the
 * private constructor, so each wheel field of a returned binding refers to a real view.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.contrarywind.view.WheelView;
import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;

public final class LayoutDatePickerBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view passed to bind, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    public final StateLinearLayout centerBg;

    public final WheelView day;

    public final WheelView hour;

    public final WheelView min;

    public final WheelView month;

    public final WheelView second;

    public final LinearLayout timepicker;

    public final WheelView year;

    private LayoutDatePickerBinding(LinearLayout rootView, StateLinearLayout centerBg, WheelView day,
                                    WheelView hour, WheelView min, WheelView month, WheelView second,
                                    LinearLayout timepicker, WheelView year) {
        this.rootView = rootView;
        this.centerBg = centerBg;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.month = month;
        this.second = second;
        this.timepicker = timepicker;
        this.year = year;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached, with no parent to derive layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDatePickerBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation. The optional addView below does, and it needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDatePickerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId:
        {
            // Lookups follow alphabetical order, not calendar order: if both year and month are
            // absent, the message names month because month is checked before year.
            id = R.id.centerBg;
            StateLinearLayout centerBg = rootView.findViewById(id);
            if (centerBg == null) {
                break missingId;
            }

            id = R.id.day;
            WheelView day = rootView.findViewById(id);
            if (day == null) {
                break missingId;
            }

            id = R.id.hour;
            WheelView hour = rootView.findViewById(id);
            if (hour == null) {
                break missingId;
            }

            id = R.id.min;
            WheelView min = rootView.findViewById(id);
            if (min == null) {
                break missingId;
            }

            id = R.id.month;
            WheelView month = rootView.findViewById(id);
            if (month == null) {
                break missingId;
            }

            id = R.id.second;
            WheelView second = rootView.findViewById(id);
            if (second == null) {
                break missingId;
            }

            // timepicker is a plain LinearLayout lookup; like the wheels, its absence aborts the
            // bind.
            id = R.id.timepicker;
            LinearLayout timepicker = rootView.findViewById(id);
            if (timepicker == null) {
                break missingId;
            }

            id = R.id.year;
            WheelView year = rootView.findViewById(id);
            if (year == null) {
                break missingId;
            }

            // All eight children were found, but a root that is not a LinearLayout still fails
            // this cast with ClassCastException.
            return new LayoutDatePickerBinding((LinearLayout) rootView, centerBg, day, hour, min,
                    month, second, timepicker, year);
        }
        // id is the last value assigned before the break, which is the first missing child in
        // lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
