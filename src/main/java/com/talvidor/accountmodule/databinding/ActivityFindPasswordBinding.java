/*
 * Holds typed references to the twelve child views of the find-password screen and to its root.
 * Callers either use an inflate method, which inflates activity_find_password and hands the root
 * to bind, or call bind on a tree they already have. bind checks each id in a fixed order and
 * builds the object only if all twelve are found; otherwise it throws, naming the first missing
 * one. getRoot returns that root. The binding only resolves views and sets no listeners or state,
 * so any behaviour comes from whoever holds it.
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
import com.talvidor.commonmodule.views.input.InputEmailView;
import com.talvidor.commonmodule.views.input.InputPhoneView;
import com.talvidor.commonmodule.views.input.InputVerifyCodeView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.views.ViewSwitcher;

/**
 * Binds activity_find_password: account, verification code, then the new password.
 */
public final class ActivityFindPasswordBinding implements ViewBinding {
  /**
   * The layout's root, private and returned by getRoot; bind casts the view it receives to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * accountTypeViewSwitcher and findPasswordViewSwitcher share a type and are told apart only by
   * their ids, account_type_view_switcher and find_password_view_switcher.
   */
  @NonNull
  public final ViewSwitcher accountTypeViewSwitcher;

  @NonNull
  public final CreatePasswordView createPasswordView;

  @NonNull
  public final AppCompatImageView findPasswordBackButton;

  @NonNull
  public final ConstraintLayout findPasswordContentContainer;

  @NonNull
  public final ShadowButton findPasswordNextButton;

  @NonNull
  public final ViewSwitcher findPasswordViewSwitcher;

  /**
   * Both the email input and the phone input must be present in the layout; bind fails if either
   * id is missing.
   */
  @NonNull
  public final InputEmailView inputEmailView;

  @NonNull
  public final InputPhoneView inputPhoneView;

  @NonNull
  public final ScrollView inputScrollView;

  @NonNull
  public final InputVerifyCodeView inputVerifyCodeView;

  /**
   * invalidPhoneButton and switchTypeButton are both TalvidorTextViews, so a mix-up between them
   * in the constructor call would still compile.
   */
  @NonNull
  public final TalvidorTextView invalidPhoneButton;

  @NonNull
  public final TalvidorTextView switchTypeButton;

  /**
   * Private, so bind is the only way to create an instance. It takes thirteen positional
   * arguments, and each must line up with the matching field.
   */
  private ActivityFindPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewSwitcher accountTypeViewSwitcher,
      @NonNull CreatePasswordView createPasswordView,
      @NonNull AppCompatImageView findPasswordBackButton,
      @NonNull ConstraintLayout findPasswordContentContainer,
      @NonNull ShadowButton findPasswordNextButton,
      @NonNull ViewSwitcher findPasswordViewSwitcher,
      @NonNull InputEmailView inputEmailView,
      @NonNull InputPhoneView inputPhoneView,
      @NonNull ScrollView inputScrollView,
      @NonNull InputVerifyCodeView inputVerifyCodeView,
      @NonNull TalvidorTextView invalidPhoneButton,
      @NonNull TalvidorTextView switchTypeButton) {
    this.rootView = rootView;
    this.accountTypeViewSwitcher = accountTypeViewSwitcher;
    this.createPasswordView = createPasswordView;
    this.findPasswordBackButton = findPasswordBackButton;
    this.findPasswordContentContainer = findPasswordContentContainer;
    this.findPasswordNextButton = findPasswordNextButton;
    this.findPasswordViewSwitcher = findPasswordViewSwitcher;
    this.inputEmailView = inputEmailView;
    this.inputPhoneView = inputPhoneView;
    this.inputScrollView = inputScrollView;
    this.inputVerifyCodeView = inputVerifyCodeView;
    this.invalidPhoneButton = invalidPhoneButton;
    this.switchTypeButton = switchTypeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here, because the inflater is told not to attach the
    // root.
    View root = inflater.inflate(R.layout.activity_find_password, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws even though the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFindPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.account_type_view_switcher;
      ViewSwitcher accountTypeViewSwitcher = rootView.findViewById(id);
      if (accountTypeViewSwitcher == null) {
        break missingId;
      }

      id = R.id.create_password_view;
      CreatePasswordView createPasswordView = rootView.findViewById(id);
      if (createPasswordView == null) {
        break missingId;
      }

      id = R.id.find_password_back_button;
      AppCompatImageView findPasswordBackButton = rootView.findViewById(id);
      if (findPasswordBackButton == null) {
        break missingId;
      }

      id = R.id.find_password_content_container;
      ConstraintLayout findPasswordContentContainer = rootView.findViewById(id);
      if (findPasswordContentContainer == null) {
        break missingId;
      }

      id = R.id.find_password_next_button;
      ShadowButton findPasswordNextButton = rootView.findViewById(id);
      if (findPasswordNextButton == null) {
        break missingId;
      }

      id = R.id.find_password_view_switcher;
      ViewSwitcher findPasswordViewSwitcher = rootView.findViewById(id);
      if (findPasswordViewSwitcher == null) {
        break missingId;
      }

      id = R.id.input_email_view;
      InputEmailView inputEmailView = rootView.findViewById(id);
      if (inputEmailView == null) {
        break missingId;
      }

      id = R.id.input_phone_view;
      InputPhoneView inputPhoneView = rootView.findViewById(id);
      if (inputPhoneView == null) {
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

      id = R.id.switch_type_button;
      TalvidorTextView switchTypeButton = rootView.findViewById(id);
      if (switchTypeButton == null) {
        break missingId;
      }

      // Only reached once all twelve views exist; a root that is not a ConstraintLayout makes the
      // cast throw a ClassCastException.
      return new ActivityFindPasswordBinding((ConstraintLayout) rootView, accountTypeViewSwitcher, createPasswordView, findPasswordBackButton, findPasswordContentContainer, findPasswordNextButton, findPasswordViewSwitcher, inputEmailView, inputPhoneView, inputScrollView, inputVerifyCodeView, invalidPhoneButton, switchTypeButton);
    }
    // Example: if only switch_type_button is missing, eleven lookups pass and the twelfth breaks
    // out. id then resolves to its package:id/switch_type_button name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown explicitly, rather than coming from a null dereference, and only the
    // first missing id in lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
