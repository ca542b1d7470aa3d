/*
 * Wraps the ticker follower pop-window layout and exposes its twelve child views as typed fields.
 * Both inflate overloads inflate the layout and hand the root to bind. bind looks each view up by
 * ID in a fixed order and gives up at the first one it cannot find. Once bind returns, every field
 * holds a non-null view, so callers can use the fields without null checks.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.financechats.views.community.TickerCommunityRankChartView;
import com.talvidor.ticker.R;

public final class TickerFollowerPopWindowLayoutBinding implements ViewBinding {
  /**
   * The root of the inflated layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLeftLayout;

  @NonNull
  public final StateConstraintLayout contentLayout;

  @NonNull
  public final StateConstraintLayout hotChartLayout;

  @NonNull
  public final StateIconFontTextView shareLiveIcon;

  @NonNull
  public final TalvidorTextView tickerFollowersRankTv;

  @NonNull
  public final TalvidorTextView tickerFollowersTv;

  @NonNull
  public final TalvidorTextView tickerHotRankTv;

  @NonNull
  public final RoundedImageView tickerImageView;

  @NonNull
  public final LinearLayout tickerLeftLayout;

  @NonNull
  public final TalvidorTextView tickerNameTv;

  @NonNull
  public final TickerCommunityRankChartView tickerRankChartView;

  @NonNull
  public final LinearLayout tickerRightLayout;

  /**
   * The views arrive in the same order bind looks them up, and each is stored as given, with no
   * further checks.
   */
  private TickerFollowerPopWindowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLeftLayout, @NonNull StateConstraintLayout contentLayout,
      @NonNull StateConstraintLayout hotChartLayout, @NonNull StateIconFontTextView shareLiveIcon,
      @NonNull TalvidorTextView tickerFollowersRankTv, @NonNull TalvidorTextView tickerFollowersTv,
      @NonNull TalvidorTextView tickerHotRankTv, @NonNull RoundedImageView tickerImageView,
      @NonNull LinearLayout tickerLeftLayout, @NonNull TalvidorTextView tickerNameTv,
      @NonNull TickerCommunityRankChartView tickerRankChartView,
      @NonNull LinearLayout tickerRightLayout) {
    this.rootView = rootView;
    this.bottomLeftLayout = bottomLeftLayout;
    this.contentLayout = contentLayout;
    this.hotChartLayout = hotChartLayout;
    this.shareLiveIcon = shareLiveIcon;
    this.tickerFollowersRankTv = tickerFollowersRankTv;
    this.tickerFollowersTv = tickerFollowersTv;
    this.tickerHotRankTv = tickerHotRankTv;
    this.tickerImageView = tickerImageView;
    this.tickerLeftLayout = tickerLeftLayout;
    this.tickerNameTv = tickerNameTv;
    this.tickerRankChartView = tickerRankChartView;
    this.tickerRightLayout = tickerRightLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerFollowerPopWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerFollowerPopWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params to the inflated root, while false keeps the return value the
    // root itself. Attaching happens afterwards, and only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ticker_follower_pop_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerFollowerPopWindowLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the ID that failed.
    int id;
    // The labeled block gives a single exit for every failed lookup. Only a run in which all
    // twelve views are found reaches the return inside it.
    missingId: {
      // findViewById searches the root and its descendants, so each view may sit at any depth
      // under the root.
      id = R.id.bottom_left_layout;
      LinearLayout bottomLeftLayout = rootView.findViewById(id);
      if (bottomLeftLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      StateConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // contentLayout and hotChartLayout share a type but come from separate IDs, so each is
      // checked on its own.
      id = R.id.hotChartLayout;
      StateConstraintLayout hotChartLayout = rootView.findViewById(id);
      if (hotChartLayout == null) {
        break missingId;
      }

      id = R.id.share_live_icon;
      StateIconFontTextView shareLiveIcon = rootView.findViewById(id);
      if (shareLiveIcon == null) {
        break missingId;
      }

      id = R.id.ticker_followers_rank_tv;
      TalvidorTextView tickerFollowersRankTv = rootView.findViewById(id);
      if (tickerFollowersRankTv == null) {
        break missingId;
      }

      id = R.id.ticker_followers_tv;
      TalvidorTextView tickerFollowersTv = rootView.findViewById(id);
      if (tickerFollowersTv == null) {
        break missingId;
      }

      id = R.id.ticker_hot_rank_tv;
      TalvidorTextView tickerHotRankTv = rootView.findViewById(id);
      if (tickerHotRankTv == null) {
        break missingId;
      }

      id = R.id.ticker_image_view;
      RoundedImageView tickerImageView = rootView.findViewById(id);
      if (tickerImageView == null) {
        break missingId;
      }

      id = R.id.ticker_left_layout;
      LinearLayout tickerLeftLayout = rootView.findViewById(id);
      if (tickerLeftLayout == null) {
        break missingId;
      }

      id = R.id.ticker_name_tv;
      TalvidorTextView tickerNameTv = rootView.findViewById(id);
      if (tickerNameTv == null) {
        break missingId;
      }

      // The chart view is found by ID like the text views. If a layout is missing it, the
      // exception names this ID and not a later one.
      id = R.id.tickerRankChartView;
      TickerCommunityRankChartView tickerRankChartView = rootView.findViewById(id);
      if (tickerRankChartView == null) {
        break missingId;
      }

      id = R.id.ticker_right_layout;
      LinearLayout tickerRightLayout = rootView.findViewById(id);
      if (tickerRightLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A root of any other type fails here with
      // ClassCastException, even after all twelve lookups have succeeded.
      return new TickerFollowerPopWindowLayoutBinding((ConstraintLayout) rootView,
          bottomLeftLayout, contentLayout, hotChartLayout, shareLiveIcon, tickerFollowersRankTv,
          tickerFollowersTv, tickerHotRankTv, tickerImageView, tickerLeftLayout, tickerNameTv,
          tickerRankChartView, tickerRightLayout);
    }
    // With bottom_left_layout present but content_layout absent, id still holds content_layout
    // here, so the message names that view. Any later views that are also missing go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
