/*
 * Wraps the shimmer loading layout. inflate builds R.layout.layout_shimmer_loading_layout and
 * passes its root to bind. bind finds the shimmer image and the breathing shimmer container by ID
 * and keeps them alongside the FrameLayout root. A missing child stops binding with a
 * NullPointerException naming its resource.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.AutoScaleWidthImageView;
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout;

public final class LayoutShimmerLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoScaleWidthImageView ivShimmer;

  @NonNull
  public final BreatheShimmerFrameLayout shimmerLoadingView;

  @NonNull
  public final FrameLayout shimmerRoot;

  private LayoutShimmerLoadingLayoutBinding(@NonNull FrameLayout rootView,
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
  public static LayoutShimmerLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShimmerLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the layout's own FrameLayout root; if
    // attachment is requested, it happens afterward with addView.
    View root = inflater.inflate(R.layout.layout_shimmer_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShimmerLoadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_shimmer;
      AutoScaleWidthImageView ivShimmer = (AutoScaleWidthImageView) rootView.findViewById(id);
      if (ivShimmer == null) {
        break missingId;
      }

      id = R.id.shimmer_loading_view;
      BreatheShimmerFrameLayout shimmerLoadingView = (BreatheShimmerFrameLayout) rootView.findViewById(id);
      if (shimmerLoadingView == null) {
        break missingId;
      }

      // shimmerRoot is the root view itself, not a looked-up child, so rootView and shimmerRoot
      // always refer to the same FrameLayout and no null check is needed.
      FrameLayout shimmerRoot = (FrameLayout) rootView;

      return new LayoutShimmerLoadingLayoutBinding((FrameLayout) rootView, ivShimmer,
          shimmerLoadingView, shimmerRoot);
    }
    // Reached only from a break; id then holds iv_shimmer or shimmer_loading_view, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
