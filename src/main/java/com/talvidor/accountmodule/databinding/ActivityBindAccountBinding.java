/*
 * Holds typed references to the views of the bind-account screen, so callers reach them without
 * doing their own lookups. A caller gets an instance in one of two ways: from an inflate method,
 * which builds the view tree and hands its root to bind, or from bind itself, given a tree that is
 * already inflated. bind resolves fifteen child views by id and runs the private constructor only
 * when every one of them is found. getRoot returns that same root. A layout that lacks any listed
 * id, or whose root is not a ConstraintLayout, fails inside bind rather than later when a field is
 * first used.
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
import com.talvidor.commonmodule.views.input.CreatePasswordView;
import com.talvidor.commonmodule.views.input.InputVerifyCodeView;
import com.talvidor.commonmodule.views.input.StepView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.views.ViewSwitcher;

/**
 * Binds activity_bind_account: the steps of binding a phone or email to the account.
 */
public final class ActivityBindAccountBinding implements ViewBinding {
  /**
   * The root of the layout, kept private and reached only through getRoot; bind casts the view it
   * receives to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, this is set once in the constructor and is never null
   * afterwards, because bind refuses to build the object when any of its lookups comes back empty.
   */
  @NonNull
  public final ViewSwitcher accountTypeViewSwitcher;

  @NonNull
  public final AppCompatImageView bindAccountBackButton;

  @NonNull
  public final ConstraintLayout bindAccountContentContainer;

  @NonNull
  public final ShadowButton bindAccountNextButton;

  @NonNull
  public final StepView bindAccountStepView;

  @NonNull
  public final TalvidorTextView bindAccountTitle;

  @NonNull
  public final ViewSwitcher bindAccountViewSwitcher;

  @NonNull
  public final InputEmailView inputEmailView;

  /**
   * There are two verify-code inputs, this one and inputThirdVerifyCodeView, each under its own
   * id; using one name in place of the other addresses the other view in the layout.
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
  public final TalvidorTextView textButton;

  @NonNull
  public final CreatePasswordView createPasswordView;

  /**
   * Private, so bind is the only way to create an instance. The arguments are positional, and
   * several share a type: two ViewSwitchers, two InputVerifyCodeViews, two TalvidorTextViews and
   * two ConstraintLayouts. A reordered call would still compile but would wire views to the wrong
   * fields.
   */
  private ActivityBindAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewSwitcher accountTypeViewSwitcher,
      @NonNull AppCompatImageView bindAccountBackButton,
      @NonNull ConstraintLayout bindAccountContentContainer,
      @NonNull ShadowButton bindAccountNextButton,
      @NonNull StepView bindAccountStepView,
      @NonNull TalvidorTextView bindAccountTitle,
      @NonNull ViewSwitcher bindAccountViewSwitcher,
      @NonNull InputEmailView inputEmailView,
      @NonNull InputVerifyCodeView inputFirstVerifyCodeView,
      @NonNull InputPasswordView inputPasswordView,
      @NonNull InputPhoneView inputPhoneView,
      @NonNull ScrollView inputScrollView,
      @NonNull InputVerifyCodeView inputThirdVerifyCodeView,
      @NonNull TalvidorTextView textButton,
      @NonNull CreatePasswordView createPasswordView) {
    this.rootView = rootView;
    this.accountTypeViewSwitcher = accountTypeViewSwitcher;
    this.bindAccountBackButton = bindAccountBackButton;
    this.bindAccountContentContainer = bindAccountContentContainer;
    this.bindAccountNextButton = bindAccountNextButton;
    this.bindAccountStepView = bindAccountStepView;
    this.bindAccountTitle = bindAccountTitle;
    this.bindAccountViewSwitcher = bindAccountViewSwitcher;
    this.inputEmailView = inputEmailView;
    this.inputFirstVerifyCodeView = inputFirstVerifyCodeView;
    this.inputPasswordView = inputPasswordView;
    this.inputPhoneView = inputPhoneView;
    this.inputScrollView = inputScrollView;
    this.inputThirdVerifyCodeView = inputThirdVerifyCodeView;
    this.textButton = textButton;
    this.createPasswordView = createPasswordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout parameters are not resolved
    // against any container; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters for the root; the false
    // flag stops the inflater from attaching, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_bind_account, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException; when it is false, a null parent is allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes to bind whether or not it was attached, so a layout missing an id fails after
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBindAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so any break out of this labeled block
    // leaves id naming the first view that was not found, in the order listed below.
    missingId: {
      // findViewById searches rootView and all of its descendants, so views nested in containers
      // are found too.
      id = R.id.account_type_view_switcher;
      ViewSwitcher accountTypeViewSwitcher = rootView.findViewById(id);
      if (accountTypeViewSwitcher == null) {
        break missingId;
      }

      id = R.id.bind_account_back_button;
      AppCompatImageView bindAccountBackButton = rootView.findViewById(id);
      if (bindAccountBackButton == null) {
        break missingId;
      }

      id = R.id.bind_account_content_container;
      ConstraintLayout bindAccountContentContainer = rootView.findViewById(id);
      if (bindAccountContentContainer == null) {
        break missingId;
      }

      id = R.id.bind_account_next_button;
      ShadowButton bindAccountNextButton = rootView.findViewById(id);
      if (bindAccountNextButton == null) {
        break missingId;
      }

      id = R.id.bind_account_step_view;
      StepView bindAccountStepView = rootView.findViewById(id);
      if (bindAccountStepView == null) {
        break missingId;
      }

      id = R.id.bind_account_title;
      TalvidorTextView bindAccountTitle = rootView.findViewById(id);
      if (bindAccountTitle == null) {
        break missingId;
      }

      id = R.id.bind_account_view_switcher;
      ViewSwitcher bindAccountViewSwitcher = rootView.findViewById(id);
      if (bindAccountViewSwitcher == null) {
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

      id = R.id.text_button;
      TalvidorTextView textButton = rootView.findViewById(id);
      if (textButton == null) {
        break missingId;
      }

      id = R.id.create_password_view;
      CreatePasswordView createPasswordView = rootView.findViewById(id);
      if (createPasswordView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws a ClassCastException if
      // the given root is not a ConstraintLayout.
      return new ActivityBindAccountBinding((ConstraintLayout) rootView, accountTypeViewSwitcher, bindAccountBackButton, bindAccountContentContainer, bindAccountNextButton, bindAccountStepView, bindAccountTitle, bindAccountViewSwitcher, inputEmailView, inputFirstVerifyCodeView, inputPasswordView, inputPhoneView, inputScrollView, inputThirdVerifyCodeView, textButton, createPasswordView);
    }
    // Example: if bind_account_title is absent, the first five lookups succeed and the sixth
    // breaks out with id still set to R.id.bind_account_title. getResourceName then turns it into
    // its package:id/bind_account_title form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The lookups after the first missing view never run, so only one missing id is reported, even
    // if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
