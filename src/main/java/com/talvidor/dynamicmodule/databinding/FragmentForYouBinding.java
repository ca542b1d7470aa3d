/*
 * Binds the fragment_for_you layout: a FrameLayout root whose RecyclerView and
 * WbSwipeRefreshLayout are both found by ID. inflate inflates detached, optionally adds the root
 * to a parent, and calls bind, which throws NullPointerException naming the first missing ID.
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

public final class FragmentForYouBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Unlike the refresh field of FragmentFeedCollGroupNewsBinding, this is a descendant found by
   * R.id.refresh, not the root view.
   */
  @NonNull
  public final WbSwipeRefreshLayout refresh;

  private FragmentForYouBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_for_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForYouBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // recyclerView is looked up first, so when both views are absent the error names
      // recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      WbSwipeRefreshLayout refresh = (WbSwipeRefreshLayout) rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed; a root of another class
      // throws ClassCastException here.
      return new FragmentForYouBinding((FrameLayout) rootView, recyclerView, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
