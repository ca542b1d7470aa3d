/*
 * Wraps an inflated range-selection dialog layout and keeps a typed reference to each named child
 * view, so callers do not have to look views up again. Creation flows one way: either inflate
 * overload builds the view tree from R.layout.stock_screener_range_select_dialog and hands its
 * root to bind. bind resolves every required child by id and only then calls the private
 * constructor. All references are final and set once, so an instance always reflects the tree it
 * was bound to. Binding stops with a NullPointerException naming the first id it could not find,
 * and the root must be a LinearLayout.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wang.avi.AVLoadingIndicatorView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.stocks.builder.utils.RangeSliderWithNumber;
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerRangeView;

/**
 * Every public field is non-null once an instance exists, because bind checks each lookup before
 * it calls the constructor.
 */
public final class StockScreenerRangeSelectDialogBinding implements ViewBinding {
    /**
     * The top of the bound view tree; the same object is also exposed through the public flRoot
     * field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AVLoadingIndicatorView avi;

    @NonNull
    public final SubmitButton completeBtn;

    @NonNull
    public final TalvidorEditTextView etMaxValue;

    @NonNull
    public final TalvidorEditTextView etMinValue;

    /**
     * This view is not looked up by id: bind assigns the root view itself here, so flRoot ==
     * getRoot() for every instance.
     */
    @NonNull
    public final LinearLayout flRoot;

    @NonNull
    public final LinearLayout llChartLayout;

    @NonNull
    public final LinearLayout llContentLayout;

    @NonNull
    public final LinearLayout llCustomLayout;

    @NonNull
    public final StateLinearLayout llMaxValueLayout;

    @NonNull
    public final StateLinearLayout llMinValueLayout;

    @NonNull
    public final LinearLayout llPredefineLayout;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final RangeSliderWithNumber materialRangeSlider;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ScreenerRangeView screenerRangeView;

    @NonNull
    public final TalvidorTextView selectionTitleId;

    @NonNull
    public final TalvidorTextView tvCount;

    @NonNull
    public final TalvidorTextView tvCountAfter;

    @NonNull
    public final TalvidorTextView tvDescription;

    @NonNull
    public final TalvidorTextView tvMaxValue;

    @NonNull
    public final TalvidorTextView tvMaxValueUnit;

    @NonNull
    public final TalvidorTextView tvMinValue;

    @NonNull
    public final TalvidorTextView tvMinValueUnit;

    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * is present; the constructor stores references and does no validation of its own.
     */
    private StockScreenerRangeSelectDialogBinding(@NonNull LinearLayout rootView,
            @NonNull AVLoadingIndicatorView avi, @NonNull SubmitButton completeBtn,
            @NonNull TalvidorEditTextView etMaxValue, @NonNull TalvidorEditTextView etMinValue,
            @NonNull LinearLayout flRoot, @NonNull LinearLayout llChartLayout,
            @NonNull LinearLayout llContentLayout, @NonNull LinearLayout llCustomLayout,
            @NonNull StateLinearLayout llMaxValueLayout, @NonNull StateLinearLayout llMinValueLayout,
            @NonNull LinearLayout llPredefineLayout, @NonNull LoadingLayout loadingLayout,
            @NonNull RangeSliderWithNumber materialRangeSlider, @NonNull NestedScrollView nestedScrollView,
            @NonNull RecyclerView recyclerView, @NonNull ScreenerRangeView screenerRangeView,
            @NonNull TalvidorTextView selectionTitleId, @NonNull TalvidorTextView tvCount,
            @NonNull TalvidorTextView tvCountAfter, @NonNull TalvidorTextView tvDescription,
            @NonNull TalvidorTextView tvMaxValue, @NonNull TalvidorTextView tvMaxValueUnit,
            @NonNull TalvidorTextView tvMinValue, @NonNull TalvidorTextView tvMinValueUnit) {
        this.rootView = rootView;
        this.avi = avi;
        this.completeBtn = completeBtn;
        this.etMaxValue = etMaxValue;
        this.etMinValue = etMinValue;
        this.flRoot = flRoot;
        this.llChartLayout = llChartLayout;
        this.llContentLayout = llContentLayout;
        this.llCustomLayout = llCustomLayout;
        this.llMaxValueLayout = llMaxValueLayout;
        this.llMinValueLayout = llMinValueLayout;
        this.llPredefineLayout = llPredefineLayout;
        this.loadingLayout = loadingLayout;
        this.materialRangeSlider = materialRangeSlider;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.screenerRangeView = screenerRangeView;
        this.selectionTitleId = selectionTitleId;
        this.tvCount = tvCount;
        this.tvCountAfter = tvCountAfter;
        this.tvDescription = tvDescription;
        this.tvMaxValue = tvMaxValue;
        this.tvMaxValueUnit = tvMaxValueUnit;
        this.tvMinValue = tvMinValue;
        this.tvMinValueUnit = tvMinValueUnit;
    }

