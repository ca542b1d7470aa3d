/*
 * Binds the centered loading dialog layout: a LinearLayout root holding a ProgressBar, a
 * Lottie-based animation view and a loading text. Both inflate overloads read the layout detached
 * and then pass its root to bind. bind resolves the three children in the order listed and throws
 * a NullPointerException naming the first id that finds no view.
 */
package com.talvidor.marketmodule.databinding;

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
import com.talvidor.marketmodule.R;

public final class LayoutDialogCenterLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar animationBackup;

  @NonNull
  public final LottieAnimationFixView animationView;

  @NonNull
  public final TalvidorTextView loadingText;

  @NonNull
  public final LinearLayout loadingView;

  private LayoutDialogCenterLoadingBinding(@NonNull LinearLayout rootView,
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
  public static LayoutDialogCenterLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCenterLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached but with the parent's layout parameters. addView below needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_center_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCenterLoadingBinding bind(@NonNull View rootView) {
    // Whichever findViewById returns null, the break leaves id set to that lookup's id.
    // getResourceName then turns it into the readable name used in the message.
    int id;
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

      // loadingView is the root cast rather than a searched child, so it and getRoot return the
      // same LinearLayout. Because the cast comes after the three lookups, a missing child is
      // reported before any ClassCastException from a root of the wrong type.
      LinearLayout loadingView = (LinearLayout) rootView;

      return new LayoutDialogCenterLoadingBinding((LinearLayout) rootView, animationBackup,
          animationView, loadingText, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
