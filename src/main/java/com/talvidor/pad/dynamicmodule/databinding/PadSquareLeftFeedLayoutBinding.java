/*
 * Binds the views of the left feed layout resource to typed fields so callers can use them without
 * their own lookups. Both inflate overloads build the view tree from the layout resource and pass
 * its root to bind. bind looks up four required children by id and keeps them, with the root, in
 * one immutable object that callers read through the public fields and getRoot. The root view must
 * be a ConstraintLayout, because bind casts it to that type.
 */
package com.talvidor.pad.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.mainTab.header.FeedHeaderTabView;
import com.talvidor.pad.dynamicmodule.R;

public final class PadSquareLeftFeedLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingLayoutV2 feedLoadingLayout;

  @NonNull
  public final FeedHeaderTabView feedTabView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WbSwipeRefreshLayout swipeView;

  private PadSquareLeftFeedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingLayoutV2 feedLoadingLayout, @NonNull FeedHeaderTabView feedTabView,
      @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout swipeView) {
    this.rootView = rootView;
    this.feedLoadingLayout = feedLoadingLayout;
    this.feedTabView = feedTabView;
    this.recyclerView = recyclerView;
    this.swipeView = swipeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadSquareLeftFeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadSquareLeftFeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the root is never added twice. When attachToParent
    // is true the view is added by hand on the next lines, and parent must then be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.pad_square_left_feed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadSquareLeftFeedLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup that fails breaks out of this labeled block with id still set to the view it
    // could not find. The return statement is reached only when all four views exist.
    missingId: {
      id = R.id.feedLoadingLayout;
      LoadingLayoutV2 feedLoadingLayout = rootView.findViewById(id);
      if (feedLoadingLayout == null) {
        break missingId;
      }

      id = R.id.feedTabView;
      FeedHeaderTabView feedTabView = rootView.findViewById(id);
      if (feedTabView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeView;
      WbSwipeRefreshLayout swipeView = rootView.findViewById(id);
      if (swipeView == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new PadSquareLeftFeedLayoutBinding((ConstraintLayout) rootView, feedLoadingLayout,
          feedTabView, recyclerView, swipeView);
    }
    // getResourceName gives the full package:type/entry name, so the error message names the
    // missing view, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
