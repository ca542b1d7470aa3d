/*
 * Wraps the US chart detail left-view layout, whose root is a UsChartDetailLeftView. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up the bid-ask list, the
 * divider, the loading layout and the trade-info list by ID, in that order. It throws at the first
 * one it cannot find, so every field is non-null once an instance exists.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.view.UsChartDetailLeftView;

/**
 * getRoot returns the custom left view itself, so callers get it typed without a cast of their
 * own.
 */
public final class TickerUsLeftViewBinding implements ViewBinding {
  @NonNull
  private final UsChartDetailLeftView rootView;

  @NonNull
  public final RecyclerView bidAskRecyclerView;

  /**
   * Typed as plain View, so the lookup accepts whatever view class the layout uses for the
   * divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LoadingLayoutV2 loadingV2;

  @NonNull
  public final LMRecyclerView rcvTradeinfo;

  private TickerUsLeftViewBinding(@NonNull UsChartDetailLeftView rootView,
      @NonNull RecyclerView bidAskRecyclerView, @NonNull View divider,
      @NonNull LoadingLayoutV2 loadingV2, @NonNull LMRecyclerView rcvTradeinfo) {
    this.rootView = rootView;
    this.bidAskRecyclerView = bidAskRecyclerView;
    this.divider = divider;
    this.loadingV2 = loadingV2;
    this.rcvTradeinfo = rcvTradeinfo;
  }

  @Override
  @NonNull
  public UsChartDetailLeftView getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerUsLeftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerUsLeftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Adding the root to parent happens afterwards, on
    // request, and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.ticker_us_left_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerUsLeftViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the whole tree under the root, starting with the bid-ask list. If
      // several views are missing, only the first in this order is reported.
      id = R.id.bidAskRecyclerView;
      RecyclerView bidAskRecyclerView = rootView.findViewById(id);
      if (bidAskRecyclerView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loadingV2;
      LoadingLayoutV2 loadingV2 = rootView.findViewById(id);
      if (loadingV2 == null) {
        break missingId;
      }

      id = R.id.rcvTradeinfo;
      LMRecyclerView rcvTradeinfo = rootView.findViewById(id);
      if (rcvTradeinfo == null) {
        break missingId;
      }

      // The root must be a UsChartDetailLeftView or this cast throws ClassCastException after the
      // lookups.
      return new TickerUsLeftViewBinding((UsChartDetailLeftView) rootView, bidAskRecyclerView,
          divider, loadingV2, rcvTradeinfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
