/*
 * Holds typed references to the ten child views of the change-password screen and to its root.
 * inflate builds the tree and passes its root to bind, which resolves each id in turn. The private
 * constructor runs only after all ten lookups succeed, so every field is non-null. getRoot returns
 * the root that was given to bind. Several ids here, such as input_password_view,
 * create_password_view and input_scroll_view, also appear in the other account bindings; each
 * lookup searches only the tree under the root passed in.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.views.input.CreatePasswordView;
import com.talvidor.commonmodule.views.input.InputPasswordView;
import com.talvidor.commonmodule.views.input.InputVerifyCodeView;
import com.talvidor.commonmodule.views.input.StepView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.views.ViewSwitcher;

/**
 * Binds activity_change_password: verify, then enter the new password.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same object that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView changePasswordBackButton;

  @NonNull
  public final ConstraintLayout changePasswordContentContainer;

  @NonNull
  public final ShadowButton changePasswordNextButton;

  @NonNull
  public final StepView changePasswordStepView;

  @NonNull
  public final ViewSwitcher changePasswordViewSwitcher;

  @NonNull
  public final CreatePasswordView createPasswordView;

  @NonNull
  public final InputPasswordView inputPasswordView;

  @NonNull
  public final ScrollView inputScrollView;

  /**
   * Holds the one verify-code input in this layout, under input_verify_code_view.
   */
  @NonNull
  public final InputVerifyCodeView inputVerifyCodeView;

  /**
   * The binding attaches no listener to this view or to any other; it only holds the reference.
   */
  @NonNull
  public final TalvidorTextView invalidPhoneButton;

  /**
   * Private, so instances come only from bind. The arguments are positional and include two
   * ConstraintLayouts, so a swap would compile yet mix up the root and the content container.
   */
  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView changePasswordBackButton,
      @NonNull ConstraintLayout changePasswordContentContainer,
      @NonNull ShadowButton changePasswordNextButton,
      @NonNull StepView changePasswordStepView,
      @NonNull ViewSwitcher changePasswordViewSwitcher,
      @NonNull CreatePasswordView createPasswordView,
      @NonNull InputPasswordView inputPasswordView,
      @NonNull ScrollView inputScrollView,
      @NonNull InputVerifyCodeView inputVerifyCodeView,
      @NonNull TalvidorTextView invalidPhoneButton) {
    this.rootView = rootView;
    this.changePasswordBackButton = changePasswordBackButton;
    this.changePasswordContentContainer = changePasswordContentContainer;
    this.changePasswordNextButton = changePasswordNextButton;
    this.changePasswordStepView = changePasswordStepView;
    this.changePasswordViewSwitcher = changePasswordViewSwitcher;
    this.createPasswordView = createPasswordView;
    this.inputPasswordView = inputPasswordView;
    this.inputScrollView = inputScrollView;
    this.inputVerifyCodeView = inputVerifyCodeView;
    this.invalidPhoneButton = invalidPhoneButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root's layout
    // parameters are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root, while parent still supplies
    // layout parameters for it.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so breaking out leaves id at the first view not found, in
    // the order listed below.
    missingId: {
      id = R.id.change_password_back_button;
      AppCompatImageView changePasswordBackButton = rootView.findViewById(id);
      if (changePasswordBackButton == null) {
        break missingId;
      }

      id = R.id.change_password_content_container;
      ConstraintLayout changePasswordContentContainer = rootView.findViewById(id);
      if (changePasswordContentContainer == null) {
        break missingId;
      }

      id = R.id.change_password_next_button;
      ShadowButton changePasswordNextButton = rootView.findViewById(id);
      if (changePasswordNextButton == null) {
        break missingId;
      }

      id = R.id.change_password_step_view;
      StepView changePasswordStepView = rootView.findViewById(id);
      if (changePasswordStepView == null) {
        break missingId;
      }

      id = R.id.change_password_view_switcher;
      ViewSwitcher changePasswordViewSwitcher = rootView.findViewById(id);
      if (changePasswordViewSwitcher == null) {
        break missingId;
      }

      id = R.id.create_password_view;
      CreatePasswordView createPasswordView = rootView.findViewById(id);
      if (createPasswordView == null) {
        break missingId;
      }

      id = R.id.input_password_view;
      InputPasswordView inputPasswordView = rootView.findViewById(id);
      if (inputPasswordView == null) {
        break missingId;
      }

      id = R.id.input_scroll_view;
      ScrollView inputScrollView = rootView.findViewById(id);
      if (inputScrollView == null) {
        break missingId;
      }

      id = R.id.input_verify_code_view;
      InputVerifyCodeView inputVerifyCodeView = rootView.findViewById(id);
      if (inputVerifyCodeView == null) {
        break missingId;
      }

      id = R.id.invalid_phone_button;
      TalvidorTextView invalidPhoneButton = rootView.findViewById(id);
      if (invalidPhoneButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast fails with a ClassCastException
      // if rootView is not a ConstraintLayout.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, changePasswordBackButton, changePasswordContentContainer, changePasswordNextButton, changePasswordStepView, changePasswordViewSwitcher, createPasswordView, inputPasswordView, inputScrollView, inputVerifyCodeView, invalidPhoneButton);
    }
    // Example: if invalid_phone_button is the only missing id, nine lookups pass and the tenth
    // breaks out with id still holding it. The message then names that view in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups after the first missing view never run, so one call reports at most one missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
