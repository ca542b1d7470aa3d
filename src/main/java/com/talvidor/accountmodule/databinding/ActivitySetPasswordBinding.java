/*
 * Gathers the set-password screen's views under one ConstraintLayout root: both input views, the
 * ViewSwitcher that holds them, and the buttons. Control runs from inflate, which builds
 * activity_set_password and can add it to a parent, to bind. bind looks up each ID and either
 * throws at the first absent one or passes them all to the private constructor. The binding holds
 * no state beyond these final references and does no switching itself; which child the
 * ViewSwitcher shows is left to its callers.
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
import com.talvidor.commonmodule.views.input.InputVerifyCodeView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.views.ViewSwitcher;

/**
 * Binds activity_set_password: verification code, then the password to set.
 */
public final class ActivitySetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CreatePasswordView createPasswordView;

  @NonNull
  public final ScrollView inputScrollView;

  @NonNull
  public final InputVerifyCodeView inputVerifyCodeView;

  @NonNull
  public final AppCompatImageView passwordSetBackButton;

  @NonNull
  public final ConstraintLayout passwordSetContentContainer;

  @NonNull
  public final ShadowButton passwordSetNextButton;

  @NonNull
  public final ViewSwitcher passwordSetViewSwitcher;

  @NonNull
  public final TalvidorTextView textButton;

  /**
   * Arguments come in alphabetical order of their IDs, which is also the order bind checks them
   * in.
   */
  private ActivitySetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull CreatePasswordView createPasswordView,
      @NonNull ScrollView inputScrollView,
      @NonNull InputVerifyCodeView inputVerifyCodeView,
      @NonNull AppCompatImageView passwordSetBackButton,
      @NonNull ConstraintLayout passwordSetContentContainer,
      @NonNull ShadowButton passwordSetNextButton,
      @NonNull ViewSwitcher passwordSetViewSwitcher,
      @NonNull TalvidorTextView textButton) {
    this.rootView = rootView;
    this.createPasswordView = createPasswordView;
    this.inputScrollView = inputScrollView;
    this.inputVerifyCodeView = inputVerifyCodeView;
    this.passwordSetBackButton = passwordSetBackButton;
    this.passwordSetContentContainer = passwordSetContentContainer;
    this.passwordSetNextButton = passwordSetNextButton;
    this.passwordSetViewSwitcher = passwordSetViewSwitcher;
    this.textButton = textButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true. Attaching through the inflater
    // would return the parent, and bind would then search from the parent and cast it instead of
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.create_password_view;
      CreatePasswordView createPasswordView = rootView.findViewById(id);
      if (createPasswordView == null) {
        break missingId;
      }

      // Other layouts in this module also use input_scroll_view. The search covers only rootView's
      // subtree, so bound to this layout's root it finds this layout's scroll view.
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

      id = R.id.password_set_back_button;
      AppCompatImageView passwordSetBackButton = rootView.findViewById(id);
      if (passwordSetBackButton == null) {
        break missingId;
      }

      id = R.id.password_set_content_container;
      ConstraintLayout passwordSetContentContainer = rootView.findViewById(id);
      if (passwordSetContentContainer == null) {
        break missingId;
      }

      id = R.id.password_set_next_button;
      ShadowButton passwordSetNextButton = rootView.findViewById(id);
      if (passwordSetNextButton == null) {
        break missingId;
      }

      id = R.id.password_set_view_switcher;
      // The ViewSwitcher import is com.talvidor.views.ViewSwitcher, so this lookup expects that
      // class. A view of any other class with this ID, android.widget.ViewSwitcher included, fails
      // the implicit cast.
      ViewSwitcher passwordSetViewSwitcher = rootView.findViewById(id);
      if (passwordSetViewSwitcher == null) {
        break missingId;
      }

      id = R.id.text_button;
      TalvidorTextView textButton = rootView.findViewById(id);
      if (textButton == null) {
        break missingId;
      }

      // All eight lookups succeeded at this point; the root must be a ConstraintLayout for this
      // cast to pass.
      return new ActivitySetPasswordBinding((ConstraintLayout) rootView, createPasswordView, inputScrollView, inputVerifyCodeView, passwordSetBackButton, passwordSetContentContainer, passwordSetNextButton, passwordSetViewSwitcher, textButton);
    }
    // id still holds the last ID tried, which is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
