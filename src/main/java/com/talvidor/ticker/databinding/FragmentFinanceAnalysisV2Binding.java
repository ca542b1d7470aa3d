/*
 * Gives typed access to the views of the fragment_finance_analysis_v2 layout, whose root is a
 * WbSwipeRefreshLayout. inflate creates the tree and passes its root to bind, which finds six
 * views by id, stopping with an exception at the first missing one. One more reference,
 * secTabSwiprefresh, is the root itself, so that field, rootView and getRoot all point to one
 * object.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.ticker.R;

public final class FragmentFinanceAnalysisV2Binding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final TalvidorTextView industryCompareSummary;

  @NonNull
  public final ConstraintLayout rowHeadLayout;

  @NonNull
  public final ScrollableLayout scrollLayout;

  @NonNull
  public final RecyclerView secTabRecyclerview;

  /**
   * Not looked up by id; bind fills it with the root view.
   */
  @NonNull
  public final WbSwipeRefreshLayout secTabSwiprefresh;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final TalvidorTextView tvHeadLabel;

  /**
   * Takes references that bind has already null-checked.
   */
  private FragmentFinanceAnalysisV2Binding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull TalvidorTextView industryCompareSummary, @NonNull ConstraintLayout rowHeadLayout,
      @NonNull ScrollableLayout scrollLayout, @NonNull RecyclerView secTabRecyclerview,
      @NonNull WbSwipeRefreshLayout secTabSwiprefresh, @NonNull RoundedImageView tickerIcon,
      @NonNull TalvidorTextView tvHeadLabel) {
    this.rootView = rootView;
    this.industryCompareSummary = industryCompareSummary;
    this.rowHeadLayout = rowHeadLayout;
    this.scrollLayout = scrollLayout;
    this.secTabRecyclerview = secTabRecyclerview;
    this.secTabSwiprefresh = secTabSwiprefresh;
    this.tickerIcon = tickerIcon;
    this.tvHeadLabel = tvHeadLabel;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceAnalysisV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params, since attachToRoot is false. The root is
   * added to the parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentFinanceAnalysisV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_finance_analysis_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceAnalysisV2Binding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break out of this block lets the error path name the
    // missing view. The first absent view in order is the one reported.
    missingId: {
      id = R.id.industryCompareSummary;
      TalvidorTextView industryCompareSummary = rootView.findViewById(id);
      if (industryCompareSummary == null) {
        break missingId;
      }

      id = R.id.rowHeadLayout;
      ConstraintLayout rowHeadLayout = rootView.findViewById(id);
      if (rowHeadLayout == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      ScrollableLayout scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.sec_tab_recyclerview;
      RecyclerView secTabRecyclerview = rootView.findViewById(id);
      if (secTabRecyclerview == null) {
        break missingId;
      }

      // Cast from the root instead of a lookup, so id is not changed. A root of another type makes
      // this throw ClassCastException.
      WbSwipeRefreshLayout secTabSwiprefresh = (WbSwipeRefreshLayout) rootView;

      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.tvHeadLabel;
      TalvidorTextView tvHeadLabel = rootView.findViewById(id);
      if (tvHeadLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView and secTabSwiprefresh are the same
      // object.
      return new FragmentFinanceAnalysisV2Binding((WbSwipeRefreshLayout) rootView,
          industryCompareSummary, rowHeadLayout, scrollLayout, secTabRecyclerview, secTabSwiprefresh,
          tickerIcon, tvHeadLabel);
    }
    // getResourceName gives the package:type/entry form; for example, a missing tvHeadLabel
    // produces a name ending in id/tvHeadLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
