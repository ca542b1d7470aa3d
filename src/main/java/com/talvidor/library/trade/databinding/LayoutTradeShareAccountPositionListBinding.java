/*
 * Holds typed references to the six required views of the layout_trade_share_account_position_list
 * layout, among them a LoadingLayout and an OverScrollRecyclerView inside a FrameLayout. The
 * inflate methods inflate that layout and pass its root to bind. bind looks each view up by ID and
 * builds an instance only when all six are found and the root is a LinearLayout; otherwise it
 * throws, naming the first missing ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.views.overscroll.OverScrollRecyclerView;

public final class LayoutTradeShareAccountPositionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView ivMoreInfo;

  @NonNull
  public final LoadingLayout loadingView;

  /**
   * Custom RecyclerView subtype; the cast in bind requires the layout to declare this class, or a
   * subclass, under recycler_view.
   */
  @NonNull
  public final OverScrollRecyclerView recyclerView;

  @NonNull
  public final FrameLayout recyclerViewWrap;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TalvidorTextView tvTitle;

  private LayoutTradeShareAccountPositionListBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView ivMoreInfo, @NonNull LoadingLayout loadingView,
      @NonNull OverScrollRecyclerView recyclerView, @NonNull FrameLayout recyclerViewWrap,
      @NonNull RelativeLayout topLayout, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.ivMoreInfo = ivMoreInfo;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.recyclerViewWrap = recyclerViewWrap;
    this.topLayout = topLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTradeShareAccountPositionListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTradeShareAccountPositionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back. parent, when given, only
    // shapes the root's layout params, and a true attachToParent with a null parent fails at
    // addView before bind runs.
    View root = inflater.inflate(R.layout.layout_trade_share_account_position_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTradeShareAccountPositionListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed and skips the
    // remaining lookups and the return.
    missingId: {
      // Resource IDs here are snake_case, such as iv_more_info, while the fields are camelCase,
      // such as ivMoreInfo, so search the layout by ID.
      id = R.id.iv_more_info;
      IconFontTextView ivMoreInfo = rootView.findViewById(id);
      if (ivMoreInfo == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      OverScrollRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_wrap;
      FrameLayout recyclerViewWrap = rootView.findViewById(id);
      if (recyclerViewWrap == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a root that is not a
      // LinearLayout.
      return new LayoutTradeShareAccountPositionListBinding((LinearLayout) rootView, ivMoreInfo,
          loadingView, recyclerView, recyclerViewWrap, topLayout, tvTitle);
    }
    // Converts the failed ID into its full resource name for the message, and throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
