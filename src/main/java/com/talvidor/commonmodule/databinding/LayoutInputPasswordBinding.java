/*
 * Inflates or wraps the password-entry form and exposes seven non-null children. These are the
 * direction and sub-direction texts, the EditText, the show and clear icon buttons, the tips text,
 * and a forgot-password text. Each of the three inflate overloads decides only whether and how the
 * root is parented, then hands it to bind. bind resolves the seven IDs in order and either returns
 * the holder or throws naming the first ID missing from the tree.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of layout_input_password; every view is required.
 */
public final class LayoutInputPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView inputPasswordDirection;

  @NonNull
  public final TalvidorTextView inputPasswordSubDirection;

  @NonNull
  public final EditText inputPasswordEditText;

  /**
   * An IconFontTextView like clearInputButton; the two share a type, so their order in the
   * constructor call is what keeps them apart.
   */
  @NonNull
  public final IconFontTextView showPasswordButton;

  @NonNull
  public final IconFontTextView clearInputButton;

  @NonNull
  public final TalvidorTextView inputPasswordTips;

  /**
   * A TalvidorTextView rather than a button class; any click handling has to be attached by the
   * caller through this field.
   */
  @NonNull
  public final TalvidorTextView inputPasswordForgetPassword;

  private LayoutInputPasswordBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView inputPasswordDirection, @NonNull TalvidorTextView inputPasswordSubDirection, @NonNull EditText inputPasswordEditText, @NonNull IconFontTextView showPasswordButton, @NonNull IconFontTextView clearInputButton, @NonNull TalvidorTextView inputPasswordTips, @NonNull TalvidorTextView inputPasswordForgetPassword) {
    this.rootView = rootView;
    this.inputPasswordDirection = inputPasswordDirection;
    this.inputPasswordSubDirection = inputPasswordSubDirection;
    this.inputPasswordEditText = inputPasswordEditText;
    this.showPasswordButton = showPasswordButton;
    this.clearInputButton = clearInputButton;
    this.inputPasswordTips = inputPasswordTips;
    this.inputPasswordForgetPassword = inputPasswordForgetPassword;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the result has no LayoutParams on its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater never attaches on its own; attachment happens
    // only through the addView below.
    View root = inflater.inflate(R.layout.layout_input_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputPasswordBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Always attaches, so getRoot() is already a child of parent when this returns.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static LayoutInputPasswordBinding bind(@NonNull View rootView) {
    // Assigning id before every findViewById is what lets the code after the block report the
    // exact lookup that failed.
    int id;
    missingId: {
      id = R.id.input_password_direction;
      TalvidorTextView inputPasswordDirection = rootView.findViewById(id);
      if (inputPasswordDirection == null) {
        break missingId;
      }

      id = R.id.input_password_sub_direction;
      TalvidorTextView inputPasswordSubDirection = rootView.findViewById(id);
      if (inputPasswordSubDirection == null) {
        break missingId;
      }

      // The same ID is used by LayoutCreatePasswordBinding; since the search starts at rootView,
      // only this form's EditText is returned.
      id = R.id.input_password_edit_text;
      EditText inputPasswordEditText = rootView.findViewById(id);
      if (inputPasswordEditText == null) {
        break missingId;
      }

      id = R.id.show_password_button;
      IconFontTextView showPasswordButton = rootView.findViewById(id);
      if (showPasswordButton == null) {
        break missingId;
      }

      // clear_input_button is shared with the email and phone forms; the root-scoped search keeps
      // each binding's button distinct.
      id = R.id.clear_input_button;
      IconFontTextView clearInputButton = rootView.findViewById(id);
      if (clearInputButton == null) {
        break missingId;
      }

      id = R.id.input_password_tips;
      TalvidorTextView inputPasswordTips = rootView.findViewById(id);
      if (inputPasswordTips == null) {
        break missingId;
      }

      id = R.id.input_password_forget_password;
      TalvidorTextView inputPasswordForgetPassword = rootView.findViewById(id);
      if (inputPasswordForgetPassword == null) {
        break missingId;
      }

      // Every argument here was checked for null above; the only remaining failure is
      // ClassCastException when the root is not a FrameLayout.
      return new LayoutInputPasswordBinding((FrameLayout) rootView, inputPasswordDirection, inputPasswordSubDirection, inputPasswordEditText, showPasswordButton, clearInputButton, inputPasswordTips, inputPasswordForgetPassword);
    }
    // The readable name comes from the layout's resources; for example, a missing forgot-password
    // view gives a message ending in id/input_password_forget_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
