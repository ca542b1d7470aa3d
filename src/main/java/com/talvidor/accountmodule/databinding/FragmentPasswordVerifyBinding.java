/*
 * Gives typed access to the three views of the fragment_password_verify layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate without attaching, optionally add the root to
 * the parent, and hand it to bind. bind either finds all three views and builds the binding, or
 * throws a NullPointerException naming the first missing id.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.views.input.InputPasswordView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;

public final class FragmentPasswordVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView inputScrollView;

  @NonNull
  public final InputPasswordView verifyPasswordInputPasswordView;

  @NonNull
  public final ShadowButton verifyPasswordNextButton;

  private FragmentPasswordVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView inputScrollView,
      @NonNull InputPasswordView verifyPasswordInputPasswordView,
      @NonNull ShadowButton verifyPasswordNextButton) {
    this.rootView = rootView;
    this.inputScrollView = inputScrollView;
    this.verifyPasswordInputPasswordView = verifyPasswordInputPasswordView;
    this.verifyPasswordNextButton = verifyPasswordNextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the root proper layout params; attaching happens only in the
    // addView step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_password_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical field order, with id updated before each one, so a break always
    // leaves id set to the view not found. A view of a different class under one of these ids
    // causes a ClassCastException at its assignment.
    missingId: {
      id = R.id.inputScrollView;
      ScrollView inputScrollView = rootView.findViewById(id);
      if (inputScrollView == null) {
        break missingId;
      }

      id = R.id.verifyPasswordInputPasswordView;
      InputPasswordView verifyPasswordInputPasswordView = rootView.findViewById(id);
      if (verifyPasswordInputPasswordView == null) {
        break missingId;
      }

      id = R.id.verifyPasswordNextButton;
      ShadowButton verifyPasswordNextButton = rootView.findViewById(id);
      if (verifyPasswordNextButton == null) {
        break missingId;
      }

      // A bound view that is not a ConstraintLayout fails this cast, and only after all three
      // lookups have succeeded.
      return new FragmentPasswordVerifyBinding((ConstraintLayout) rootView, inputScrollView,
          verifyPasswordInputPasswordView, verifyPasswordNextButton);
    }
    // Example: if verifyPasswordNextButton is absent, the first two lookups succeed, id holds
    // R.id.verifyPasswordNextButton, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
