/*
 * Binds the fragment_feed_coll_group_news layout, whose root is itself a WbSwipeRefreshLayout
 * holding a RecyclerView. inflate creates the layout detached, optionally adds it to a parent, and
 * passes it to bind, which looks up only the RecyclerView by ID and reuses the root as the refresh
 * field.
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

public final class FragmentFeedCollGroupNewsBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView: bind casts the root itself instead of finding a child, so getRoot()
   * and refresh return one view.
   */
  @NonNull
  public final WbSwipeRefreshLayout refresh;

  private FragmentFeedCollGroupNewsBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedCollGroupNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedCollGroupNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_feed_coll_group_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedCollGroupNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root is the refresh layout; a root of
      // another class fails this cast with ClassCastException.
      WbSwipeRefreshLayout refresh = (WbSwipeRefreshLayout) rootView;

      return new FragmentFeedCollGroupNewsBinding((WbSwipeRefreshLayout) rootView, recyclerView,
          refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
