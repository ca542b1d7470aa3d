/*
 * Gives typed access to the fragment_ticker_community_layout layout: a FrameLayout root and five
 * children found by id, namely a PostSendView, a RecyclerView, a WbSwipeRefreshLayout, a
 * ConstraintLayout and a LoadingLayoutV2. Inflation goes through bind, which resolves each id in
 * turn and constructs the object only after all five are found. The first failing lookup stops the
 * sequence and becomes a NullPointerException naming that id. Fields are final, so an instance
 * always refers to the views it was bound with.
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

import com.talvidor.commonmodule.comment.PostSendView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;

public final class FragmentTickerCommunityLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PostSendView bottomInputContainer;

  @NonNull
  public final RecyclerView communityRecyclerView;

  @NonNull
  public final WbSwipeRefreshLayout communitySwipeView;

  @NonNull
  public final ConstraintLayout feedContentLayout;

  @NonNull
  public final LoadingLayoutV2 feedLoadingLayout;

  private FragmentTickerCommunityLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PostSendView bottomInputContainer, @NonNull RecyclerView communityRecyclerView,
      @NonNull WbSwipeRefreshLayout communitySwipeView,
      @NonNull ConstraintLayout feedContentLayout, @NonNull LoadingLayoutV2 feedLoadingLayout) {
    this.rootView = rootView;
    this.bottomInputContainer = bottomInputContainer;
    this.communityRecyclerView = communityRecyclerView;
    this.communitySwipeView = communitySwipeView;
    this.feedContentLayout = feedContentLayout;
    this.feedLoadingLayout = feedLoadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTickerCommunityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root stands alone and gets no
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTickerCommunityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, since attaching would make it return the parent
    // and not this layout's root. Attaching is done explicitly below instead.
    View root = inflater.inflate(R.layout.fragment_ticker_community_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTickerCommunityLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order: bottomInputContainer, communityRecyclerView,
      // communitySwipeView, feedContentLayout, then feedLoadingLayout. Reordering them would
      // change which id is reported when more than one is missing.
      id = R.id.bottomInputContainer;
      PostSendView bottomInputContainer = rootView.findViewById(id);
      if (bottomInputContainer == null) {
        break missingId;
      }

      id = R.id.communityRecyclerView;
      RecyclerView communityRecyclerView = rootView.findViewById(id);
      if (communityRecyclerView == null) {
        break missingId;
      }

      id = R.id.communitySwipeView;
      WbSwipeRefreshLayout communitySwipeView = rootView.findViewById(id);
      if (communitySwipeView == null) {
        break missingId;
      }

      id = R.id.feedContentLayout;
      ConstraintLayout feedContentLayout = rootView.findViewById(id);
      if (feedContentLayout == null) {
        break missingId;
      }

      id = R.id.feedLoadingLayout;
      LoadingLayoutV2 feedLoadingLayout = rootView.findViewById(id);
      if (feedLoadingLayout == null) {
        break missingId;
      }

      // All five children were found by this point. The cast still throws ClassCastException if
      // the root element is not a FrameLayout.
      return new FragmentTickerCommunityLayoutBinding((FrameLayout) rootView, bottomInputContainer,
          communityRecyclerView, communitySwipeView, feedContentLayout, feedLoadingLayout);
    }
    // Example: if the first four ids resolve and only feedLoadingLayout is absent, id holds
    // R.id.feedLoadingLayout, and its resource name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
