/*
 * Binds the bottom dialog layout that has a top section, whose root must be a StateLinearLayout
 * holding the step content frame and the top icon. The same IDs as the variant without a top
 * section are looked up, but the root type differs, so each binding only accepts its own layout.
 * inflate creates the root unattached, adds it to a parent on request and passes it to bind.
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
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;

public final class AppBottomDialogLayoutWithTopLayoutBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final FrameLayout flStepContent;

  @NonNull
  public final GradientTextView topIcon;

  private AppBottomDialogLayoutWithTopLayoutBinding(@NonNull StateLinearLayout rootView,
      @NonNull FrameLayout flStepContent, @NonNull GradientTextView topIcon) {
    this.rootView = rootView;
    this.flStepContent = flStepContent;
    this.topIcon = topIcon;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBottomDialogLayoutWithTopLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces a detached root; the caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBottomDialogLayoutWithTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view here; only attachToParent decides whether parent
    // receives it below.
    View root = inflater.inflate(R.layout.app_bottom_dialog_layout_with_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBottomDialogLayoutWithTopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // fl_step_content is checked before topIcon, so when both are missing the message names
    // fl_step_content.
    missingId: {
      id = R.id.fl_step_content;
      FrameLayout flStepContent = rootView.findViewById(id);
      if (flStepContent == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      // The cast to StateLinearLayout throws ClassCastException if the root is some other view
      // type.
      return new AppBottomDialogLayoutWithTopLayoutBinding((StateLinearLayout) rootView,
          flStepContent, topIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
