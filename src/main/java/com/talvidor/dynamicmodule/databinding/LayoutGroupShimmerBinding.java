/*
 * Binds the group loading placeholder: a FrameLayout root holding a breathing shimmer container
 * and a width-scaling image. inflate passes the new tree to bind, which requires the image and the
 * shimmer view and throws on the first one missing. The root is exposed both through getRoot and
 * as shimmerRoot.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.AutoScaleWidthImageView;
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout;
import com.talvidor.dynamicmodule.R;

public final class LayoutGroupShimmerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoScaleWidthImageView ivShimmer;

  @NonNull
  public final BreatheShimmerFrameLayout shimmerLoadingView;

  /**
   * The same object as rootView, because bind assigns the root here rather than a looked-up child.
   */
  @NonNull
  public final FrameLayout shimmerRoot;

  private LayoutGroupShimmerBinding(@NonNull FrameLayout rootView,
      @NonNull AutoScaleWidthImageView ivShimmer,
      @NonNull BreatheShimmerFrameLayout shimmerLoadingView, @NonNull FrameLayout shimmerRoot) {
    this.rootView = rootView;
    this.ivShimmer = ivShimmer;
    this.shimmerLoadingView = shimmerLoadingView;
    this.shimmerRoot = shimmerRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root, so bind looks
    // up children inside it and not in the parent.
    View root = inflater.inflate(R.layout.layout_group_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupShimmerBinding bind(@NonNull View rootView) {
    int id;
    // Only the two lookups above the root assignment can break out; after them, failure is
    // possible only as a ClassCastException from the casts.
    missingId: {
      id = R.id.iv_shimmer;
      AutoScaleWidthImageView ivShimmer = rootView.findViewById(id);
      if (ivShimmer == null) {
        break missingId;
      }

      id = R.id.shimmer_loading_view;
      BreatheShimmerFrameLayout shimmerLoadingView = rootView.findViewById(id);
      if (shimmerLoadingView == null) {
        break missingId;
      }

      // Needs no null check because rootView is the argument itself; it throws ClassCastException
      // if the layout's top element is not a FrameLayout.
      FrameLayout shimmerRoot = (FrameLayout) rootView;

      return new LayoutGroupShimmerBinding((FrameLayout) rootView, ivShimmer, shimmerLoadingView,
          shimmerRoot);
    }
    // id still holds whichever of iv_shimmer or shimmer_loading_view was not found, so the message
    // names that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
