/*
 * Holds the views of a centred loading layout under a LinearLayout root: a progress bar, two
 * animation views and a loading text. inflate builds the layout and bind fills the fields. bind
 * stops at the first id it cannot find and throws a NullPointerException carrying that id's
 * resource name.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class LayoutCenterLoadingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar animationBackup;

  public final LottieAnimationFixView animationView;

  public final LottieAnimationFixView chartAnimationView;

  public final TalvidorTextView loadingText;

  /**
   * Same object as rootView, not looked up by id.
   */
  public final LinearLayout loadingView;

  private LayoutCenterLoadingBinding(LinearLayout rootView,
      ProgressBar animationBackup, LottieAnimationFixView animationView,
      LottieAnimationFixView chartAnimationView, TalvidorTextView loadingText,
      LinearLayout loadingView) {
    this.rootView = rootView;
    this.animationBackup = animationBackup;
    this.animationView = animationView;
    this.chartAnimationView = chartAnimationView;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutCenterLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout parameters to the inflater; the root joins parent through addView
   * only when attachToParent is true, so passing true with a null parent fails there.
   */
  public static LayoutCenterLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_center_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutCenterLoadingBinding bind(View rootView) {
    int id;
    // On any null lookup the block is left early, and id still holds that view's resource id,
    // which becomes the exception message.
    missingId: {
      id = R.id.animation_backup;
      ProgressBar animationBackup = (ProgressBar) rootView.findViewById(id);
      if (animationBackup == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationFixView animationView = (LottieAnimationFixView) rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.chart_animation_view;
      LottieAnimationFixView chartAnimationView = (LottieAnimationFixView) rootView.findViewById(id);
      if (chartAnimationView == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TalvidorTextView loadingText = (TalvidorTextView) rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      // The root itself fills this field, so the root needs no id to bind, but it must be a
      // LinearLayout for this cast.
      LinearLayout loadingView = (LinearLayout) rootView;

      return new LayoutCenterLoadingBinding((LinearLayout) rootView, animationBackup,
          animationView, chartAnimationView, loadingText, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
