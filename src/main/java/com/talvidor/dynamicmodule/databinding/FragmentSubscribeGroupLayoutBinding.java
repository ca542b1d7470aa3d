/*
 * Builds a typed view holder for the fragment_subscribe_group_layout layout: a FrameLayout root, a
 * HomeFeedGroupView, a ConstraintLayout, a RecyclerView and a WbSwipeRefreshLayout. Both inflate
 * overloads hand the inflated root to bind. bind finds the four children by id in a fixed order
 * and constructs the object only when every lookup succeeds. A failed lookup ends in a
 * NullPointerException that carries the resource name of the first id not found.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.feeds.views.HomeFeedGroupView;

public final class FragmentSubscribeGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HomeFeedGroupView feedsGroupLayout;

  @NonNull
  public final ConstraintLayout groupContentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshView;

  private FragmentSubscribeGroupLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull HomeFeedGroupView feedsGroupLayout, @NonNull ConstraintLayout groupContentLayout,
      @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout swipeRefreshView) {
    this.rootView = rootView;
    this.feedsGroupLayout = feedsGroupLayout;
    this.groupContentLayout = groupContentLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshView = swipeRefreshView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscribeGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscribeGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the inflater returns this layout's root rather than the
    // parent. A non-null parent still provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_subscribe_group_layout, parent, false);
    if (attachToParent) {
      // Callers must supply a parent when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscribeGroupLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The lookup order is feedsGroupLayout, groupContentLayout, recyclerView, swipeRefreshView.
      // That order decides which id is reported when several are absent.
      id = R.id.feedsGroupLayout;
      HomeFeedGroupView feedsGroupLayout = rootView.findViewById(id);
      if (feedsGroupLayout == null) {
        break missingId;
      }

      id = R.id.groupContentLayout;
      ConstraintLayout groupContentLayout = rootView.findViewById(id);
      if (groupContentLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshView;
      WbSwipeRefreshLayout swipeRefreshView = rootView.findViewById(id);
      if (swipeRefreshView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout.
      return new FragmentSubscribeGroupLayoutBinding((FrameLayout) rootView, feedsGroupLayout,
          groupContentLayout, recyclerView, swipeRefreshView);
    }
    // Example: with both feedsGroupLayout and recyclerView absent, the first check already breaks
    // out. Only feedsGroupLayout is named, even though recyclerView is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
