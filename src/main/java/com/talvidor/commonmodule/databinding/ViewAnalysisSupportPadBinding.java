package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * A view binding class for the layout R.layout.view_analysis_support_pad.
 */
public final class ViewAnalysisSupportPadBinding implements ViewBinding {
    /**
     * Fields are final and assigned once in the constructor, and later changes to the hierarchy do
     * not update them.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IconFontTextView icSupportQuestion;

    @NonNull
    public final TalvidorTextView tvResistanceLineLabel;

    @NonNull
    public final TalvidorTextView tvResistanceLineValue;

    @NonNull
    public final TalvidorTextView tvSupportDate;

    @NonNull
    public final TalvidorTextView tvSupportLineLabel;

    @NonNull
    public final TalvidorTextView tvSupportLineValue;

    @NonNull
    public final TalvidorTextView tvSupportTitle;

    /**
     * Four fields are plain View, so any view class with these ids is accepted. Only the typed
     * lookups can fail on class.
     */
    @NonNull
    public final View viewResistanceIcon;

    @NonNull
    public final View viewResistanceSplit;

    @NonNull
    public final View viewSupportIcon;

    @NonNull
    public final View viewSupportSplit;

    /**
     * Constructs a new instance of ViewAnalysisSupportPadBinding with the provided components.
     *
     * @param rootView the root view
     * @param icSupportQuestion the view representing the component ic_support_question
     * @param tvResistanceLineLabel the view representing the component tv_resistance_line_label
     * @param tvResistanceLineValue the view representing the component tv_resistance_line_value
     * @param tvSupportDate the view representing the component tv_support_date
     * @param tvSupportLineLabel the view representing the component tv_support_line_label
     * @param tvSupportLineValue the view representing the component tv_support_line_value
     * @param tvSupportTitle the view representing the component tv_support_title
     * @param viewResistanceIcon the view representing the component view_resistance_icon
     * @param viewResistanceSplit the view representing the component view_resistance_split
     * @param viewSupportIcon the view representing the component view_support_icon
     * @param viewSupportSplit the view representing the component view_support_split
     */
    private ViewAnalysisSupportPadBinding(@NonNull ConstraintLayout rootView,
            @NonNull IconFontTextView icSupportQuestion, @NonNull TalvidorTextView tvResistanceLineLabel,
            @NonNull TalvidorTextView tvResistanceLineValue, @NonNull TalvidorTextView tvSupportDate,
            @NonNull TalvidorTextView tvSupportLineLabel, @NonNull TalvidorTextView tvSupportLineValue,
            @NonNull TalvidorTextView tvSupportTitle, @NonNull View viewResistanceIcon,
            @NonNull View viewResistanceSplit, @NonNull View viewSupportIcon, @NonNull View viewSupportSplit) {
        this.rootView = rootView;
        this.icSupportQuestion = icSupportQuestion;
        this.tvResistanceLineLabel = tvResistanceLineLabel;
        this.tvResistanceLineValue = tvResistanceLineValue;
        this.tvSupportDate = tvSupportDate;
        this.tvSupportLineLabel = tvSupportLineLabel;
        this.tvSupportLineValue = tvSupportLineValue;
        this.tvSupportTitle = tvSupportTitle;
        this.viewResistanceIcon = viewResistanceIcon;
        this.viewResistanceSplit = viewResistanceSplit;
        this.viewSupportIcon = viewSupportIcon;
        this.viewSupportSplit = viewSupportSplit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Static factory method for creating a new instance of ViewAnalysisSupportPadBinding from a LayoutInflater.
     *
     * @param inflater the LayoutInflater instance to be used to inflate the layout
     * @return a new instance of ViewAnalysisSupportPadBinding
     */
    @NonNull
    public static ViewAnalysisSupportPadBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes produce no LayoutParams, so the container
        // it is later added to decides its size.
        return inflate(inflater, null, false);
    }

    /**
     * Static factory method for creating a new instance of ViewAnalysisSupportPadBinding from a LayoutInflater.
     *
     * @param inflater the LayoutInflater instance to be used to inflate the layout
     * @param parent the parent view to which the inflated layout is added if attachToParent is true
     * @param attachToParent whether the inflated layout should be attached to the parent ViewGroup
     * @return a new instance of ViewAnalysisSupportPadBinding
     */
    @NonNull
    public static ViewAnalysisSupportPadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives parent-typed LayoutParams while still
        // returning the ConstraintLayout root that bind casts.
        View root = inflater.inflate(R.layout.view_analysis_support_pad, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static factory method for binding an existing view hierarchy into a new instance of
     * ViewAnalysisSupportPadBinding.
     *
     * @param rootView the root view of the existing view hierarchy
     * @return a new instance of ViewAnalysisSupportPadBinding
     */
    @NonNull
    public static ViewAnalysisSupportPadBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and each break skips the rest, so when several views are
        // missing only the first one in this order is named.
        missingId: {
            id = R.id.ic_support_question;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of the missing-view exception.
            IconFontTextView icSupportQuestion = rootView.findViewById(id);
            if (icSupportQuestion == null) {
                break missingId;
            }

            id = R.id.tv_resistance_line_label;
            TalvidorTextView tvResistanceLineLabel = rootView.findViewById(id);
            if (tvResistanceLineLabel == null) {
                break missingId;
            }

            id = R.id.tv_resistance_line_value;
            TalvidorTextView tvResistanceLineValue = rootView.findViewById(id);
            if (tvResistanceLineValue == null) {
                break missingId;
            }

            id = R.id.tv_support_date;
            TalvidorTextView tvSupportDate = rootView.findViewById(id);
            if (tvSupportDate == null) {
                break missingId;
            }

            id = R.id.tv_support_line_label;
            TalvidorTextView tvSupportLineLabel = rootView.findViewById(id);
            if (tvSupportLineLabel == null) {
                break missingId;
            }

            id = R.id.tv_support_line_value;
            TalvidorTextView tvSupportLineValue = rootView.findViewById(id);
            if (tvSupportLineValue == null) {
                break missingId;
            }

            id = R.id.tv_support_title;
            TalvidorTextView tvSupportTitle = rootView.findViewById(id);
            if (tvSupportTitle == null) {
                break missingId;
            }

            id = R.id.view_resistance_icon;
            // Declared as View, so this lookup and the three like it can fail only when the id is
            // absent.
            View viewResistanceIcon = rootView.findViewById(id);
            if (viewResistanceIcon == null) {
                break missingId;
            }

            id = R.id.view_resistance_split;
            View viewResistanceSplit = rootView.findViewById(id);
            if (viewResistanceSplit == null) {
                break missingId;
            }

            id = R.id.view_support_icon;
            View viewSupportIcon = rootView.findViewById(id);
            if (viewSupportIcon == null) {
                break missingId;
            }

            id = R.id.view_support_split;
            View viewSupportSplit = rootView.findViewById(id);
            if (viewSupportSplit == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all eleven lookups succeed, so a wrong
            // root type shows up only when every child id is present.
            return new ViewAnalysisSupportPadBinding((ConstraintLayout) rootView, icSupportQuestion,
                    tvResistanceLineLabel, tvResistanceLineValue, tvSupportDate, tvSupportLineLabel,
                    tvSupportLineValue, tvSupportTitle, viewResistanceIcon, viewResistanceSplit, viewSupportIcon,
                    viewSupportSplit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException with the resource name, and not as a
        // resource error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
