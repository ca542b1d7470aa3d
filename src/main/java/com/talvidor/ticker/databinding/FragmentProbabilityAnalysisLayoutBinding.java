/*
 * Binds the views of the fragment_probability_analysis_layout resource, whose root is a
 * FrameLayout, to typed, non-null fields. The inflate overloads create the tree and hand it to
 * bind. bind can also be used on its own with a root inflated elsewhere. It looks up sixteen
 * children by ID in field order and throws on the first one missing, so an instance only exists
 * when all of them are present.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.AnalysisHeaderLayout;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.AnalysisTouchLayout;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.DistributionLayout;
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.ProbabilityGuideLayout;

/**
 * Fields are final and set once by the private constructor, which only bind calls after every
 * lookup has returned non-null.
 */
public final class FragmentProbabilityAnalysisLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind fills it by casting the passed view to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AnalysisHeaderLayout analysisHeaderLayout;

  @NonNull
  public final AnalysisTouchLayout analysisTouchLayout;

  @NonNull
  public final DistributionLayout distributionLayout;

  @NonNull
  public final ExpandableTextView expandableTextView;

  /**
   * The four IconFontTextView fields give a left and a right view for mode and for range,
   * alongside llModeLayout with tvMode and llRangeLayout with tvRange.
   */
  @NonNull
  public final IconFontTextView ivIconModeLeft;

  @NonNull
  public final IconFontTextView ivIconModeRight;

  @NonNull
  public final IconFontTextView ivIconRangeLeft;

  @NonNull
  public final IconFontTextView ivIconRangeRight;

  @NonNull
  public final ProbabilityGuideLayout layoutGuide;

  @NonNull
  public final LinearLayout llContentLayout;

  @NonNull
  public final LinearLayout llModeLayout;

  @NonNull
  public final LinearLayout llProbabilityAnalysisLayout;

  @NonNull
  public final LinearLayout llRangeLayout;

  @NonNull
  public final LoadingLayoutV2 myLoadingLayout;

  @NonNull
  public final TalvidorTextView tvMode;

  @NonNull
  public final TalvidorTextView tvRange;

  /**
   * Only bind calls this; parameters follow field order, matching the argument list bind passes.
   */
  private FragmentProbabilityAnalysisLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AnalysisHeaderLayout analysisHeaderLayout,
      @NonNull AnalysisTouchLayout analysisTouchLayout,
      @NonNull DistributionLayout distributionLayout,
      @NonNull ExpandableTextView expandableTextView, @NonNull IconFontTextView ivIconModeLeft,
      @NonNull IconFontTextView ivIconModeRight, @NonNull IconFontTextView ivIconRangeLeft,
      @NonNull IconFontTextView ivIconRangeRight, @NonNull ProbabilityGuideLayout layoutGuide,
      @NonNull LinearLayout llContentLayout, @NonNull LinearLayout llModeLayout,
      @NonNull LinearLayout llProbabilityAnalysisLayout, @NonNull LinearLayout llRangeLayout,
      @NonNull LoadingLayoutV2 myLoadingLayout, @NonNull TalvidorTextView tvMode,
      @NonNull TalvidorTextView tvRange) {
    this.rootView = rootView;
    this.analysisHeaderLayout = analysisHeaderLayout;
    this.analysisTouchLayout = analysisTouchLayout;
    this.distributionLayout = distributionLayout;
    this.expandableTextView = expandableTextView;
    this.ivIconModeLeft = ivIconModeLeft;
    this.ivIconModeRight = ivIconModeRight;
    this.ivIconRangeLeft = ivIconRangeLeft;
    this.ivIconRangeRight = ivIconRangeRight;
    this.layoutGuide = layoutGuide;
    this.llContentLayout = llContentLayout;
    this.llModeLayout = llModeLayout;
    this.llProbabilityAnalysisLayout = llProbabilityAnalysisLayout;
    this.llRangeLayout = llRangeLayout;
    this.myLoadingLayout = myLoadingLayout;
    this.tvMode = tvMode;
    this.tvRange = tvRange;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the concrete root type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so no container layout params apply and the caller must add
   * getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentProbabilityAnalysisLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static FragmentProbabilityAnalysisLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and false for attaching, so the view is
    // added once, by the addView below when requested.
    View root = inflater.inflate(R.layout.fragment_probability_analysis_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout, but that is only checked by the cast after all sixteen lookups
   * have succeeded.
   */
  @NonNull
  public static FragmentProbabilityAnalysisLayoutBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so when a lookup fails it identifies exactly which view was
    // missing.
    int id;
    // A failed null check breaks out of this block to the throw below; the block otherwise ends
    // only through the return inside it.
    missingId: {
      // findViewById searches the root and its descendants. When several IDs are absent, the
      // lookup order decides which one the error reports: the earliest in this list.
      id = R.id.analysisHeaderLayout;
      AnalysisHeaderLayout analysisHeaderLayout = rootView.findViewById(id);
      if (analysisHeaderLayout == null) {
        break missingId;
      }

      id = R.id.analysisTouchLayout;
      AnalysisTouchLayout analysisTouchLayout = rootView.findViewById(id);
      if (analysisTouchLayout == null) {
        break missingId;
      }

      id = R.id.distributionLayout;
      DistributionLayout distributionLayout = rootView.findViewById(id);
      if (distributionLayout == null) {
        break missingId;
      }

      id = R.id.expandableTextView;
      // Assignment casts the generic findViewById result, so a view under this ID of another type
      // throws ClassCastException instead of reaching the missing-ID path.
      ExpandableTextView expandableTextView = rootView.findViewById(id);
      if (expandableTextView == null) {
        break missingId;
      }

      id = R.id.ivIconModeLeft;
      IconFontTextView ivIconModeLeft = rootView.findViewById(id);
      if (ivIconModeLeft == null) {
        break missingId;
      }

      id = R.id.ivIconModeRight;
      IconFontTextView ivIconModeRight = rootView.findViewById(id);
      if (ivIconModeRight == null) {
        break missingId;
      }

      id = R.id.ivIconRangeLeft;
      IconFontTextView ivIconRangeLeft = rootView.findViewById(id);
      if (ivIconRangeLeft == null) {
        break missingId;
      }

      id = R.id.ivIconRangeRight;
      IconFontTextView ivIconRangeRight = rootView.findViewById(id);
      if (ivIconRangeRight == null) {
        break missingId;
      }

      id = R.id.layoutGuide;
      ProbabilityGuideLayout layoutGuide = rootView.findViewById(id);
      if (layoutGuide == null) {
        break missingId;
      }

      id = R.id.llContentLayout;
      LinearLayout llContentLayout = rootView.findViewById(id);
      if (llContentLayout == null) {
        break missingId;
      }

      id = R.id.llModeLayout;
      LinearLayout llModeLayout = rootView.findViewById(id);
      if (llModeLayout == null) {
        break missingId;
      }

      id = R.id.llProbabilityAnalysisLayout;
      LinearLayout llProbabilityAnalysisLayout = rootView.findViewById(id);
      if (llProbabilityAnalysisLayout == null) {
        break missingId;
      }

      id = R.id.llRangeLayout;
      LinearLayout llRangeLayout = rootView.findViewById(id);
      if (llRangeLayout == null) {
        break missingId;
      }

      id = R.id.myLoadingLayout;
      LoadingLayoutV2 myLoadingLayout = rootView.findViewById(id);
      if (myLoadingLayout == null) {
        break missingId;
      }

      id = R.id.tvMode;
      TalvidorTextView tvMode = rootView.findViewById(id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tvRange;
      TalvidorTextView tvRange = rootView.findViewById(id);
      if (tvRange == null) {
        break missingId;
      }

      // The root cast happens here, so a root that is not a FrameLayout throws ClassCastException
      // even though every child was found.
      return new FragmentProbabilityAnalysisLayoutBinding((FrameLayout) rootView,
          analysisHeaderLayout, analysisTouchLayout, distributionLayout, expandableTextView,
          ivIconModeLeft, ivIconModeRight, ivIconRangeLeft, ivIconRangeRight, layoutGuide,
          llContentLayout, llModeLayout, llProbabilityAnalysisLayout, llRangeLayout,
          myLoadingLayout, tvMode, tvRange);
    }
    // Example: if analysisHeaderLayout through llRangeLayout are found but myLoadingLayout is not,
    // id equals R.id.myLoadingLayout and getResourceName returns a package:type/entry name ending
    // in id/myLoadingLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so the non-null annotation on bind holds for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
