/*
 * Binds the floating live-state layout, whose root view must be a ConstraintLayout. Unlike the
 * parent-backed bindings, the layout is inflated as its own hierarchy, and the caller decides
 * whether it is added to a parent. bind() then finds five child views by ID in turn and either
 * returns a binding that exposes the root typed as ConstraintLayout or throws naming the first
 * absent ID.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.dynamicmodule.R;

public final class ViewFloatEarnCallLayoutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot() can return the narrower type. bind() casts the incoming
   * view to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout closeIv;

  @NonNull
  public final StateLinearLayout containerLayout;

  @NonNull
  public final TalvidorTextView liveStateTv;

  @NonNull
  public final GradientFrameLayout livingLayout;

  @NonNull
  public final AppCompatImageView stateImgView;

  private ViewFloatEarnCallLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout closeIv, @NonNull StateLinearLayout containerLayout,
      @NonNull TalvidorTextView liveStateTv, @NonNull GradientFrameLayout livingLayout,
      @NonNull AppCompatImageView stateImgView) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.containerLayout = containerLayout;
    this.liveStateTv = liveStateTv;
    this.livingLayout = livingLayout;
    this.stateImgView = stateImgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params are not generated from
   * any parent.
   */
  @NonNull
  public static ViewFloatEarnCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatEarnCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.view_float_earn_call_layout, parent, false);
    // When attachToParent is true, parent must be non-null. With null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatEarnCallLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every break lands on the throw with id set to the failed lookup. For example, if only
    // liveStateTv is absent, closeIv and containerLayout pass and the message names liveStateTv.
    missingId: {
      id = R.id.closeIv;
      FrameLayout closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      StateLinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.liveStateTv;
      TalvidorTextView liveStateTv = rootView.findViewById(id);
      if (liveStateTv == null) {
        break missingId;
      }

      id = R.id.livingLayout;
      GradientFrameLayout livingLayout = rootView.findViewById(id);
      if (livingLayout == null) {
        break missingId;
      }

      id = R.id.stateImgView;
      AppCompatImageView stateImgView = rootView.findViewById(id);
      if (stateImgView == null) {
        break missingId;
      }

      // The lookups do not check the root's class. A root that is not a ConstraintLayout passes
      // all five lookups and then fails here with ClassCastException.
      return new ViewFloatEarnCallLayoutBinding((ConstraintLayout) rootView, closeIv,
          containerLayout, liveStateTv, livingLayout, stateImgView);
    }
    // Builds the message from the resource name of the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
