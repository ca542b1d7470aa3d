/*
 * Wraps the fragment_sg_statement_list layout, whose root is a WbSwipeRefreshLayout holding a
 * RecyclerView. bind looks up the RecyclerView by ID and reuses the root itself as refreshLayout,
 * so only one view can be missing.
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

public final class FragmentSgStatementListBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  private FragmentSgStatementListBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSgStatementListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSgStatementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sg_statement_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSgStatementListBinding bind(@NonNull View rootView) {
    // Looked up by R.id.recycler_view, whose name differs from the field's; a null result is
    // reported by that resource name.
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.recycler_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // No lookup is done for the refresh layout: the cast reuses the root, and it throws
    // ClassCastException if the root is some other view type.
    WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;

    return new FragmentSgStatementListBinding((WbSwipeRefreshLayout) rootView, recyclerView,
        refreshLayout);
  }
}