    /**
     * Returns the root LinearLayout required by the ViewBinding contract, which is the same view
     * that was passed to bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root's own layout attributes have no
     * container to build layout parameters from; the caller must attach the returned root and
     * supply parameters.
     */
    @NonNull
    public static StockScreenerRangeSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because
     * parent.addView is then called on it directly.
     */
    @NonNull
    public static StockScreenerRangeSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root, and
        // attachment is always false here; with attachment on, inflate would return the parent,
        // and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.stock_screener_range_select_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order and stops at the first absent one, so a partial binding
     * is never returned; it accepts any view tree whose ids and types match, not only one produced
     * by inflate above.
     */
    @NonNull
    public static StockScreenerRangeSelectDialogBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still identifies the view
        // that was missing.
        int id;
        // Labeled block: each failed check breaks out, which skips the constructor call and falls
        // through to the exception. For example, if et_min_value were absent, the avi, completeBtn
        // and et_max_value lookups succeed, id is left at R.id.et_min_value, and the message names
        // that resource.
        missingId: {
            id = R.id.avi;
            // findViewById searches the root and all of its descendants and returns null when no
            // view has the id; the assignment also casts to the declared type, so a view with the
            // right id but the wrong class throws ClassCastException here instead.
            AVLoadingIndicatorView avi = rootView.findViewById(id);
            if (avi == null) {
                break missingId;
            }

            id = R.id.completeBtn;
            SubmitButton completeBtn = rootView.findViewById(id);
            if (completeBtn == null) {
                break missingId;
            }

            id = R.id.et_max_value;
            TalvidorEditTextView etMaxValue = rootView.findViewById(id);
            if (etMaxValue == null) {
                break missingId;
            }

            id = R.id.et_min_value;
            TalvidorEditTextView etMinValue = rootView.findViewById(id);
            if (etMinValue == null) {
                break missingId;
            }

            // The root is used directly rather than found by id, and this cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            LinearLayout flRoot = (LinearLayout) rootView;

            id = R.id.ll_chart_layout;
            LinearLayout llChartLayout = rootView.findViewById(id);
            if (llChartLayout == null) {
                break missingId;
            }

            id = R.id.ll_content_layout;
            LinearLayout llContentLayout = rootView.findViewById(id);
            if (llContentLayout == null) {
                break missingId;
            }

            id = R.id.llCustomLayout;
            LinearLayout llCustomLayout = rootView.findViewById(id);
            if (llCustomLayout == null) {
                break missingId;
            }

            id = R.id.ll_max_value_layout;
            StateLinearLayout llMaxValueLayout = rootView.findViewById(id);
            if (llMaxValueLayout == null) {
                break missingId;
            }

            id = R.id.ll_min_value_layout;
            StateLinearLayout llMinValueLayout = rootView.findViewById(id);
            if (llMinValueLayout == null) {
                break missingId;
            }

            id = R.id.llPredefineLayout;
            LinearLayout llPredefineLayout = rootView.findViewById(id);
            if (llPredefineLayout == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            LoadingLayout loadingLayout = rootView.findViewById(id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.materialRangeSlider;
            RangeSliderWithNumber materialRangeSlider = rootView.findViewById(id);
            if (materialRangeSlider == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.screenerRangeView;
            ScreenerRangeView screenerRangeView = rootView.findViewById(id);
            if (screenerRangeView == null) {
                break missingId;
            }

            id = R.id.selection_title_id;
            TalvidorTextView selectionTitleId = rootView.findViewById(id);
            if (selectionTitleId == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TalvidorTextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_count_after;
            TalvidorTextView tvCountAfter = rootView.findViewById(id);
            if (tvCountAfter == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TalvidorTextView tvDescription = rootView.findViewById(id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_max_value;
            TalvidorTextView tvMaxValue = rootView.findViewById(id);
            if (tvMaxValue == null) {
                break missingId;
            }

            id = R.id.tv_max_value_unit;
            TalvidorTextView tvMaxValueUnit = rootView.findViewById(id);
            if (tvMaxValueUnit == null) {
                break missingId;
            }

            id = R.id.tv_min_value;
            TalvidorTextView tvMinValue = rootView.findViewById(id);
            if (tvMinValue == null) {
                break missingId;
            }

            id = R.id.tv_min_value_unit;
            TalvidorTextView tvMinValueUnit = rootView.findViewById(id);
            if (tvMinValueUnit == null) {
                break missingId;
            }

            // Reached only when every lookup returned a non-null view; the root is cast again for
            // the rootView argument, giving the same object as flRoot.
            return new StockScreenerRangeSelectDialogBinding((LinearLayout) rootView, avi, completeBtn,
                    etMaxValue, etMinValue, flRoot, llChartLayout, llContentLayout, llCustomLayout, llMaxValueLayout,
                    llMinValueLayout, llPredefineLayout, loadingLayout, materialRangeSlider, nestedScrollView,
                    recyclerView, screenerRangeView, selectionTitleId, tvCount, tvCountAfter, tvDescription,
                    tvMaxValue, tvMaxValueUnit, tvMinValue, tvMinValueUnit);
        }
        // getResourceName turns the numeric id into its full "package:type/entry" name so the
        // message is readable; it throws Resources.NotFoundException if these resources do not
        // know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks a required view therefore fails at bind time rather than at the
        // first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
