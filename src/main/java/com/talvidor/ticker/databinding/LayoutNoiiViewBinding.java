/*
 * Holds references to every named view of the Noii panel layout: the title row with tips and
 * chevron icons, the opening and closing cross texts with their icons, the imbalance and paired
 * share texts, a proportion view, a group chart, an expandable info text, a LoadingLayoutV2 and
 * several container layouts. Both inflate overloads lead into bind. bind performs twenty-three ID
 * lookups in the order the fields are declared and casts the root once. The first missing ID stops
 * it with a NullPointerException that names that ID, and the root is stored twice, as rootView and
 * as rootLayout.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.totalview.chart.NoiiGroupChartLayout;

public final class LayoutNoiiViewBinding implements ViewBinding {
    /**
     * Same object as rootLayout; bind fills both from its argument.
     */
    private final LinearLayout rootView;

    /**
     * Typed as a plain View, like lineSplit, so a view of any type with this ID satisfies bind.
     */
    public final View bottomSplit;

    public final NoiiGroupChartLayout chartGroupLayout;

    public final LoadingLayoutV2 emptyLayout;

    public final HorizontalProportionView horizontalView;

    public final IconFontTextView ivCloseIcon;

    public final IconFontTextView ivOpenIcon;

    public final IconFontTextView ivTips;

    public final View lineSplit;

    /**
     * Resolved from R.id.llContent, while llContent1 comes from the separate R.id.ll_content; the
     * numeric suffix only keeps the two field names apart.
     */
    public final LinearLayout llContent;

    /**
     * Bound to R.id.ll_content; if that ID is absent, bind fails even when llContent was found.
     */
    public final LinearLayout llContent1;

    public final LinearLayout llImbPaired;

    public final LinearLayout llInfo;

    public final LinearLayout llTitleContain;

    public final LinearLayout noiiContainerLayout;

    /**
     * Not looked up: this is the root cast to LinearLayout, so it is always the same object that
     * getRoot() returns.
     */
    public final LinearLayout rootLayout;

    public final IconFontTextView tvChevron;

    public final TalvidorTextView tvCloingCross;

    public final TalvidorTextView tvImbShares;

    public final TalvidorTextView tvImbSide;

    public final TalvidorTextView tvImbSideValue;

    /**
     * Declared as ExpandableTextView; findViewById takes its type from this variable, so a
     * different widget under tvInfo causes a ClassCastException inside bind.
     */
    public final ExpandableTextView tvInfo;

    public final TalvidorTextView tvOpeningCross;

    public final TalvidorTextView tvPairedShares;

    public final TalvidorTextView tvTitle;

    /**
     * Takes views that are already resolved; it is private, so only bind creates instances, and
     * only with non-null views.
     */
    private LayoutNoiiViewBinding(LinearLayout rootView, View bottomSplit,
            NoiiGroupChartLayout chartGroupLayout, LoadingLayoutV2 emptyLayout,
            HorizontalProportionView horizontalView, IconFontTextView ivCloseIcon,
            IconFontTextView ivOpenIcon, IconFontTextView ivTips, View lineSplit,
            LinearLayout llContent, LinearLayout llContent1, LinearLayout llImbPaired,
            LinearLayout llInfo, LinearLayout llTitleContain, LinearLayout noiiContainerLayout,
            LinearLayout rootLayout, IconFontTextView tvChevron, TalvidorTextView tvCloingCross,
            TalvidorTextView tvImbShares, TalvidorTextView tvImbSide, TalvidorTextView tvImbSideValue,
            ExpandableTextView tvInfo, TalvidorTextView tvOpeningCross, TalvidorTextView tvPairedShares,
            TalvidorTextView tvTitle) {
        this.rootView = rootView;
        this.bottomSplit = bottomSplit;
        this.chartGroupLayout = chartGroupLayout;
        this.emptyLayout = emptyLayout;
        this.horizontalView = horizontalView;
        this.ivCloseIcon = ivCloseIcon;
        this.ivOpenIcon = ivOpenIcon;
        this.ivTips = ivTips;
        this.lineSplit = lineSplit;
        this.llContent = llContent;
        this.llContent1 = llContent1;
        this.llImbPaired = llImbPaired;
        this.llInfo = llInfo;
        this.llTitleContain = llTitleContain;
        this.noiiContainerLayout = noiiContainerLayout;
        this.rootLayout = rootLayout;
        this.tvChevron = tvChevron;
        this.tvCloingCross = tvCloingCross;
        this.tvImbShares = tvImbShares;
        this.tvImbSide = tvImbSide;
        this.tvImbSideValue = tvImbSideValue;
        this.tvInfo = tvInfo;
        this.tvOpeningCross = tvOpeningCross;
        this.tvPairedShares = tvPairedShares;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNoiiViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the caller must add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNoiiViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout params; attaching happens in the next step, so bind
        // receives the layout root rather than the parent.
        View root = inflater.inflate(R.layout.layout_noii_view, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNoiiViewBinding bind(@NonNull View rootView) {
        int id;
        // Example: if tvImbSide is missing, the lookups from bottomSplit through tvImbShares have
        // already run and id equals R.id.tvImbSide, so the message names that resource.
        missingId: {
            id = R.id.bottomSplit;
            View bottomSplit = rootView.findViewById(id);
            if (bottomSplit == null) {
                break missingId;
            }

            id = R.id.chartGroupLayout;
            NoiiGroupChartLayout chartGroupLayout = rootView.findViewById(id);
            if (chartGroupLayout == null) {
                break missingId;
            }

            id = R.id.emptyLayout;
            // The lookup is by ID alone; the LoadingLayoutV2 type comes only from this variable's
            // declaration.
            LoadingLayoutV2 emptyLayout = rootView.findViewById(id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.horizontalView;
            HorizontalProportionView horizontalView = rootView.findViewById(id);
            if (horizontalView == null) {
                break missingId;
            }

            id = R.id.ivCloseIcon;
            IconFontTextView ivCloseIcon = rootView.findViewById(id);
            if (ivCloseIcon == null) {
                break missingId;
            }

            id = R.id.ivOpenIcon;
            IconFontTextView ivOpenIcon = rootView.findViewById(id);
            if (ivOpenIcon == null) {
                break missingId;
            }

            id = R.id.ivTips;
            IconFontTextView ivTips = rootView.findViewById(id);
            if (ivTips == null) {
                break missingId;
            }

            id = R.id.lineSplit;
            View lineSplit = rootView.findViewById(id);
            if (lineSplit == null) {
                break missingId;
            }

            id = R.id.llContent;
            LinearLayout llContent = rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            // A separate ID from R.id.llContent above; both must exist in the layout.
            id = R.id.ll_content;
            LinearLayout llContent1 = rootView.findViewById(id);
            if (llContent1 == null) {
                break missingId;
            }

            id = R.id.llImbPaired;
            LinearLayout llImbPaired = rootView.findViewById(id);
            if (llImbPaired == null) {
                break missingId;
            }

            id = R.id.llInfo;
            LinearLayout llInfo = rootView.findViewById(id);
            if (llInfo == null) {
                break missingId;
            }

            id = R.id.llTitleContain;
            LinearLayout llTitleContain = rootView.findViewById(id);
            if (llTitleContain == null) {
                break missingId;
            }

            id = R.id.noiiContainerLayout;
            LinearLayout noiiContainerLayout = rootView.findViewById(id);
            if (noiiContainerLayout == null) {
                break missingId;
            }

            // Casting here means a root that is not a LinearLayout throws ClassCastException after
            // the first fourteen lookups have passed and before tvChevron is checked.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.tvChevron;
            IconFontTextView tvChevron = rootView.findViewById(id);
            if (tvChevron == null) {
                break missingId;
            }

            id = R.id.tvCloingCross;
            TalvidorTextView tvCloingCross = rootView.findViewById(id);
            if (tvCloingCross == null) {
                break missingId;
            }

            id = R.id.tvImbShares;
            TalvidorTextView tvImbShares = rootView.findViewById(id);
            if (tvImbShares == null) {
                break missingId;
            }

            id = R.id.tvImbSide;
            TalvidorTextView tvImbSide = rootView.findViewById(id);
            if (tvImbSide == null) {
                break missingId;
            }

            id = R.id.tvImbSideValue;
            TalvidorTextView tvImbSideValue = rootView.findViewById(id);
            if (tvImbSideValue == null) {
                break missingId;
            }

            id = R.id.tvInfo;
            ExpandableTextView tvInfo = rootView.findViewById(id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tvOpeningCross;
            TalvidorTextView tvOpeningCross = rootView.findViewById(id);
            if (tvOpeningCross == null) {
                break missingId;
            }

            id = R.id.tvPairedShares;
            TalvidorTextView tvPairedShares = rootView.findViewById(id);
            if (tvPairedShares == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reaching this line means all twenty-three lookups succeeded and the root cast
            // passed, so no field of the binding is null.
            return new LayoutNoiiViewBinding((LinearLayout) rootView, bottomSplit, chartGroupLayout,
                    emptyLayout, horizontalView, ivCloseIcon, ivOpenIcon, ivTips, lineSplit,
                    llContent, llContent1, llImbPaired, llInfo, llTitleContain, noiiContainerLayout,
                    rootLayout, tvChevron, tvCloingCross, tvImbShares, tvImbSide, tvImbSideValue,
                    tvInfo, tvOpeningCross, tvPairedShares, tvTitle);
        }
        // getResourceName converts the int ID into its full resource name for a readable message;
        // an ID with no resource entry throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
