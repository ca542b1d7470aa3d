/*
 * Binds the pull-to-refresh header layout. inflate builds
 * R.layout.view_talvidor_custom_refresh_layout_japan, and bind finds a ProgressBar and a
 * LottieAnimationView inside the FrameLayout root. The root is also exposed as
 * customRefreshLayoutHeader.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.core.R;

//下拉刷新组件 日本用户
public final class ViewTalvidorCustomRefreshLayoutJapanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar animationBackup;

  @NonNull
  public final FrameLayout customRefreshLayoutHeader;

  @NonNull
  public final LottieAnimationView loadAnimationView;

  private ViewTalvidorCustomRefreshLayoutJapanBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar animationBackup, @NonNull FrameLayout customRefreshLayoutHeader,
      @NonNull LottieAnimationView loadAnimationView) {
    this.rootView = rootView;
    this.animationBackup = animationBackup;
    this.customRefreshLayoutHeader = customRefreshLayoutHeader;
    this.loadAnimationView = loadAnimationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTalvidorCustomRefreshLayoutJapanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTalvidorCustomRefreshLayoutJapanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's FrameLayout root; the requested attachment
    // is done afterward with addView.
    View root = inflater.inflate(R.layout.view_talvidor_custom_refresh_layout_japan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTalvidorCustomRefreshLayoutJapanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animation_backup;
      ProgressBar animationBackup = (ProgressBar) rootView.findViewById(id);
      if (animationBackup == null) {
        break missingId;
      }

      // customRefreshLayoutHeader is the root itself rather than a child, so it needs no lookup or
      // null check and is always the same object as getRoot(). It sits between the two lookups
      // without changing id.
      FrameLayout customRefreshLayoutHeader = (FrameLayout) rootView;

      // If this lookup fails, id has already moved on to load_animation_view, so the message names
      // it.
      id = R.id.load_animation_view;
      LottieAnimationView loadAnimationView = (LottieAnimationView) rootView.findViewById(id);
      if (loadAnimationView == null) {
        break missingId;
      }

      // rootView and customRefreshLayoutHeader both receive the same FrameLayout, the first
      // through a second cast of rootView.
      return new ViewTalvidorCustomRefreshLayoutJapanBinding((FrameLayout) rootView, animationBackup,
          customRefreshLayoutHeader, loadAnimationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
