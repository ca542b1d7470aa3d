/*
 * Binds the views of fragment_stock_price_filter to final fields. These include a loading
 * indicator and loading layout, a range slider and range view, minimum and maximum edit fields
 * with their state layouts, value and unit labels, count texts, a title and a complete button.
 * Both inflate overloads build the tree and hand its root to bind. bind looks up nineteen children
 * one at a time and builds the binding only after each is non-null. The root fills two fields,
 * rootView and dialogBodyLayout, so they always refer to one LinearLayout. The fields are set
 * once, so each binding describes exactly one inflated tree.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public final class FragmentStockPriceFilterBinding implements ViewBinding {
    @NonNull
    public final AVLoadingIndicatorView avi;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final LinearLayout chartLayout;

    @NonNull
    public final SubmitButton completeBtn;

    /**
     * Unlike the other public fields, this one is not looked up by id: bind passes the root here
     * as well. It is the same object as getRoot(), and changes made through one show on the other.
     */
    @NonNull
    public final LinearLayout dialogBodyLayout;

    @NonNull
    public final TalvidorEditTextView etMaxValue;

    @NonNull
    public final TalvidorEditTextView etMinValue;

    @NonNull
    public final LinearLayout llCustomLayout;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final RangeSliderWithNumber materialRangeSlider;

    @NonNull
    public final StateLinearLayout maxValueLayout;

    @NonNull
    public final StateLinearLayout minValueLayout;

    @NonNull
    public final ScreenerRangeView screenerRangeView;

    /**
     * Kept private and exposed only through getRoot(), which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TalvidorTextView tvCount;

    @NonNull
    public final TalvidorTextView tvCountAfter;

    @NonNull
    public final TalvidorTextView tvDialogTitle;

    @NonNull
    public final TalvidorTextView tvMaxValue;

    @NonNull
    public final TalvidorTextView tvMaxValueUnit;

    @NonNull
    public final TalvidorTextView tvMinValue;

    @NonNull
    public final TalvidorTextView tvMinValueUnit;

    /**
     * Parameters are positional: the root, then every field in declaration order. Many share a
     * type (five LinearLayout, two StateLinearLayout, two TalvidorEditTextView, seven
     * TalvidorTextView), so a swapped argument still compiles but binds the wrong view. Max comes
     * before min for both the edit texts and the state layouts.
     */
    private FragmentStockPriceFilterBinding(@NonNull LinearLayout linearLayout, @NonNull AVLoadingIndicatorView aVLoadingIndicatorView, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull SubmitButton submitButton, @NonNull LinearLayout linearLayout4, @NonNull TalvidorEditTextView talvidorEditTextView, @NonNull TalvidorEditTextView talvidorEditTextView2, @NonNull LinearLayout linearLayout5, @NonNull LoadingLayout loadingLayout2, @NonNull RangeSliderWithNumber rangeSliderWithNumber, @NonNull StateLinearLayout stateLinearLayout, @NonNull StateLinearLayout stateLinearLayout2, @NonNull ScreenerRangeView screenerRangeView2, @NonNull TalvidorTextView talvidorTextView, @NonNull TalvidorTextView talvidorTextView2, @NonNull TalvidorTextView talvidorTextView3, @NonNull TalvidorTextView talvidorTextView4, @NonNull TalvidorTextView talvidorTextView5, @NonNull TalvidorTextView talvidorTextView6, @NonNull TalvidorTextView talvidorTextView7) {
        this.rootView = linearLayout;
        this.avi = aVLoadingIndicatorView;
        this.bodyLayout = linearLayout2;
        this.chartLayout = linearLayout3;
        this.completeBtn = submitButton;
        this.dialogBodyLayout = linearLayout4;
        this.etMaxValue = talvidorEditTextView;
        this.etMinValue = talvidorEditTextView2;
        this.llCustomLayout = linearLayout5;
        this.loadingLayout = loadingLayout2;
        this.materialRangeSlider = rangeSliderWithNumber;
        this.maxValueLayout = stateLinearLayout;
        this.minValueLayout = stateLinearLayout2;
        this.screenerRangeView = screenerRangeView2;
        this.tvCount = talvidorTextView;
        this.tvCountAfter = talvidorTextView2;
        this.tvDialogTitle = talvidorTextView3;
        this.tvMaxValue = talvidorTextView4;
        this.tvMaxValueUnit = talvidorTextView5;
        this.tvMinValue = talvidorTextView6;
        this.tvMinValueUnit = talvidorTextView7;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentStockPriceFilterBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the inflater has nothing to build layout params for. The layout_
        // attributes on the root element are therefore not turned into LayoutParams by this call.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentStockPriceFilterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is given with attachToRoot false, so the root gets layout params for that
        // parent while attaching stays under attachToParent. A true attachToParent with a null
        // viewGroup throws NullPointerException at addView.
        View inflate = layoutInflater.inflate(R.layout.fragment_stock_price_filter, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentStockPriceFilterBinding bind(@NonNull View view) {
        // The nineteen lookups run in the order of the field declarations, skipping
        // dialogBodyLayout. id is reassigned before each one, so the throw at the end reports the
        // first absent view in that order. For example, a layout lacking both tvCount and
        // tvMinValue fails naming tvCount.
        int id = R.id.avi;
        AVLoadingIndicatorView aVLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(id);
        if (aVLoadingIndicatorView != null) {
            id = R.id.bodyLayout;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
            if (linearLayout != null) {
                id = R.id.chartLayout;
                LinearLayout linearLayout2 = (LinearLayout) view.findViewById(id);
                if (linearLayout2 != null) {
                    id = R.id.completeBtn;
                    SubmitButton submitButton = (SubmitButton) view.findViewById(id);
                    if (submitButton != null) {
                        // The root cast sits between the completeBtn and etMaxValue lookups. A
                        // missing avi, bodyLayout, chartLayout or completeBtn is reported as a
                        // missing view. With those four present and a root that is not a
                        // LinearLayout, ClassCastException is thrown before etMaxValue or any
                        // later id is checked.
                        LinearLayout linearLayout3 = (LinearLayout) view;
                        // Max is looked up before min, both for the edit texts here and for the
                        // state layouts below. This matches the constructor's max-then-min
                        // parameter order, so reordering lookups without reordering arguments
                        // would silently swap the two fields.
                        id = R.id.etMaxValue;
                        TalvidorEditTextView talvidorEditTextView = (TalvidorEditTextView) view.findViewById(id);
                        if (talvidorEditTextView != null) {
                            id = R.id.etMinValue;
                            TalvidorEditTextView talvidorEditTextView2 = (TalvidorEditTextView) view.findViewById(id);
                            if (talvidorEditTextView2 != null) {
                                id = R.id.llCustomLayout;
                                LinearLayout linearLayout4 = (LinearLayout) view.findViewById(id);
                                if (linearLayout4 != null) {
                                    id = R.id.loadingLayout;
                                    LoadingLayout loadingLayout2 = (LoadingLayout) view.findViewById(id);
                                    if (loadingLayout2 != null) {
                                        id = R.id.materialRangeSlider;
                                        RangeSliderWithNumber rangeSliderWithNumber = (RangeSliderWithNumber) view.findViewById(id);
                                        if (rangeSliderWithNumber != null) {
                                            id = R.id.maxValueLayout;
                                            // maxValueLayout and minValueLayout are both
                                            // StateLinearLayout. Only the id distinguishes them,
                                            // so the variable passed to each constructor slot must
                                            // match the id it was found with.
                                            StateLinearLayout stateLinearLayout = (StateLinearLayout) view.findViewById(id);
                                            if (stateLinearLayout != null) {
                                                id = R.id.minValueLayout;
                                                StateLinearLayout stateLinearLayout2 = (StateLinearLayout) view.findViewById(id);
                                                if (stateLinearLayout2 != null) {
                                                    id = R.id.screenerRangeView;
                                                    ScreenerRangeView screenerRangeView2 = (ScreenerRangeView) view.findViewById(id);
                                                    if (screenerRangeView2 != null) {
                                                        id = R.id.tvCount;
                                                        // The seven TalvidorTextView lookups run tvCount,
                                                        // tvCountAfter, tvDialogTitle, tvMaxValue,
                                                        // tvMaxValueUnit, tvMinValue, tvMinValueUnit. Their
                                                        // variables are numbered 1 to 7 in that order, and
                                                        // the constructor assigns them to fields in the same
                                                        // order.
                                                        TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(id);
                                                        if (talvidorTextView != null) {
                                                            id = R.id.tvCountAfter;
                                                            TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(id);
                                                            if (talvidorTextView2 != null) {
                                                                id = R.id.tvDialogTitle;
                                                                TalvidorTextView talvidorTextView3 = (TalvidorTextView) view.findViewById(id);
                                                                if (talvidorTextView3 != null) {
                                                                    id = R.id.tvMaxValue;
                                                                    TalvidorTextView talvidorTextView4 = (TalvidorTextView) view.findViewById(id);
                                                                    if (talvidorTextView4 != null) {
                                                                        id = R.id.tvMaxValueUnit;
                                                                        TalvidorTextView talvidorTextView5 = (TalvidorTextView) view.findViewById(id);
                                                                        if (talvidorTextView5 != null) {
                                                                            id = R.id.tvMinValue;
                                                                            TalvidorTextView talvidorTextView6 = (TalvidorTextView) view.findViewById(id);
                                                                            if (talvidorTextView6 != null) {
                                                                                id = R.id.tvMinValueUnit;
                                                                                TalvidorTextView talvidorTextView7 = (TalvidorTextView) view.findViewById(id);
                                                                                if (talvidorTextView7 != null) {
                                                                                    // The local numbering does not follow field
                                                                                    // positions. linearLayout3 is the root and appears
                                                                                    // first and sixth, giving rootView and
                                                                                    // dialogBodyLayout. linearLayout and linearLayout2
                                                                                    // become bodyLayout and chartLayout, and
                                                                                    // linearLayout4 becomes llCustomLayout. Check each
                                                                                    // argument against the field it feeds before editing
                                                                                    // this call.
                                                                                    return new FragmentStockPriceFilterBinding(linearLayout3, aVLoadingIndicatorView, linearLayout, linearLayout2, submitButton, linearLayout3, talvidorEditTextView, talvidorEditTextView2, linearLayout4, loadingLayout2, rangeSliderWithNumber, stateLinearLayout, stateLinearLayout2, screenerRangeView2, talvidorTextView, talvidorTextView2, talvidorTextView3, talvidorTextView4, talvidorTextView5, talvidorTextView6, talvidorTextView7);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null, with id still set to that lookup. For
        // example, if only tvMinValueUnit is absent, the message ends in id/tvMinValueUnit, and
        // all eighteen earlier views were found but discarded.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
