/*
 * Binds the sixteen required child views of the fragment_fractional_share_guide layout, plus its
 * ConstraintLayout root, to typed final fields. Both inflate overloads inflate without attaching,
 * optionally add the root to the parent, then hand it to bind, which may also be called directly
 * on an existing root. bind checks each child by ID in field order and leaves a labeled block at
 * the first lookup that returns null. It then throws a NullPointerException carrying that ID's
 * resource name, so a binding either holds every view or is never created.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.marketmodule.R;

public final class FragmentFractionalShareGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView ivSearch;

  @NonNull
  public final StateLinearLayout layoutLearnMore;

  @NonNull
  public final AppActionBar myActionBar;

  /**
   * Declared as plain View, so bind accepts a view of any class under the myStatusBar ID.
   */
  @NonNull
  public final View myStatusBar;

  @NonNull
  public final LinearLayout myTitleBar;

  @NonNull
  public final ConstraintLayout rankListHeadLayout;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView tickerRankList;

  @NonNull
  public final TalvidorTextView topListLabel;

  @NonNull
  public final LinearLayout topTickerList;

  @NonNull
  public final TalvidorTextView tvPriceLabel;

  @NonNull
  public final TalvidorTextView tvShareLabel;

  @NonNull
  public final TalvidorTextView tvSymbolLabel;

  @NonNull
  public final TalvidorTextView tvTopBannerTitle;

  @NonNull
  public final GradientConstraintLayout viewTopBannerBg;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private FragmentFractionalShareGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView ivSearch, @NonNull StateLinearLayout layoutLearnMore,
      @NonNull AppActionBar myActionBar, @NonNull View myStatusBar,
      @NonNull LinearLayout myTitleBar, @NonNull ConstraintLayout rankListHeadLayout,
      @NonNull ScrollableLayout scrollableLayout, @NonNull WbSwipeRefreshLayout swipeRefreshLayout,
      @NonNull RecyclerView tickerRankList, @NonNull TalvidorTextView topListLabel,
      @NonNull LinearLayout topTickerList, @NonNull TalvidorTextView tvPriceLabel,
      @NonNull TalvidorTextView tvShareLabel, @NonNull TalvidorTextView tvSymbolLabel,
      @NonNull TalvidorTextView tvTopBannerTitle,
      @NonNull GradientConstraintLayout viewTopBannerBg) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.layoutLearnMore = layoutLearnMore;
    this.myActionBar = myActionBar;
    this.myStatusBar = myStatusBar;
    this.myTitleBar = myTitleBar;
    this.rankListHeadLayout = rankListHeadLayout;
    this.scrollableLayout = scrollableLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tickerRankList = tickerRankList;
    this.topListLabel = topListLabel;
    this.topTickerList = topTickerList;
    this.tvPriceLabel = tvPriceLabel;
    this.tvShareLabel = tvShareLabel;
    this.tvSymbolLabel = tvSymbolLabel;
    this.tvTopBannerTitle = tvTopBannerTitle;
    this.viewTopBannerBg = viewTopBannerBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFractionalShareGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFractionalShareGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the returned root the layout's own view
    // rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fractional_share_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFractionalShareGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a break leaves this block it still holds the ID
    // that was not found.
    missingId: {
      // Lookups go by resource ID rather than field name; this ID is iv_search while the field is
      // ivSearch.
      id = R.id.iv_search;
      IconFontTextView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.layoutLearnMore;
      StateLinearLayout layoutLearnMore = rootView.findViewById(id);
      if (layoutLearnMore == null) {
        break missingId;
      }

      id = R.id.myActionBar;
      AppActionBar myActionBar = rootView.findViewById(id);
      if (myActionBar == null) {
        break missingId;
      }

      id = R.id.myStatusBar;
      View myStatusBar = rootView.findViewById(id);
      if (myStatusBar == null) {
        break missingId;
      }

      id = R.id.myTitleBar;
      LinearLayout myTitleBar = rootView.findViewById(id);
      if (myTitleBar == null) {
        break missingId;
      }

      id = R.id.rankListHeadLayout;
      // findViewById casts its result to the declared type at this assignment, so a view of
      // another class under this ID throws ClassCastException rather than reaching the null check.
      ConstraintLayout rankListHeadLayout = rootView.findViewById(id);
      if (rankListHeadLayout == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      WbSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tickerRankList;
      RecyclerView tickerRankList = rootView.findViewById(id);
      if (tickerRankList == null) {
        break missingId;
      }

      id = R.id.topListLabel;
      TalvidorTextView topListLabel = rootView.findViewById(id);
      if (topListLabel == null) {
        break missingId;
      }

      id = R.id.topTickerList;
      LinearLayout topTickerList = rootView.findViewById(id);
      if (topTickerList == null) {
        break missingId;
      }

      id = R.id.tvPriceLabel;
      TalvidorTextView tvPriceLabel = rootView.findViewById(id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvShareLabel;
      TalvidorTextView tvShareLabel = rootView.findViewById(id);
      if (tvShareLabel == null) {
        break missingId;
      }

      id = R.id.tvSymbolLabel;
      TalvidorTextView tvSymbolLabel = rootView.findViewById(id);
      if (tvSymbolLabel == null) {
        break missingId;
      }

      id = R.id.tvTopBannerTitle;
      TalvidorTextView tvTopBannerTitle = rootView.findViewById(id);
      if (tvTopBannerTitle == null) {
        break missingId;
      }

      // Last of the sixteen checks; passing it means every field argument below is non-null.
      id = R.id.viewTopBannerBg;
      GradientConstraintLayout viewTopBannerBg = rootView.findViewById(id);
      if (viewTopBannerBg == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root class throws
      // ClassCastException here.
      return new FragmentFractionalShareGuideBinding((ConstraintLayout) rootView, ivSearch,
          layoutLearnMore, myActionBar, myStatusBar, myTitleBar, rankListHeadLayout, scrollableLayout,
          swipeRefreshLayout, tickerRankList, topListLabel, topTickerList, tvPriceLabel, tvShareLabel,
          tvSymbolLabel, tvTopBannerTitle, viewTopBannerBg);
    }
    // Reached only after a break; getResourceName converts the failing numeric ID to its full
    // resource name, e.g. a layout without layoutLearnMore fails at the second check and the
    // message names layoutLearnMore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
