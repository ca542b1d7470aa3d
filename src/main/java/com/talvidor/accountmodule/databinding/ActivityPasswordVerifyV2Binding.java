/*
 * Holds typed references to the six child views of the password-verification screen and to its
 * root. inflate builds activity_password_verify_v2 and passes the root to bind, which looks up
 * each id in order. The private constructor runs only when all six views exist; otherwise bind
 * throws, naming the first missing id. getRoot returns the root that was passed to bind.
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
import com.talvidor.commonmodule.views.input.InputPasswordView;
import com.talvidor.commonmodule.views.input.StepView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Binds activity_password_verify_v2: the account password asked before a sensitive change.
 */
public final class ActivityPasswordVerifyV2Binding implements ViewBinding {
  /**
   * Private and exposed through getRoot; bind casts the given root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView inputScrollView;

  /**
   * Bound to the id step_view, whereas the step views in the change-password and bind-account
   * bindings use ids prefixed with their screen.
   */
  @NonNull
  public final StepView stepView;

  @NonNull
  public final AppCompatImageView verifyPasswordBackButton;

  @NonNull
  public final InputPasswordView verifyPasswordInputPasswordView;

  @NonNull
  public final ShadowButton verifyPasswordNextButton;

  @NonNull
  public final TalvidorTextView verifyPasswordTitle;

  /**
   * Private, so every instance comes from bind with all six views already checked as non-null; the
   * arguments are positional.
   */
  private ActivityPasswordVerifyV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView inputScrollView,
      @NonNull StepView stepView,
      @NonNull AppCompatImageView verifyPasswordBackButton,
      @NonNull InputPasswordView verifyPasswordInputPasswordView,
      @NonNull ShadowButton verifyPasswordNextButton,
      @NonNull TalvidorTextView verifyPasswordTitle) {
    this.rootView = rootView;
    this.inputScrollView = inputScrollView;
    this.stepView = stepView;
    this.verifyPasswordBackButton = verifyPasswordBackButton;
    this.verifyPasswordInputPasswordView = verifyPasswordInputPasswordView;
    this.verifyPasswordNextButton = verifyPasswordNextButton;
    this.verifyPasswordTitle = verifyPasswordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordVerifyV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root's layout parameters are not taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordVerifyV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the root, and parent is used only for the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_password_verify_v2, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordVerifyV2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block reports the first view
    // that is missing.
    missingId: {
      id = R.id.input_scroll_view;
      ScrollView inputScrollView = rootView.findViewById(id);
      if (inputScrollView == null) {
        break missingId;
      }

      id = R.id.step_view;
      StepView stepView = rootView.findViewById(id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.verify_password_back_button;
      AppCompatImageView verifyPasswordBackButton = rootView.findViewById(id);
      if (verifyPasswordBackButton == null) {
        break missingId;
      }

      id = R.id.verify_password_input_password_view;
      InputPasswordView verifyPasswordInputPasswordView = rootView.findViewById(id);
      if (verifyPasswordInputPasswordView == null) {
        break missingId;
      }

      id = R.id.verify_password_next_button;
      ShadowButton verifyPasswordNextButton = rootView.findViewById(id);
      if (verifyPasswordNextButton == null) {
        break missingId;
      }

      id = R.id.verify_password_title;
      TalvidorTextView verifyPasswordTitle = rootView.findViewById(id);
      if (verifyPasswordTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws a ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityPasswordVerifyV2Binding((ConstraintLayout) rootView, inputScrollView, stepView, verifyPasswordBackButton, verifyPasswordInputPasswordView, verifyPasswordNextButton, verifyPasswordTitle);
    }
    // Example: if verify_password_title is absent, the first five lookups pass and the sixth
    // breaks out. The message then names that view's package:id/verify_password_title resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
