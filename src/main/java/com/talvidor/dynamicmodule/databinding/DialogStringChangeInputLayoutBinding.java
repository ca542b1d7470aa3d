/*
 * Binds dialog_string_change_input_layout, whose root is a NestedScrollView, to seven required
 * child views held as final fields. The inflate overloads inflate the layout without attaching it,
 * attach it by hand only on request, and then hand the root to bind. bind resolves the children in
 * field order and builds the binding only after every lookup succeeds. Otherwise it throws a
 * NullPointerException carrying the resource name of the first id it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.GradientShadowView;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.dynamicmodule.R;

public final class DialogStringChangeInputLayoutBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the root to that type; a layout whose root is not
   * a NestedScrollView throws ClassCastException during binding.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TalvidorTextView changeTv;

  @NonNull
  public final TalvidorTextView errorTv;

  @NonNull
  public final TalvidorEditTextView inputEdit;

  @NonNull
  public final StateFrameLayout inputLayout;

  @NonNull
  public final GradientShadowView submitLayout;

  @NonNull
  public final TalvidorTextView tipsTv;

  @NonNull
  public final TalvidorTextView titleTv;

  private DialogStringChangeInputLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull TalvidorTextView changeTv, @NonNull TalvidorTextView errorTv,
      @NonNull TalvidorEditTextView inputEdit, @NonNull StateFrameLayout inputLayout,
      @NonNull GradientShadowView submitLayout, @NonNull TalvidorTextView tipsTv,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.changeTv = changeTv;
    this.errorTv = errorTv;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.submitLayout = submitLayout;
    this.tipsTv = tipsTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStringChangeInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStringChangeInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here whatever the caller asked for, so any attaching happens once,
    // below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_string_change_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStringChangeInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so after a break the id names the view that was missing. A
    // view of the wrong class under a matching id fails instead with ClassCastException at the
    // generic findViewById assignment.
    missingId: {
      id = R.id.changeTv;
      TalvidorTextView changeTv = rootView.findViewById(id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.errorTv;
      TalvidorTextView errorTv = rootView.findViewById(id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.inputEdit;
      TalvidorEditTextView inputEdit = rootView.findViewById(id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      StateFrameLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.submitLayout;
      GradientShadowView submitLayout = rootView.findViewById(id);
      if (submitLayout == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TalvidorTextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root cast happens only after all seven children are found, so a missing child is
      // reported before a wrong root type.
      return new DialogStringChangeInputLayoutBinding((NestedScrollView) rootView, changeTv,
          errorTv, inputEdit, inputLayout, submitLayout, tipsTv, titleTv);
    }
    // getResourceName turns the int id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
