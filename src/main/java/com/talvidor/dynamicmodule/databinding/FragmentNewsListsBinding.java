/*
 * Builds a typed holder for the views of R.layout.fragment_news_lists, either by inflating that
 * layout or by wrapping a root that is already inflated. Both inflate overloads end in bind. bind
 * checks the one required child and then calls the private constructor, so every instance has its
 * final fields set once and none of them is null.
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

public final class FragmentNewsListsBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshLayout;

  private FragmentNewsListsBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build fitting layout params for the root. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_news_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsListsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is itself the refresh layout, so rootView and swipeRefreshLayout refer to the
      // same object. A root of any other type makes this cast throw ClassCastException.
      WbSwipeRefreshLayout swipeRefreshLayout = (WbSwipeRefreshLayout) rootView;

      return new FragmentNewsListsBinding((WbSwipeRefreshLayout) rootView, recyclerView,
          swipeRefreshLayout);
    }
    // getResourceName returns the package:type/entry form, so the message names the absent view's
    // id in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
