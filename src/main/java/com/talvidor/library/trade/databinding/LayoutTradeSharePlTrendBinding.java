/*
 * Binds the views of layout_trade_share_pl_trend, a LinearLayout root holding a gradient top area,
 * a trend chart with its own loading view, a date row with an edit icon, a logo frame, five plain
 * text views and one auto-resizing value text. Every inflate path ends in bind, which resolves
 * fourteen children by ID in declaration order and passes them by position to the private
 * constructor. If any lookup fails, bind throws naming that ID, so a binding object exists only
 * when every field can be set. The chart and loading view are handed out as they are, and callers
 * show data or toggle loading.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.broker.common.tradeshare.view.LightLoadingView;
import com.talvidor.library.broker.common.tradeshare.view.PLShareTrendChart;
import com.talvidor.library.trade.R;

public final class LayoutTradeSharePlTrendBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GradientConstraintLayout bgTopLayout;

    @NonNull
    public final LightLoadingView chartLoadingView;

    @NonNull
    public final PLShareTrendChart chartView;

    @NonNull
    public final LinearLayout dateLayout;

    @NonNull
    public final IconFontTextView ivEdit;

    @NonNull
    public final RoundedImageView ivLogo;

    @NonNull
    public final FrameLayout logoLayout;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final TalvidorTextView tvDate;

    @NonNull
    public final TalvidorTextView tvName;

    @NonNull
    public final TalvidorTextView tvSymbol;

    @NonNull
    public final TalvidorTextView tvTime;

    @NonNull
    public final TalvidorTextView tvType;

    /**
     * Typed as the auto-resizing text view, unlike the five TalvidorTextView fields, so the view
     * under tv_value must be of that class for the assignment in bind to succeed.
     */
    @NonNull
    public final TalvidorAutoResizeTextView tvValue;

    /**
     * Private, and the parameter order must match the assignments. Five parameters share the
     * TalvidorTextView type, so swapping two still compiles but shows text in the wrong view.
     */
    private LayoutTradeSharePlTrendBinding(@NonNull LinearLayout rootView,
                                           @NonNull GradientConstraintLayout bgTopLayout, @NonNull LightLoadingView chartLoadingView,
                                           @NonNull PLShareTrendChart chartView, @NonNull LinearLayout dateLayout,
                                           @NonNull IconFontTextView ivEdit, @NonNull RoundedImageView ivLogo,
                                           @NonNull FrameLayout logoLayout, @NonNull LinearLayout topLayout, @NonNull TalvidorTextView tvDate,
                                           @NonNull TalvidorTextView tvName, @NonNull TalvidorTextView tvSymbol, @NonNull TalvidorTextView tvTime,
                                           @NonNull TalvidorTextView tvType, @NonNull TalvidorAutoResizeTextView tvValue) {
        this.rootView = rootView;
        this.bgTopLayout = bgTopLayout;
        this.chartLoadingView = chartLoadingView;
        this.chartView = chartView;
        this.dateLayout = dateLayout;
        this.ivEdit = ivEdit;
        this.ivLogo = ivLogo;
        this.logoLayout = logoLayout;
        this.topLayout = topLayout;
        this.tvDate = tvDate;
        this.tvName = tvName;
        this.tvSymbol = tvSymbol;
        this.tvTime = tvTime;
        this.tvType = tvType;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTradeSharePlTrendBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached tree. The caller adds getRoot() to a container, which then supplies the
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTradeSharePlTrendBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so root is this layout's LinearLayout and not parent, which
        // is what bind and the cast there expect.
        View root = inflater.inflate(R.layout.layout_trade_share_pl_trend, parent, false);
        // Attaching here needs a non-null parent, because addView is called on it unconditionally.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTradeSharePlTrendBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Lookups run top to bottom in the same order as the constructor parameters, and the first
        // null ends the block.
        missingId: {
            id = R.id.bg_top_layout;
            GradientConstraintLayout bgTopLayout = rootView.findViewById(id);
            if (bgTopLayout == null) {
                break missingId;
            }

            id = R.id.chart_loading_view;
            LightLoadingView chartLoadingView = rootView.findViewById(id);
            if (chartLoadingView == null) {
                break missingId;
            }

            id = R.id.chart_view;
            PLShareTrendChart chartView = rootView.findViewById(id);
            if (chartView == null) {
                break missingId;
            }

            id = R.id.date_layout;
            LinearLayout dateLayout = rootView.findViewById(id);
            if (dateLayout == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            IconFontTextView ivEdit = rootView.findViewById(id);
            if (ivEdit == null) {
                break missingId;
            }

            // iv_logo, logo_layout and top_layout share their ID names with the day P/L share
            // layout. Here they resolve only within this tree, since findViewById searches
            // rootView and its descendants.
            id = R.id.iv_logo;
            RoundedImageView ivLogo = rootView.findViewById(id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.logo_layout;
            FrameLayout logoLayout = rootView.findViewById(id);
            if (logoLayout == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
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

            id = R.id.tv_symbol;
            TalvidorTextView tvSymbol = rootView.findViewById(id);
            if (tvSymbol == null) {
                break missingId;
            }

            // This ID is written tvTime, in camel case unlike its neighbours. Renaming it in the
            // layout without changing this reference breaks compilation of R.id.tvTime.
            id = R.id.tvTime;
            TalvidorTextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_type;
            TalvidorTextView tvType = rootView.findViewById(id);
            if (tvType == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TalvidorAutoResizeTextView tvValue = rootView.findViewById(id);
            if (tvValue == null) {
                break missingId;
            }

            // Arguments follow the lookup order above, which matches the constructor's parameter
            // list one to one. Keep the three lists in step when adding or removing a view.
            return new LayoutTradeSharePlTrendBinding((LinearLayout) rootView, bgTopLayout,
                    chartLoadingView, chartView, dateLayout, ivEdit, ivLogo, logoLayout, topLayout,
                    tvDate, tvName, tvSymbol, tvTime, tvType, tvValue);
        }
        // For example, if tv_symbol is absent, id equals R.id.tv_symbol here, the later lookups
        // never ran, and the message ends with the resource name for tv_symbol.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
