/*
 * Finds the fourteen views of the screen for changing the phone or email bound to an account,
 * under a ConstraintLayout root. inflate builds the view tree from activity_update_bind_account
 * and hands its root to bind. bind checks the IDs one after another and, once all are found,
 * passes them to the private constructor, which stores them in final public fields. If any ID is
 * absent, bind throws instead and names that ID. The phone, email, password and code inputs all
 * exist in this one tree, so every one of them must be present for bind to succeed.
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
import com.talvidor.commonmodule.views.input.InputEmailView;
import com.talvidor.commonmodule.views.input.InputPasswordView;
import com.talvidor.commonmodule.views.input.InputPhoneView;
import com.talvidor.commonmodule.views.input.InputVerifyCodeView;
import com.talvidor.commonmodule.views.input.StepView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.views.ViewSwitcher;

/**
 * Binds activity_update_bind_account: verifying the account, then changing its phone or email.
 */
public final class ActivityUpdateBindAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two ViewSwitcher fields. This one and updateBindAccountViewSwitcher are separate views
   * with separate IDs, so a caller must pick the right one.
   */
  @NonNull
  public final ViewSwitcher accountTypeViewSwitcher;

  @NonNull
  public final InputEmailView inputEmailView;

  /**
   * Two code views of the same class share this layout. They differ only by ID,
   * input_first_verify_code_view versus input_third_verify_code_view, and bind keeps each in its
   * own field.
   */
  @NonNull
  public final InputVerifyCodeView inputFirstVerifyCodeView;

  @NonNull
  public final InputPasswordView inputPasswordView;

  @NonNull
  public final InputPhoneView inputPhoneView;

  @NonNull
  public final ScrollView inputScrollView;

  @NonNull
  public final InputVerifyCodeView inputThirdVerifyCodeView;

  @NonNull
  public final AppCompatImageView updateBindAccountBackButton;

  @NonNull
  public final ConstraintLayout updateBindAccountContentContainer;

  @NonNull
  public final ShadowButton updateBindAccountNextButton;

  /**
   * bind requires the view with this ID to be the module's StepView class; any other class throws
   * ClassCastException during lookup.
   */
  @NonNull
  public final StepView updateBindAccountStepView;

  @NonNull
  public final TalvidorTextView updateBindAccountTextButton;

  @NonNull
  public final TalvidorTextView updateBindAccountTitle;

  @NonNull
  public final ViewSwitcher updateBindAccountViewSwitcher;

  /**
   * Takes fourteen views after the root, in the order bind looks them up. Swapping two arguments
   * of the same type, such as the two code views or the two switchers, would still compile but
   * would cross the fields.
   */
  private ActivityUpdateBindAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewSwitcher accountTypeViewSwitcher,
      @NonNull InputEmailView inputEmailView,
      @NonNull InputVerifyCodeView inputFirstVerifyCodeView,
      @NonNull InputPasswordView inputPasswordView,
      @NonNull InputPhoneView inputPhoneView,
      @NonNull ScrollView inputScrollView,
      @NonNull InputVerifyCodeView inputThirdVerifyCodeView,
      @NonNull AppCompatImageView updateBindAccountBackButton,
      @NonNull ConstraintLayout updateBindAccountContentContainer,
      @NonNull ShadowButton updateBindAccountNextButton,
      @NonNull StepView updateBindAccountStepView,
      @NonNull TalvidorTextView updateBindAccountTextButton,
      @NonNull TalvidorTextView updateBindAccountTitle,
      @NonNull ViewSwitcher updateBindAccountViewSwitcher) {
    this.rootView = rootView;
    this.accountTypeViewSwitcher = accountTypeViewSwitcher;
    this.inputEmailView = inputEmailView;
    this.inputFirstVerifyCodeView = inputFirstVerifyCodeView;
    this.inputPasswordView = inputPasswordView;
    this.inputPhoneView = inputPhoneView;
    this.inputScrollView = inputScrollView;
    this.inputThirdVerifyCodeView = inputThirdVerifyCodeView;
    this.updateBindAccountBackButton = updateBindAccountBackButton;
    this.updateBindAccountContentContainer = updateBindAccountContentContainer;
    this.updateBindAccountNextButton = updateBindAccountNextButton;
    this.updateBindAccountStepView = updateBindAccountStepView;
    this.updateBindAccountTextButton = updateBindAccountTextButton;
    this.updateBindAccountTitle = updateBindAccountTitle;
    this.updateBindAccountViewSwitcher = updateBindAccountViewSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied, and the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand below. That way bind
    // always receives the inflated root, which its ConstraintLayout cast needs.
    View root = inflater.inflate(R.layout.activity_update_bind_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBindAccountBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before searching, so after a break id names the failed lookup. With
    // fourteen steps, an early missing view hides any later missing ones until it is restored.
    missingId: {
      id = R.id.account_type_view_switcher;
      ViewSwitcher accountTypeViewSwitcher = rootView.findViewById(id);
      if (accountTypeViewSwitcher == null) {
        break missingId;
      }

      id = R.id.input_email_view;
      InputEmailView inputEmailView = rootView.findViewById(id);
      if (inputEmailView == null) {
        break missingId;
      }

      id = R.id.input_first_verify_code_view;
      InputVerifyCodeView inputFirstVerifyCodeView = rootView.findViewById(id);
      if (inputFirstVerifyCodeView == null) {
        break missingId;
      }

      id = R.id.input_password_view;
      InputPasswordView inputPasswordView = rootView.findViewById(id);
      if (inputPasswordView == null) {
        break missingId;
      }

      id = R.id.input_phone_view;
      InputPhoneView inputPhoneView = rootView.findViewById(id);
      if (inputPhoneView == null) {
        break missingId;
      }

      // Other layouts in this module share the input_scroll_view ID. Only this tree is searched,
      // so the result is this layout's scroll view.
      id = R.id.input_scroll_view;
      ScrollView inputScrollView = rootView.findViewById(id);
      if (inputScrollView == null) {
        break missingId;
      }

      id = R.id.input_third_verify_code_view;
      InputVerifyCodeView inputThirdVerifyCodeView = rootView.findViewById(id);
      if (inputThirdVerifyCodeView == null) {
        break missingId;
      }

      id = R.id.update_bind_account_back_button;
      AppCompatImageView updateBindAccountBackButton = rootView.findViewById(id);
      if (updateBindAccountBackButton == null) {
        break missingId;
      }

      id = R.id.update_bind_account_content_container;
      ConstraintLayout updateBindAccountContentContainer = rootView.findViewById(id);
      if (updateBindAccountContentContainer == null) {
        break missingId;
      }

      id = R.id.update_bind_account_next_button;
      ShadowButton updateBindAccountNextButton = rootView.findViewById(id);
      if (updateBindAccountNextButton == null) {
        break missingId;
      }

      id = R.id.update_bind_account_step_view;
      StepView updateBindAccountStepView = rootView.findViewById(id);
      if (updateBindAccountStepView == null) {
        break missingId;
      }

      id = R.id.update_bind_account_text_button;
      TalvidorTextView updateBindAccountTextButton = rootView.findViewById(id);
      if (updateBindAccountTextButton == null) {
        break missingId;
      }

      id = R.id.update_bind_account_title;
      TalvidorTextView updateBindAccountTitle = rootView.findViewById(id);
      if (updateBindAccountTitle == null) {
        break missingId;
      }

      // This is the last lookup. Because the title is checked before the switcher, a layout
      // lacking both reports only the title.
      id = R.id.update_bind_account_view_switcher;
      ViewSwitcher updateBindAccountViewSwitcher = rootView.findViewById(id);
      if (updateBindAccountViewSwitcher == null) {
        break missingId;
      }

      // Reached only with all fourteen references non-null. The cast requires the layout root to
      // be a ConstraintLayout; otherwise it throws ClassCastException.
      return new ActivityUpdateBindAccountBinding((ConstraintLayout) rootView, accountTypeViewSwitcher, inputEmailView, inputFirstVerifyCodeView, inputPasswordView, inputPhoneView, inputScrollView, inputThirdVerifyCodeView, updateBindAccountBackButton, updateBindAccountContentContainer, updateBindAccountNextButton, updateBindAccountStepView, updateBindAccountTextButton, updateBindAccountTitle, updateBindAccountViewSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if every earlier ID is found but the step view is missing, the message ends
    // with a resource name ending in id/update_bind_account_step_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
