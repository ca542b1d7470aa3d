/*
 * Binds the profit list layout, whose root is itself the swipe-refresh container, and holds that
 * root together with the RecyclerView inside it. inflate creates the tree and hands it to bind.
 * bind needs only one id lookup, and a missing RecyclerView ends in a NullPointerException naming
 * its id.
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

public final class ActivityProfitAllLayoutBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  /**
   * Refers to the same object as rootView. bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final WbSwipeRefreshLayout SwipeRefreshLayout;

  @NonNull
  public final RecyclerView stockRecyclerView;

  private ActivityProfitAllLayoutBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull WbSwipeRefreshLayout SwipeRefreshLayout, @NonNull RecyclerView stockRecyclerView) {
    this.rootView = rootView;
    this.SwipeRefreshLayout = SwipeRefreshLayout;
    this.stockRecyclerView = stockRecyclerView;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfitAllLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfitAllLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profit_all_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfitAllLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // Taken from the root by cast rather than by id, so it can never be missing. A root of
      // another type throws ClassCastException here, before any lookup.
      WbSwipeRefreshLayout swipeRefreshLayout = (WbSwipeRefreshLayout) rootView;
      // This is the only lookup, so a break always reports R.id.stockRecyclerView.
      id = R.id.stockRecyclerView;
      RecyclerView stockRecyclerView = rootView.findViewById(id);
      if (stockRecyclerView == null) {
        break missingId;
      }

      // rootView and SwipeRefreshLayout receive the same cast view, so getRoot() and the field
      // return one object.
      return new ActivityProfitAllLayoutBinding((WbSwipeRefreshLayout) rootView, swipeRefreshLayout,
          stockRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
