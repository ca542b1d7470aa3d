/*
 * Binds the fragment_square_tab_layout layout: the inflated FrameLayout root, plus a RecyclerView,
 * a WbSwipeRefreshLayout and a CommunityToolBar found by id beneath it. The inflate overloads
 * inflate and then delegate to bind. bind resolves the three ids in order and builds the instance
 * only when all of them are present. The class keeps no mutable state, since every field is final
 * and fixed at construction.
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
import com.talvidor.dynamicmodule.R;
import com.talvidor.mainTab.views.CommunityToolBar;

public final class FragmentSquareTabLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView communityRecyclerView;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshView;

  @NonNull
  public final CommunityToolBar topLayout;

  private FragmentSquareTabLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView communityRecyclerView,
      @NonNull WbSwipeRefreshLayout swipeRefreshView, @NonNull CommunityToolBar topLayout) {
    this.rootView = rootView;
    this.communityRecyclerView = communityRecyclerView;
    this.swipeRefreshView = swipeRefreshView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSquareTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is left unattached and gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSquareTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_square_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSquareTabLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.communityRecyclerView;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // id; the null checks catch that case.
      RecyclerView communityRecyclerView = rootView.findViewById(id);
      if (communityRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshView;
      WbSwipeRefreshLayout swipeRefreshView = rootView.findViewById(id);
      if (swipeRefreshView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      CommunityToolBar topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      return new FragmentSquareTabLayoutBinding((FrameLayout) rootView, communityRecyclerView,
          swipeRefreshView, topLayout);
    }
    // Example: with communityRecyclerView and swipeRefreshView present but topLayout absent, id
    // equals R.id.topLayout here, and the exception message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
