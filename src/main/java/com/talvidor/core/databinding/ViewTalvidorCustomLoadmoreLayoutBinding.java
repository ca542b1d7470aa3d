/*
 * Binds the custom load-more footer layout. inflate builds
 * R.layout.view_talvidor_custom_loadmore_layout, and bind collects its progress bar, load-more
 * Lottie view and no-more-data text under the LinearLayout root. This class only finds these
 * views; it sets no visibility or animation state on them.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.common.views.TalvidorLoadMoreLottieAnimationView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Binding for view_talvidor_custom_loadmore_layout. animationBackup, animationView and noMoreData
 * must all be present.
 */
public final class ViewTalvidorCustomLoadmoreLayoutBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot. bind casts to this type, so the layout's top
   * element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar animationBackup;

  @NonNull
  public final TalvidorLoadMoreLottieAnimationView animationView;

  @NonNull
  public final TalvidorTextView noMoreData;

  private ViewTalvidorCustomLoadmoreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar animationBackup, @NonNull TalvidorLoadMoreLottieAnimationView animationView,
      @NonNull TalvidorTextView noMoreData) {
    this.rootView = rootView;
    this.animationBackup = animationBackup;
    this.animationView = animationView;
    this.noMoreData = noMoreData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTalvidorCustomLoadmoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTalvidorCustomLoadmoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root, which bind
    // then searches; the optional addView attaches it without changing that.
    View root = inflater.inflate(R.layout.view_talvidor_custom_loadmore_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTalvidorCustomLoadmoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run animation_backup, animation_view, then no_more_data, and the first null breaks
      // out with id still pointing at it. For example, if only no_more_data is missing, the first
      // two succeed and the message names no_more_data.
      id = R.id.animation_backup;
      ProgressBar animationBackup = (ProgressBar) rootView.findViewById(id);
      if (animationBackup == null) {
        break missingId;
      }

      id = R.id.animation_view;
      TalvidorLoadMoreLottieAnimationView animationView = (TalvidorLoadMoreLottieAnimationView) rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.no_more_data;
      TalvidorTextView noMoreData = (TalvidorTextView) rootView.findViewById(id);
      if (noMoreData == null) {
        break missingId;
      }

      return new ViewTalvidorCustomLoadmoreLayoutBinding((LinearLayout) rootView, animationBackup,
          animationView, noMoreData);
    }
    // Uses the resolved name rather than the raw integer, so the message reads as a resource
    // reference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
