/*
 * Binds the layout_base_order_select_dialog layout, whose StateLinearLayout root holds a
 * FrameLayout step container and a GradientTextView icon. inflate builds the tree and calls bind,
 * which looks up both ids in order. bind either returns a binding with both fields set or throws
 * naming the first id it could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;

public final class LayoutBaseOrderSelectDialogBinding implements ViewBinding {
  /**
   * Kept as StateLinearLayout, so getRoot exposes that type without a cast.
   */
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final FrameLayout flStepContent;

  @NonNull
  public final GradientTextView topIcon;

  private LayoutBaseOrderSelectDialogBinding(@NonNull StateLinearLayout rootView,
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
  public static LayoutBaseOrderSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseOrderSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_base_order_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaseOrderSelectDialogBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // If fl_step_content is missing, the break leaves id at R.id.fl_step_content and topIcon is
    // never looked up.
    missingId: {
      // The snake-case id maps to the camel-case field flStepContent.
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

      // A root of any class other than StateLinearLayout throws a ClassCastException here.
      return new LayoutBaseOrderSelectDialogBinding((StateLinearLayout) rootView, flStepContent,
          topIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
