/*
 * Binds the fund trade list screen, rooted at a WbSwipeRefreshLayout that holds a consecutive
 * scroller, two included header rows and a RecyclerView. bind checks each id in order, and for the
 * two included headers it passes the included view to that header's own bind, so the result holds
 * nested bindings. The root object is also exposed as swipeRefreshLayout.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.trade.R;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

public final class FundTradeListLayoutBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final ConsecutiveScrollerLayout consecutiveScrollerLayout;

  /**
   * Built by FundTradeListItemBinding.bind on the view found at includeHeader, so its getRoot is
   * that included view.
   */
  @NonNull
  public final FundTradeListItemBinding includeHeader;

  /**
   * Built by UsFundTradeListItemBinding.bind on the view found at includeHeaderUs.
   */
  @NonNull
  public final UsFundTradeListItemBinding includeHeaderUs;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshLayout;

  private FundTradeListLayoutBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull ConsecutiveScrollerLayout consecutiveScrollerLayout,
      @NonNull FundTradeListItemBinding includeHeader,
      @NonNull UsFundTradeListItemBinding includeHeaderUs, @NonNull RecyclerView recyclerView,
      @NonNull WbSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.consecutiveScrollerLayout = consecutiveScrollerLayout;
    this.includeHeader = includeHeader;
    this.includeHeaderUs = includeHeaderUs;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundTradeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundTradeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets layout params from parent; the addView below
    // performs the attach only when asked.
    View root = inflater.inflate(R.layout.fund_trade_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundTradeListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.consecutiveScrollerLayout;
      ConsecutiveScrollerLayout consecutiveScrollerLayout = rootView.findViewById(id);
      if (consecutiveScrollerLayout == null) {
        break missingId;
      }

      id = R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // If this nested bind fails, it throws its own NullPointerException naming the missing inner
      // id instead of breaking out of this block; it also casts the included view to LinearLayout.
      FundTradeListItemBinding binActivityPositionHeaderItem = FundTradeListItemBinding.bind(includeHeader);

      id = R.id.includeHeaderUs;
      // Both headers are required, and because of the lookup order a missing includeHeaderUs is
      // only reported after includeHeader has been bound.
      View includeHeaderUs = rootView.findViewById(id);
      if (includeHeaderUs == null) {
        break missingId;
      }
      UsFundTradeListItemBinding binActivityPositionHeaderItemUs = UsFundTradeListItemBinding.bind(includeHeaderUs);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast again, so swipeRefreshLayout and getRoot return the same view.
      WbSwipeRefreshLayout swipeRefreshLayout = (WbSwipeRefreshLayout) rootView;

      return new FundTradeListLayoutBinding((WbSwipeRefreshLayout) rootView,
          consecutiveScrollerLayout, binActivityPositionHeaderItem, binActivityPositionHeaderItemUs,
          recyclerView, swipeRefreshLayout);
    }
    // Reached only through a break, with id holding the direct lookup that failed; failures inside
    // nested binds never get here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
