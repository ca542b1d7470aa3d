/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the parent itself
 * becomes the binding's root. The layout has fourteen required views: a chart container, two
 * divider views, an indicator, a date/price row, a list, bull and bear counters, five text views
 * and a chart info layout. inflate requires a non-null parent, adds the layout's content into it
 * and then binds the parent. bind checks the views one at a time in a fixed order and throws on
 * the first one that is absent. The views found are then held in final fields for the caller.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventChartInfoLayout;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TextAndIconView;
import com.talvidor.commonmodule.widget.RectangleIndicatorView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ViewChartAndTcEventBinding implements ViewBinding {
    public final ConstraintLayout clChartContainer;
    public final View datePostLine;
    public final RectangleIndicatorView indicatorView;
    public final LinearLayout postDatePriceLayout;
    public final View postLine;
    public final RecyclerView recyclerView;
    /**
     * Plain View because it is whatever was passed as the root, which for inflate is the parent
     * ViewGroup, not a view created by this layout.
     */
    private final View rootView;
    public final TextAndIconView tvBearCount;
    public final TextAndIconView tvBullCount;
    public final TalvidorTextView tvDesc;
    public final TalvidorTextView tvEventCheckMore;
    public final TalvidorTextView tvEventLabel;
    public final TalvidorTextView tvPostDate;
    public final TalvidorTextView tvPostPrice;
    public final TcEventChartInfoLayout viewTcEventChart;

    /**
     * Private; reached only from bind once all fourteen views are found, so none of the public
     * fields can be null.
     */
    private ViewChartAndTcEventBinding(View rootView, ConstraintLayout clChartContainer, View datePostLine, RectangleIndicatorView indicatorView, LinearLayout postDatePriceLayout, View postLine, RecyclerView recyclerView, TextAndIconView tvBearCount, TextAndIconView tvBullCount, TalvidorTextView tvDesc, TalvidorTextView tvEventCheckMore, TalvidorTextView tvEventLabel, TalvidorTextView tvPostDate, TalvidorTextView tvPostPrice, TcEventChartInfoLayout viewTcEventChart) {
        this.rootView = rootView;
        this.clChartContainer = clChartContainer;
        this.datePostLine = datePostLine;
        this.indicatorView = indicatorView;
        this.postDatePriceLayout = postDatePriceLayout;
        this.postLine = postLine;
        this.recyclerView = recyclerView;
        this.tvBearCount = tvBearCount;
        this.tvBullCount = tvBullCount;
        this.tvDesc = tvDesc;
        this.tvEventCheckMore = tvEventCheckMore;
        this.tvEventLabel = tvEventLabel;
        this.tvPostDate = tvPostDate;
        this.tvPostPrice = tvPostPrice;
        this.viewTcEventChart = viewTcEventChart;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        // After inflate, this is the caller's parent, so detaching or resizing it affects
        // everything else the parent holds.
        return this.rootView;
    }

    /**
     * There is no attachToParent flag; the layout is always added into parent.
     */
    public static ViewChartAndTcEventBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            // The two-argument inflate attaches the layout's content to the non-null parent. Its
            // return value is ignored because bind works on parent directly.
            inflater.inflate(R.layout.view_chart_and_tc_event, parent);
            // Lookups search the whole parent tree, including any children that were already there
            // before this inflation.
            return bind(parent);
        }
        // Reached only for a null parent, before any inflation happens; the message is just
        // "parent".
        throw new NullPointerException("parent");
    }

    public static ViewChartAndTcEventBinding bind(View rootView) {
        // id tracks the lookup in progress, so it ends up holding the first ID that came back
        // null. For example, if recyclerView is found but tv_bear_count is missing, the chain
        // exits with id set to tv_bear_count and the message names that ID.
        int id = R.id.cl_chart_container;
        ConstraintLayout clChartContainer = (ConstraintLayout) rootView.findViewById(id);
        if (clChartContainer != null) {
            id = R.id.datePostLine;
            // Fetched without a cast, so any view type with this ID is accepted; the same applies
            // to postLine below.
            View datePostLine = rootView.findViewById(id);
            if (datePostLine != null) {
                id = R.id.indicatorView;
                RectangleIndicatorView indicatorView = (RectangleIndicatorView) rootView.findViewById(id);
                if (indicatorView != null) {
                    id = R.id.postDatePriceLayout;
                    LinearLayout postDatePriceLayout = (LinearLayout) rootView.findViewById(id);
                    if (postDatePriceLayout != null) {
                        id = R.id.postLine;
                        View postLine = rootView.findViewById(id);
                        if (postLine != null) {
                            id = R.id.recyclerView;
                            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
                            if (recyclerView != null) {
                                id = R.id.tv_bear_count;
                                TextAndIconView tvBearCount = (TextAndIconView) rootView.findViewById(id);
                                if (tvBearCount != null) {
                                    id = R.id.tv_bull_count;
                                    TextAndIconView tvBullCount = (TextAndIconView) rootView.findViewById(id);
                                    if (tvBullCount != null) {
                                        id = R.id.tvDesc;
                                        TalvidorTextView tvDesc = (TalvidorTextView) rootView.findViewById(id);
                                        if (tvDesc != null) {
                                            id = R.id.tv_event_check_more;
                                            TalvidorTextView tvEventCheckMore = (TalvidorTextView) rootView.findViewById(id);
                                            if (tvEventCheckMore != null) {
                                                id = R.id.tv_event_label;
                                                TalvidorTextView tvEventLabel = (TalvidorTextView) rootView.findViewById(id);
                                                if (tvEventLabel != null) {
                                                    id = R.id.tvPostDate;
                                                    TalvidorTextView tvPostDate = (TalvidorTextView) rootView.findViewById(id);
                                                    if (tvPostDate != null) {
                                                        id = R.id.tvPostPrice;
                                                        TalvidorTextView tvPostPrice = (TalvidorTextView) rootView.findViewById(id);
                                                        if (tvPostPrice != null) {
                                                            id = R.id.view_tc_event_chart;
                                                            TcEventChartInfoLayout viewTcEventChart = (TcEventChartInfoLayout) rootView.findViewById(id);
                                                            if (viewTcEventChart != null) {
                                                                // Unlike bindings with a typed root, rootView is
                                                                // passed through uncast, so bind accepts any View
                                                                // that contains all fourteen IDs.
                                                                return new ViewChartAndTcEventBinding(rootView, clChartContainer, datePostLine, indicatorView, postDatePriceLayout, postLine, recyclerView, tvBearCount, tvBullCount, tvDesc, tvEventCheckMore, tvEventLabel, tvPostDate, tvPostPrice, viewTcEventChart);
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
        // getResourceName turns the failing integer ID into its package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
