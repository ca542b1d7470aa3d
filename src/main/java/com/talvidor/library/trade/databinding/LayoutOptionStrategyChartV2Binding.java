/*
 * Builds a typed holder for the views of the option strategy chart layout so callers can reach
 * them without their own lookups. inflate adds the layout's views straight into a parent that the
 * caller supplies, then hands that parent to bind. bind looks up every required id in turn, and it
 * stops at the first one it cannot find. When all lookups succeed, the private constructor stores
 * each view in a final field. When one fails, bind throws an exception that names the missing
 * resource. The binding owns no state of its own beyond these references.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.CircleView;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.broker.talvidor.option.chart.view.OptionStrategyChartPLViewInPosition;
import com.talvidor.library.broker.talvidor.option.chart.view.OptionStrategyChartPLViewV2;
import com.talvidor.library.broker.talvidor.option.v2.chart.OptionLegChartV2;
import com.talvidor.library.broker.talvidor.option.v2.chart.OptionStrategyChartV2;
import com.talvidor.library.trade.R;

import java.util.Objects;

/**
 * Instances come only from bind, whether called directly or through inflate, so every field is set
 * once and never changes.
 */
public final class LayoutOptionStrategyChartV2Binding implements ViewBinding {
    /**
     * Holds the view given to bind. After inflate this is the caller's parent, not a view created
     * from the layout, so getRoot returns that parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final OptionLegChartV2 chartOptionLeg;

    @NonNull
    public final OptionStrategyChartV2 chartOptionStrategy;

    @NonNull
    public final StateLinearLayout currentGreekLayout;

    @NonNull
    public final CircleView expireDate1Icon;

    @NonNull
    public final TalvidorTextView expireDate1Text;

    @NonNull
    public final CircleView expireDate2Icon;

    @NonNull
    public final TalvidorTextView expireDate2Text;

    @NonNull
    public final LinearLayout expireDateLayout;

    @NonNull
    public final AppCompatImageView ivErrorRefresh;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final TalvidorTextView noChartTipsText;

    @NonNull
    public final TalvidorTextView optionCurrentGreek;

    @NonNull
    public final ImageView optionCurrentGreekExpandIcon;

    @NonNull
    public final RelativeLayout optionStrategyChartFrameLayout;

    @NonNull
    public final FrameLayout optionStrategyChartFrameParentLayout;

    @NonNull
    public final OptionStrategyChartPLViewV2 optionStrategyChartPlView;

    @NonNull
    public final View optionStrategyChartPlViewDivider;

    @NonNull
    public final OptionStrategyChartPLViewInPosition optionStrategyChartPlViewInPosition;

    @NonNull
    public final LinearLayout optionStrategyChartTipsLayout;

    @NonNull
    public final TalvidorTextView riskProfileNoticeTitle;

    @NonNull
    public final ExpandableTextView riskProfileTips;

    @NonNull
    public final RelativeLayout rlErrorLayout;

    /**
     * Private, so a binding can exist only after bind has found every one of its views; the
     * argument order must match the call in bind.
     */
    private LayoutOptionStrategyChartV2Binding(@NonNull View rootView, @NonNull OptionLegChartV2 chartOptionLeg,
        @NonNull OptionStrategyChartV2 chartOptionStrategy, @NonNull StateLinearLayout currentGreekLayout,
        @NonNull CircleView expireDate1Icon, @NonNull TalvidorTextView expireDate1Text,
        @NonNull CircleView expireDate2Icon, @NonNull TalvidorTextView expireDate2Text,
        @NonNull LinearLayout expireDateLayout, @NonNull AppCompatImageView ivErrorRefresh,
        @NonNull LoadingLayout loadingLayout, @NonNull TalvidorTextView noChartTipsText,
        @NonNull TalvidorTextView optionCurrentGreek, @NonNull ImageView optionCurrentGreekExpandIcon,
        @NonNull RelativeLayout optionStrategyChartFrameLayout,
        @NonNull FrameLayout optionStrategyChartFrameParentLayout,
        @NonNull OptionStrategyChartPLViewV2 optionStrategyChartPlView,
        @NonNull View optionStrategyChartPlViewDivider,
        @NonNull OptionStrategyChartPLViewInPosition optionStrategyChartPlViewInPosition,
        @NonNull LinearLayout optionStrategyChartTipsLayout, @NonNull TalvidorTextView riskProfileNoticeTitle,
        @NonNull ExpandableTextView riskProfileTips, @NonNull RelativeLayout rlErrorLayout) {
        this.rootView = rootView;
        this.chartOptionLeg = chartOptionLeg;
        this.chartOptionStrategy = chartOptionStrategy;
        this.currentGreekLayout = currentGreekLayout;
        this.expireDate1Icon = expireDate1Icon;
        this.expireDate1Text = expireDate1Text;
        this.expireDate2Icon = expireDate2Icon;
        this.expireDate2Text = expireDate2Text;
        this.expireDateLayout = expireDateLayout;
        this.ivErrorRefresh = ivErrorRefresh;
        this.loadingLayout = loadingLayout;
        this.noChartTipsText = noChartTipsText;
        this.optionCurrentGreek = optionCurrentGreek;
        this.optionCurrentGreekExpandIcon = optionCurrentGreekExpandIcon;
        this.optionStrategyChartFrameLayout = optionStrategyChartFrameLayout;
        this.optionStrategyChartFrameParentLayout = optionStrategyChartFrameParentLayout;
        this.optionStrategyChartPlView = optionStrategyChartPlView;
        this.optionStrategyChartPlViewDivider = optionStrategyChartPlViewDivider;
        this.optionStrategyChartPlViewInPosition = optionStrategyChartPlViewInPosition;
        this.optionStrategyChartTipsLayout = optionStrategyChartTipsLayout;
        this.riskProfileNoticeTitle = riskProfileNoticeTitle;
        this.riskProfileTips = riskProfileTips;
        this.rlErrorLayout = rlErrorLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the stored root unchanged; no lookup happens here.
        return rootView;
    }

