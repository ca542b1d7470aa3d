/*
 * Wraps the fragment_own_group_list layout in an object holding its root FrameLayout and three
 * required child views as final fields. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor, so every instance has all four references set. Lookups run in
 * a fixed order and stop at the first absent id, which is reported by resource name in a
 * NullPointerException.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;

public final class FragmentOwnGroupListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingLayoutV2 groupLoadingLayout;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final WbSwipeRefreshLayout memberWipeRefreshLayout;

  private FragmentOwnGroupListBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingLayoutV2 groupLoadingLayout, @NonNull RecyclerView memberRecyclerView,
      @NonNull WbSwipeRefreshLayout memberWipeRefreshLayout) {
    this.rootView = rootView;
    this.groupLoadingLayout = groupLoadingLayout;
    this.memberRecyclerView = memberRecyclerView;
    this.memberWipeRefreshLayout = memberWipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOwnGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOwnGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when the caller wants attaching. With attach set to
    // true it would return the parent instead of the layout's own root, which bind needs. A
    // non-null parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_own_group_list, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent requires a non-null parent, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOwnGroupListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.groupLoadingLayout;
      LoadingLayoutV2 groupLoadingLayout = rootView.findViewById(id);
      if (groupLoadingLayout == null) {
        break missingId;
      }

      id = R.id.member_recycler_view;
      RecyclerView memberRecyclerView = rootView.findViewById(id);
      if (memberRecyclerView == null) {
        break missingId;
      }

      id = R.id.member_wipeRefreshLayout;
      WbSwipeRefreshLayout memberWipeRefreshLayout = rootView.findViewById(id);
      if (memberWipeRefreshLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level element is not a FrameLayout.
      return new FragmentOwnGroupListBinding((FrameLayout) rootView, groupLoadingLayout,
          memberRecyclerView, memberWipeRefreshLayout);
    }
    // Example: if groupLoadingLayout is found but member_recycler_view is absent, id stays at
    // R.id.member_recycler_view. The message names that entry, and the lookup for
    // member_wipeRefreshLayout never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
