/*
 * Wraps an inflated feedback-history screen so callers reach its action bar, refresh layout and
 * history list as typed fields instead of repeated findViewById calls. Both inflate overloads end
 * in bind. bind looks up each view under the root once, in a fixed order, and then either builds
 * the immutable holder or throws, naming the first ID it could not find. The holder keeps no other
 * state; its fields point at views that belong to the inflated hierarchy.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.databinding.AppActionBarLayoutBinding;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;

/**
 * Typed handles onto the views of feed_back_history_fragment_layout; every view is required.
 */
public final class FeedBackHistoryFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the included action bar wrapped in its own binding type, not as the raw included view.
   */
  @NonNull
  public final AppActionBarLayoutBinding appActionBar;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView historyRecycler;

  private FeedBackHistoryFragmentLayoutBinding(@NonNull FrameLayout rootView, @NonNull AppActionBarLayoutBinding appActionBar, @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull RecyclerView historyRecycler) {
    this.rootView = rootView;
    this.appActionBar = appActionBar;
    this.refreshLayout = refreshLayout;
    this.historyRecycler = historyRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returned as FrameLayout, which narrows ViewBinding's View return type, because bind casts
    // the root to that class.
    return rootView;
  }

  @NonNull
  public static FeedBackHistoryFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackHistoryFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. parent only supplies layout parameters, and any
    // attaching is done separately below so the view returned here is the inflated layout's root
    // and not the parent.
    View root = inflater.inflate(R.layout.feed_back_history_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackHistoryFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_action_bar;
      View appActionBarView = rootView.findViewById(id);
      if (appActionBarView == null) {
        break missingId;
      }
      AppActionBarLayoutBinding appActionBar = AppActionBarLayoutBinding.bind(appActionBarView);

      id = R.id.refresh_layout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.history_recycler;
      RecyclerView historyRecycler = rootView.findViewById(id);
      if (historyRecycler == null) {
        break missingId;
      }

      return new FeedBackHistoryFragmentLayoutBinding((FrameLayout) rootView, appActionBar, refreshLayout, historyRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