    /**
     * The parent is required because the layout is attached to it directly and the parent serves
     * as the root that bind searches.
     */
    @NonNull
    public static LayoutOptionStrategyChartV2Binding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // Fails at once with the message "parent" rather than inflating with no parent, which
        // would attach nothing and leave bind with a null root.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null root attaches the new views to parent; its
        // return value is dropped because the binding is built from parent itself.
        inflater.inflate(R.layout.layout_option_strategy_chart_v2, parent);
        // bind searches all of parent's descendants. If parent already held a view with one of
        // these ids ahead of the new views, that earlier view could be the one bound.
        return bind(parent);
    }

    /**
     * Works on any view whose subtree holds all twenty-two ids. findViewById searches the view and
     * its descendants, so the ids need not be direct children.
     */
    @NonNull
    public static LayoutOptionStrategyChartV2Binding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed.
        int id;
        // Any break skips the constructor call and the return, and control moves to the code that
        // builds the error after the block.
        missingId: {
            // The id is assigned before each lookup for this reason: when the result is null, id
            // already names the view that is missing.
            id = R.id.chartOptionLeg;
            // If a view with this id exists but is of another class, the cast throws
            // ClassCastException here instead of the missing-view exception.
            OptionLegChartV2 chartOptionLeg = (OptionLegChartV2) rootView.findViewById(id);
            if (chartOptionLeg == null) {
                break missingId;
            }

            id = R.id.chartOptionStrategy;
            OptionStrategyChartV2 chartOptionStrategy = (OptionStrategyChartV2) rootView.findViewById(id);
            if (chartOptionStrategy == null) {
                break missingId;
            }

            id = R.id.currentGreekLayout;
            StateLinearLayout currentGreekLayout = (StateLinearLayout) rootView.findViewById(id);
            if (currentGreekLayout == null) {
                break missingId;
            }

            id = R.id.expireDate1Icon;
            CircleView expireDate1Icon = (CircleView) rootView.findViewById(id);
            if (expireDate1Icon == null) {
                break missingId;
            }

            id = R.id.expireDate1Text;
            TalvidorTextView expireDate1Text = (TalvidorTextView) rootView.findViewById(id);
            if (expireDate1Text == null) {
                break missingId;
            }

            id = R.id.expireDate2Icon;
            CircleView expireDate2Icon = (CircleView) rootView.findViewById(id);
            if (expireDate2Icon == null) {
                break missingId;
            }

            id = R.id.expireDate2Text;
            TalvidorTextView expireDate2Text = (TalvidorTextView) rootView.findViewById(id);
            if (expireDate2Text == null) {
                break missingId;
            }

            id = R.id.expireDateLayout;
            LinearLayout expireDateLayout = (LinearLayout) rootView.findViewById(id);
            if (expireDateLayout == null) {
                break missingId;
            }

            id = R.id.iv_error_refresh;
            AppCompatImageView ivErrorRefresh = (AppCompatImageView) rootView.findViewById(id);
            if (ivErrorRefresh == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            LoadingLayout loadingLayout = (LoadingLayout) rootView.findViewById(id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.noChartTipsText;
            TalvidorTextView noChartTipsText = (TalvidorTextView) rootView.findViewById(id);
            if (noChartTipsText == null) {
                break missingId;
            }

            id = R.id.option_current_greek;
            TalvidorTextView optionCurrentGreek = (TalvidorTextView) rootView.findViewById(id);
            if (optionCurrentGreek == null) {
                break missingId;
            }

            id = R.id.option_current_greek_expand_icon;
            ImageView optionCurrentGreekExpandIcon = (ImageView) rootView.findViewById(id);
            if (optionCurrentGreekExpandIcon == null) {
                break missingId;
            }

            id = R.id.optionStrategyChartFrameLayout;
            RelativeLayout optionStrategyChartFrameLayout = (RelativeLayout) rootView.findViewById(id);
            if (optionStrategyChartFrameLayout == null) {
                break missingId;
            }

            id = R.id.optionStrategyChartFrameParentLayout;
            FrameLayout optionStrategyChartFrameParentLayout = (FrameLayout) rootView.findViewById(id);
            if (optionStrategyChartFrameParentLayout == null) {
                break missingId;
            }

            id = R.id.optionStrategyChartPlView;
            OptionStrategyChartPLViewV2 optionStrategyChartPlView = (OptionStrategyChartPLViewV2) rootView.findViewById(id);
            if (optionStrategyChartPlView == null) {
                break missingId;
            }

            id = R.id.option_strategy_chart_pl_view_divider;
            // No cast is needed because the field type is plain View, so any view with this id is
            // accepted.
            View optionStrategyChartPlViewDivider = rootView.findViewById(id);
            if (optionStrategyChartPlViewDivider == null) {
                break missingId;
            }

            id = R.id.optionStrategyChartPlViewInPosition;
            OptionStrategyChartPLViewInPosition optionStrategyChartPlViewInPosition = (OptionStrategyChartPLViewInPosition) rootView.findViewById(id);
            if (optionStrategyChartPlViewInPosition == null) {
                break missingId;
            }

            id = R.id.optionStrategyChartTipsLayout;
            LinearLayout optionStrategyChartTipsLayout = (LinearLayout) rootView.findViewById(id);
            if (optionStrategyChartTipsLayout == null) {
                break missingId;
            }

            id = R.id.riskProfileNoticeTitle;
            TalvidorTextView riskProfileNoticeTitle = (TalvidorTextView) rootView.findViewById(id);
            if (riskProfileNoticeTitle == null) {
                break missingId;
            }

            id = R.id.riskProfileTips;
            ExpandableTextView riskProfileTips = (ExpandableTextView) rootView.findViewById(id);
            if (riskProfileTips == null) {
                break missingId;
            }

            id = R.id.rlErrorLayout;
            RelativeLayout rlErrorLayout = (RelativeLayout) rootView.findViewById(id);
            if (rlErrorLayout == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups returned non-null. Each argument sits in
            // the position the constructor expects.
            return new LayoutOptionStrategyChartV2Binding(rootView, chartOptionLeg, chartOptionStrategy,
                    currentGreekLayout, expireDate1Icon, expireDate1Text, expireDate2Icon, expireDate2Text,
                    expireDateLayout, ivErrorRefresh, loadingLayout, noChartTipsText, optionCurrentGreek,
                    optionCurrentGreekExpandIcon, optionStrategyChartFrameLayout, optionStrategyChartFrameParentLayout,
                    optionStrategyChartPlView, optionStrategyChartPlViewDivider, optionStrategyChartPlViewInPosition,
                    optionStrategyChartTipsLayout, riskProfileNoticeTitle, riskProfileTips, rlErrorLayout);
        }
        // Trace: if chartOptionLeg is found but chartOptionStrategy is not, id still holds
        // R.id.chartOptionStrategy, and getResourceName turns it into that entry's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is reported, because the block is left at the first null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
