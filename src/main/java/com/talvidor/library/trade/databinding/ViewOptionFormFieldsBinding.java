/*
 * Binds the view_option_form_fields layout, whose root view is itself the OptionFormFieldsLayout,
 * so getRoot() and optionFields return the same object. There are no children to find: bind only
 * null-checks the root and casts it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout;
import com.talvidor.library.trade.R;

public final class ViewOptionFormFieldsBinding implements ViewBinding {
  @NonNull
  private final OptionFormFieldsLayout rootView;

  @NonNull
  public final OptionFormFieldsLayout optionFields;

  private ViewOptionFormFieldsBinding(@NonNull OptionFormFieldsLayout rootView,
      @NonNull OptionFormFieldsLayout optionFields) {
    this.rootView = rootView;
    this.optionFields = optionFields;
  }

  @Override
  @NonNull
  public OptionFormFieldsLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionFormFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionFormFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_option_form_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionFormFieldsBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null root gets its own
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not an OptionFormFieldsLayout.
    OptionFormFieldsLayout optionFields = (OptionFormFieldsLayout) rootView;

    return new ViewOptionFormFieldsBinding((OptionFormFieldsLayout) rootView, optionFields);
  }
}
