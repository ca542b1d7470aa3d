/*
 * Wraps the views of one inflated password layout in typed, final references. The inflate
 * overloads load the layout resource and pass its root to bind. Bind finds the password input and
 * then the next button by id. It either builds the holder through the private constructor or
 * throws, naming the first id it could not find. The root view must be a ConstraintLayout because
 * bind casts it, and the holder keeps that root for getRoot.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.input.InputPasswordViewJP;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.library.trade.R;

public final class LayoutPasswordViewNewJpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputPasswordViewJP inputPasswordView;

  @NonNull
  public final ShadowButton nextButton;

  private LayoutPasswordViewNewJpBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputPasswordViewJP inputPasswordView, @NonNull ShadowButton nextButton) {
    this.rootView = rootView;
    this.inputPasswordView = inputPasswordView;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPasswordViewNewJpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPasswordViewNewJpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here stops the inflater from attaching, while a given parent still shapes the layout
    // params. Attaching is done below only when asked, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_password_view_new_jp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPasswordViewNewJpBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.inputPasswordView;
      InputPasswordViewJP inputPasswordView = rootView.findViewById(id);
      if (inputPasswordView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      ShadowButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      return new LayoutPasswordViewNewJpBinding((ConstraintLayout) rootView, inputPasswordView,
          nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
