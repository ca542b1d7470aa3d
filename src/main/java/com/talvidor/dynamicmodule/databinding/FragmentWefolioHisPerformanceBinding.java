/*
 * Binds the views of the fragment_wefolio_his_performance layout, whose root is a
 * StateLinearLayout, so callers reach twelve child views through typed final fields instead of
 * repeated lookups. Both inflate overloads hand the layout root to bind, which looks up every
 * required child by ID in a fixed order and builds the binding only when all of them are found.
 * The first absent ID stops the lookup and raises a NullPointerException naming that resource, so
 * a layout edit that drops or renames one of these views fails at bind time rather than at first
 * use. Once built, the binding never looks anything up again.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.wefolio.hisperformance.chart.WefolioHisPerformanceChartGroup;

public final class FragmentWefolioHisPerformanceBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the view passed to bind, already cast
     * to StateLinearLayout there.
     */
    @NonNull
    private final StateLinearLayout rootView;

    @NonNull
    public final LoadingLayoutV2 basketsLoadingLayout;

    @NonNull
    public final LinearLayout calculateErrorLayout;

    @NonNull
    public final LinearLayout calculateLoadingLayout;

    @NonNull
    public final FrameLayout dialogPanelBodyContentLayout;

    @NonNull
    public final LinearLayout dialogPanelBodyLayout;

    @NonNull
    public final GradientTextView topIcon;

    @NonNull
    public final TalvidorTextView tvCalculateError;

    @NonNull
    public final TalvidorTextView tvCalculateLoading;

    @NonNull
    public final TalvidorTextView tvWefolioHisPerformanceTitle;

    @NonNull
    public final AppCompatImageView viewCalculateError;

    @NonNull
    public final LottieAnimationFixView viewCalculateLoading;

    @NonNull
    public final WefolioHisPerformanceChartGroup wefolioHisPerformanceChartGroup;

    /**
     * Private so that instances come only from bind, which has already found every argument under
     * rootView, so no field is ever null.
     */
    private FragmentWefolioHisPerformanceBinding(@NonNull StateLinearLayout rootView,
            @NonNull LoadingLayoutV2 basketsLoadingLayout, @NonNull LinearLayout calculateErrorLayout,
            @NonNull LinearLayout calculateLoadingLayout, @NonNull FrameLayout dialogPanelBodyContentLayout,
            @NonNull LinearLayout dialogPanelBodyLayout, @NonNull GradientTextView topIcon,
            @NonNull TalvidorTextView tvCalculateError, @NonNull TalvidorTextView tvCalculateLoading,
            @NonNull TalvidorTextView tvWefolioHisPerformanceTitle, @NonNull AppCompatImageView viewCalculateError,
            @NonNull LottieAnimationFixView viewCalculateLoading,
            @NonNull WefolioHisPerformanceChartGroup wefolioHisPerformanceChartGroup) {
        this.rootView = rootView;
        this.basketsLoadingLayout = basketsLoadingLayout;
        this.calculateErrorLayout = calculateErrorLayout;
        this.calculateLoadingLayout = calculateLoadingLayout;
        this.dialogPanelBodyContentLayout = dialogPanelBodyContentLayout;
        this.dialogPanelBodyLayout = dialogPanelBodyLayout;
        this.topIcon = topIcon;
        this.tvCalculateError = tvCalculateError;
        this.tvCalculateLoading = tvCalculateLoading;
        this.tvWefolioHisPerformanceTitle = tvWefolioHisPerformanceTitle;
        this.viewCalculateError = viewCalculateError;
        this.viewCalculateLoading = viewCalculateLoading;
        this.wefolioHisPerformanceChartGroup = wefolioHisPerformanceChartGroup;
    }

    /**
     * Returns the layout's own root, the view to hand back from a fragment's onCreateView or add
     * to a container; it is never the parent passed to inflate.
     */
    @Override
    @NonNull
    public StateLinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no LayoutParams from a container and is not attached, so the
     * caller must add it somewhere itself.
     */
    @NonNull
    public static FragmentWefolioHisPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWefolioHisPerformanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching is wanted: the parent only supplies LayoutParams for
        // the root, and the call then returns the layout root itself rather than the parent, which
        // is the view bind must receive.
        View root = inflater.inflate(R.layout.fragment_wefolio_his_performance, parent, false);
        // A parent is required when attachToParent is true; with a null parent, addView is called
        // on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view already inflated from this layout; findViewById searches rootView and all
     * its descendants, so the IDs may sit at any depth.
     */
    @NonNull
    public static FragmentWefolioHisPerformanceBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID whose
        // lookup returned null.
        int id;
        // Each step first stores its ID in id and breaks out on null, so the first absent view in
        // this fixed order is the one reported and the later ones are not checked.
        missingId: {
            id = R.id.basketsLoadingLayout;
            // The cast assumes the view with this ID is a LoadingLayoutV2; a view of another class
            // throws ClassCastException instead of the missing-view error below.
            LoadingLayoutV2 basketsLoadingLayout = (LoadingLayoutV2) rootView.findViewById(id);
            if (basketsLoadingLayout == null) {
                break missingId;
            }

            id = R.id.calculateErrorLayout;
            LinearLayout calculateErrorLayout = (LinearLayout) rootView.findViewById(id);
            if (calculateErrorLayout == null) {
                break missingId;
            }

            id = R.id.calculateLoadingLayout;
            LinearLayout calculateLoadingLayout = (LinearLayout) rootView.findViewById(id);
            if (calculateLoadingLayout == null) {
                break missingId;
            }

            id = R.id.dialogPanelBodyContentLayout;
            FrameLayout dialogPanelBodyContentLayout = (FrameLayout) rootView.findViewById(id);
            if (dialogPanelBodyContentLayout == null) {
                break missingId;
            }

            id = R.id.dialogPanelBodyLayout;
            LinearLayout dialogPanelBodyLayout = (LinearLayout) rootView.findViewById(id);
            if (dialogPanelBodyLayout == null) {
                break missingId;
            }

            id = R.id.topIcon;
            GradientTextView topIcon = (GradientTextView) rootView.findViewById(id);
            if (topIcon == null) {
                break missingId;
            }

            id = R.id.tvCalculateError;
            TalvidorTextView tvCalculateError = (TalvidorTextView) rootView.findViewById(id);
            if (tvCalculateError == null) {
                break missingId;
            }

            id = R.id.tvCalculateLoading;
            TalvidorTextView tvCalculateLoading = (TalvidorTextView) rootView.findViewById(id);
            if (tvCalculateLoading == null) {
                break missingId;
            }

            id = R.id.tvWefolioHisPerformanceTitle;
            TalvidorTextView tvWefolioHisPerformanceTitle = (TalvidorTextView) rootView.findViewById(id);
            if (tvWefolioHisPerformanceTitle == null) {
                break missingId;
            }

            id = R.id.viewCalculateError;
            AppCompatImageView viewCalculateError = (AppCompatImageView) rootView.findViewById(id);
            if (viewCalculateError == null) {
                break missingId;
            }

            id = R.id.viewCalculateLoading;
            LottieAnimationFixView viewCalculateLoading = (LottieAnimationFixView) rootView.findViewById(id);
            if (viewCalculateLoading == null) {
                break missingId;
            }

            id = R.id.wefolioHisPerformanceChartGroup;
            WefolioHisPerformanceChartGroup wefolioHisPerformanceChartGroup = (WefolioHisPerformanceChartGroup) rootView.findViewById(id);
            if (wefolioHisPerformanceChartGroup == null) {
                break missingId;
            }

            // Casts rootView itself to StateLinearLayout, so bind also requires the root it is
            // given to be of that class.
            return new FragmentWefolioHisPerformanceBinding((StateLinearLayout) rootView, basketsLoadingLayout,
                    calculateErrorLayout, calculateLoadingLayout, dialogPanelBodyContentLayout, dialogPanelBodyLayout,
                    topIcon, tvCalculateError, tvCalculateLoading, tvWefolioHisPerformanceTitle, viewCalculateError,
                    viewCalculateLoading, wefolioHisPerformanceChartGroup);
        }
        // getResourceName returns the full package:type/entry name, so a missing topIcon yields a
        // message ending in a name of the form package:id/topIcon.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException is thrown, so callers need no try block and the
        // failure surfaces at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
