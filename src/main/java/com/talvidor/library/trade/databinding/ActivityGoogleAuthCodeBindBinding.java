/*
 * Binds the activity_google_auth_code_bind layout, a LinearLayout root with six required children,
 * to final fields. inflate builds the tree and calls bind, which looks up each ID in turn and then
 * either constructs the binding or throws, naming the first missing view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.input.StepView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ActivityGoogleAuthCodeBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView appBackImg;

  @NonNull
  public final IconFontTextView appClose;

  @NonNull
  public final View appStatusBar;

  @NonNull
  public final TalvidorTextView appTitle;

  /**
   * Typed only as FrameLayout; the binding adds nothing to it, so any content placed here is added
   * by the caller.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final StepView stepView;

  private ActivityGoogleAuthCodeBindBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView appBackImg, @NonNull IconFontTextView appClose,
      @NonNull View appStatusBar, @NonNull TalvidorTextView appTitle,
      @NonNull FrameLayout fragmentContainer, @NonNull StepView stepView) {
    this.rootView = rootView;
    this.appBackImg = appBackImg;
    this.appClose = appClose;
    this.appStatusBar = appStatusBar;
    this.appTitle = appTitle;
    this.fragmentContainer = fragmentContainer;
    this.stepView = stepView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleAuthCodeBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleAuthCodeBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true a non-null parent is required, since addView is called on it
    // directly; otherwise the parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_google_auth_code_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleAuthCodeBindBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break the message names that view; lookups run from
    // appBackImg to stepView and stop at the first null.
    int id;
    missingId: {
      id = R.id.appBackImg;
      AppCompatImageView appBackImg = (AppCompatImageView) rootView.findViewById(id);
      if (appBackImg == null) {
        break missingId;
      }

      id = R.id.appClose;
      IconFontTextView appClose = (IconFontTextView) rootView.findViewById(id);
      if (appClose == null) {
        break missingId;
      }

      id = R.id.appStatusBar;
      View appStatusBar = rootView.findViewById(id);
      if (appStatusBar == null) {
        break missingId;
      }

      id = R.id.appTitle;
      TalvidorTextView appTitle = (TalvidorTextView) rootView.findViewById(id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.stepView;
      StepView stepView = (StepView) rootView.findViewById(id);
      if (stepView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when all six children were found.
      return new ActivityGoogleAuthCodeBindBinding((LinearLayout) rootView, appBackImg, appClose,
          appStatusBar, appTitle, fragmentContainer, stepView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
