/*
 * Binds the fragment_un_subscribe_account layout, whose root is a WbSwipeRefreshLayout, to one
 * required RecyclerView. inflate creates the tree and passes it to bind. bind either finds the
 * list by id and builds the binding or throws a NullPointerException naming the missing id. The
 * private constructor means no instance exists unless that lookup has succeeded.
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

public final class FragmentUnSubscribeAccountBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView newsAccountRecycleView;

  private FragmentUnSubscribeAccountBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull RecyclerView newsAccountRecycleView) {
    this.rootView = rootView;
    this.newsAccountRecycleView = newsAccountRecycleView;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnSubscribeAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; the root is added before bind runs, so it
   * stays attached even if bind throws.
   */
  @NonNull
  public static FragmentUnSubscribeAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_un_subscribe_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnSubscribeAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.newsAccountRecycleView;
      RecyclerView newsAccountRecycleView = rootView.findViewById(id);
      if (newsAccountRecycleView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a WbSwipeRefreshLayout; any other root type
      // throws ClassCastException here.
      return new FragmentUnSubscribeAccountBinding((WbSwipeRefreshLayout) rootView,
          newsAccountRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
