/*
 * Gives typed access to the views of the group post list layout, whose root is a
 * WbSwipeRefreshLayout holding a RecyclerView. Both inflate methods end in bind, and bind can also
 * be called directly on an existing tree. bind finds the RecyclerView by id, reuses the root as
 * the refresh layout, and throws a NullPointerException naming the id when the RecyclerView is
 * absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;

public final class FragmentGroupPostListBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView groupPostRecyclerView;

  @NonNull
  public final WbSwipeRefreshLayout groupPostWipeRefreshLayout;

  private FragmentGroupPostListBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull RecyclerView groupPostRecyclerView,
      @NonNull WbSwipeRefreshLayout groupPostWipeRefreshLayout) {
    this.rootView = rootView;
    this.groupPostRecyclerView = groupPostRecyclerView;
    this.groupPostWipeRefreshLayout = groupPostWipeRefreshLayout;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupPostListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, so
    // bind always receives this layout's root. A parent given here still supplies layout
    // parameters. Attaching is done by hand afterwards, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_group_post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupPostListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      id = R.id.group_post_recycler_view;
      RecyclerView groupPostRecyclerView = rootView.findViewById(id);
      if (groupPostRecyclerView == null) {
        break missingId;
      }

      // The refresh layout is the root itself, not a child found by id, so this field and getRoot
      // return one object. A root of another class fails this cast with a ClassCastException.
      WbSwipeRefreshLayout groupPostWipeRefreshLayout = (WbSwipeRefreshLayout) rootView;

      return new FragmentGroupPostListBinding((WbSwipeRefreshLayout) rootView,
          groupPostRecyclerView, groupPostWipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
