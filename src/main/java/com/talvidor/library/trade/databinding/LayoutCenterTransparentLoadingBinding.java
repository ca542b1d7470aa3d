/*
 * Binds the layout_center_transparent_loading layout, which holds a ProgressBar, a
 * LottieAnimationFixView and a TalvidorTextView under a LinearLayout root. inflate builds the tree
 * and calls bind. bind looks up the three child ids in order and throws naming the first one that
 * is missing. It also sets loadingView to the root itself rather than to a looked-up child.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutCenterTransparentLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up from the animation_backup id; the field name keeps the layout's snake-case id in
   * camel case.
   */
  @NonNull
  public final ProgressBar animationBackup;

  @NonNull
  public final LottieAnimationFixView animationView;

  @NonNull
  public final TalvidorTextView loadingText;

  /**
   * The same object as rootView, so changes made through loadingView, such as visibility, also
   * apply to what getRoot returns.
   */
  @NonNull
  public final LinearLayout loadingView;

  private LayoutCenterTransparentLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar animationBackup, @NonNull LottieAnimationFixView animationView,
      @NonNull TalvidorTextView loadingText, @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.animationBackup = animationBackup;
    this.animationView = animationView;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCenterTransparentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCenterTransparentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false here; when attachToParent is
    // true, addView attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_center_transparent_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCenterTransparentLoadingBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // Each id is stored before its lookup so that the error code after the block can name the view
    // that was not found.
    missingId: {
      id = R.id.animation_backup;
      ProgressBar animationBackup = rootView.findViewById(id);
      if (animationBackup == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationFixView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TalvidorTextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      // No lookup is done for this field: the root is cast and reused, so it can never be missing,
      // and a root that is not a LinearLayout throws a ClassCastException here.
      LinearLayout loadingView = (LinearLayout) rootView;

      return new LayoutCenterTransparentLoadingBinding((LinearLayout) rootView, animationBackup,
          animationView, loadingText, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
