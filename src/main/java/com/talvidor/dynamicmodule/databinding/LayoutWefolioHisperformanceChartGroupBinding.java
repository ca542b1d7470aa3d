/*
 * Gives typed access to nine views of the layout_wefolio_hisperformance_chart_group layout,
 * including a WefolioHisPerformanceChart, three StateTextView views and several TalvidorTextView
 * views. The binding has no root view of its own. inflate adds the layout into a caller-supplied
 * parent and then binds that parent, so getRoot returns the caller's container. bind checks the
 * nine ids in declaration order and throws for the first one it cannot find; nothing else is
 * stored.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.wefolio.hisperformance.chart.WefolioHisPerformanceChart;

import java.util.Objects;

public final class LayoutWefolioHisperformanceChartGroupBinding implements ViewBinding {
    /**
     * Holds whichever view was passed to bind; after inflate this is the caller's parent, so it is
     * typed as plain View and never cast.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout bottomLabelLayout;

    @NonNull
    public final LinearLayout indexHisPerformanceLabelLayout;

    @NonNull
    public final TalvidorTextView tvIndexHisPerformanceChangeRatio;

    @NonNull
    public final TalvidorTextView tvIndexHisPerformanceLabel;

    @NonNull
    public final StateTextView tvLabelMonth1;

    @NonNull
    public final StateTextView tvLabelMonth3;

    @NonNull
    public final StateTextView tvLabelMonth6;

    @NonNull
    public final TalvidorTextView tvWefolioHisPerformanceChangeRatio;

    @NonNull
    public final WefolioHisPerformanceChart wefolioHisPerformanceChart;

    /**
     * Private so that only bind, after finding all nine views, can create an instance.
     */
    private LayoutWefolioHisperformanceChartGroupBinding(@NonNull View rootView,
            @NonNull LinearLayout bottomLabelLayout, @NonNull LinearLayout indexHisPerformanceLabelLayout,
            @NonNull TalvidorTextView tvIndexHisPerformanceChangeRatio,
            @NonNull TalvidorTextView tvIndexHisPerformanceLabel, @NonNull StateTextView tvLabelMonth1,
            @NonNull StateTextView tvLabelMonth3, @NonNull StateTextView tvLabelMonth6,
            @NonNull TalvidorTextView tvWefolioHisPerformanceChangeRatio,
            @NonNull WefolioHisPerformanceChart wefolioHisPerformanceChart) {
        this.rootView = rootView;
        this.bottomLabelLayout = bottomLabelLayout;
        this.indexHisPerformanceLabelLayout = indexHisPerformanceLabelLayout;
        this.tvIndexHisPerformanceChangeRatio = tvIndexHisPerformanceChangeRatio;
        this.tvIndexHisPerformanceLabel = tvIndexHisPerformanceLabel;
        this.tvLabelMonth1 = tvLabelMonth1;
        this.tvLabelMonth3 = tvLabelMonth3;
        this.tvLabelMonth6 = tvLabelMonth6;
        this.tvWefolioHisPerformanceChangeRatio = tvWefolioHisPerformanceChangeRatio;
        this.wefolioHisPerformanceChart = wefolioHisPerformanceChart;
    }

    /**
     * When the binding was created through inflate, this is the caller's parent rather than a view
     * created by this layout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no parent-less overload: the layout can only be inflated into an existing
     * ViewGroup.
     */
    @NonNull
    public static LayoutWefolioHisperformanceChartGroupBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails immediately with a message naming the argument if null is passed despite the
        // annotation, before any inflation happens.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to parent because parent is non-null, so the layout's
        // views join parent's hierarchy during this call.
        inflater.inflate(R.layout.layout_wefolio_hisperformance_chart_group, parent);
        // Binding the parent makes findViewById search all of parent's descendants, so a view with
        // the same id that is already in parent may be found instead of the newly inflated one.
        return bind(parent);
    }

    @NonNull
    public static LayoutWefolioHisperformanceChartGroupBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this block to the throw, with id left at the id that
        // was not found.
        missingId: {
            id = R.id.bottomLabelLayout;
            LinearLayout bottomLabelLayout = rootView.findViewById(id);
            if (bottomLabelLayout == null) {
                break missingId;
            }

            id = R.id.indexHisPerformanceLabelLayout;
            LinearLayout indexHisPerformanceLabelLayout = rootView.findViewById(id);
            if (indexHisPerformanceLabelLayout == null) {
                break missingId;
            }

            id = R.id.tvIndexHisPerformanceChangeRatio;
            TalvidorTextView tvIndexHisPerformanceChangeRatio = rootView.findViewById(id);
            if (tvIndexHisPerformanceChangeRatio == null) {
                break missingId;
            }

            id = R.id.tvIndexHisPerformanceLabel;
            TalvidorTextView tvIndexHisPerformanceLabel = rootView.findViewById(id);
            if (tvIndexHisPerformanceLabel == null) {
                break missingId;
            }

            id = R.id.tvLabelMonth1;
            StateTextView tvLabelMonth1 = rootView.findViewById(id);
            if (tvLabelMonth1 == null) {
                break missingId;
            }

            id = R.id.tvLabelMonth3;
            StateTextView tvLabelMonth3 = rootView.findViewById(id);
            if (tvLabelMonth3 == null) {
                break missingId;
            }

            id = R.id.tvLabelMonth6;
            StateTextView tvLabelMonth6 = rootView.findViewById(id);
            if (tvLabelMonth6 == null) {
                break missingId;
            }

            id = R.id.tvWefolioHisPerformanceChangeRatio;
            TalvidorTextView tvWefolioHisPerformanceChangeRatio = rootView.findViewById(id);
            if (tvWefolioHisPerformanceChangeRatio == null) {
                break missingId;
            }

            id = R.id.wefolioHisPerformanceChart;
            // The assignment casts to WefolioHisPerformanceChart, so the view with this id must be
            // that class or a subclass.
            WefolioHisPerformanceChart wefolioHisPerformanceChart = rootView.findViewById(id);
            if (wefolioHisPerformanceChart == null) {
                break missingId;
            }

            // rootView is passed without a cast, so any View, including a container the caller
            // owns, is accepted as the root.
            return new LayoutWefolioHisperformanceChartGroupBinding(rootView, bottomLabelLayout,
                    indexHisPerformanceLabelLayout, tvIndexHisPerformanceChangeRatio, tvIndexHisPerformanceLabel,
                    tvLabelMonth1, tvLabelMonth3, tvLabelMonth6, tvWefolioHisPerformanceChangeRatio,
                    wefolioHisPerformanceChart);
        }
        // For example, if tvLabelMonth3 is absent, the first five lookups succeed, id stops at
        // tvLabelMonth3 and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
