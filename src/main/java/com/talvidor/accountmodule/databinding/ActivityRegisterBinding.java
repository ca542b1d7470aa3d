/*
 * Binds the registration screen's layout to typed references, so callers reach its child views
 * without repeated lookups. Either inflate overload builds the view tree from the
 * activity_register layout and passes it to bind. bind fills eighteen public view fields, in a
 * fixed order: seventeen are found by id, and one is the root itself. It hands them to the private
 * constructor, which only stores them. Any missing view stops binding with an exception naming the
 * first id not found.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.ui.other.view.ServiceTipsLayout;
import com.talvidor.commonmodule.views.input.CreatePasswordView;
import com.talvidor.commonmodule.views.input.InputEmailView;
import com.talvidor.commonmodule.views.input.InputPhoneView;
import com.talvidor.commonmodule.views.input.InputVerifyCodeView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.views.ViewSwitcher;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It stays private and is reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView acceptSmsIcon;

  @NonNull
  public final ViewSwitcher accountTypeViewSwitcher;

  @NonNull
  public final CreatePasswordView createPasswordView;

  @NonNull
  public final InputEmailView inputEmailView;

  @NonNull
  public final InputPhoneView inputPhoneView;

  @NonNull
  public final ScrollView inputScrollView;

  @NonNull
  public final InputVerifyCodeView inputVerifyCodeView;

  /**
   * Not found by id. bind fills it with the root view itself, cast to ConstraintLayout, so it is
   * the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout registerActivityContainer;

  @NonNull
  public final AppCompatImageView registerBackButton;

  @NonNull
  public final ConstraintLayout registerContentContainer;

  @NonNull
  public final ShadowButton registerNextButton;

  @NonNull
  public final TalvidorTextView registerTitleButton;

  @NonNull
  public final TalvidorTextView registerTitleTv;

  @NonNull
  public final ViewSwitcher registerViewSwitcher;

  @NonNull
  public final RelativeLayout rlAcceptSmsLayout;

  @NonNull
  public final ServiceTipsLayout serviceTipsLayout;

  @NonNull
  public final TalvidorTextView smsTips;

  @NonNull
  public final TalvidorTextView switchTypeButton;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor itself stores the references without checks.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView acceptSmsIcon, @NonNull ViewSwitcher accountTypeViewSwitcher,
      @NonNull CreatePasswordView createPasswordView, @NonNull InputEmailView inputEmailView,
      @NonNull InputPhoneView inputPhoneView, @NonNull ScrollView inputScrollView,
      @NonNull InputVerifyCodeView inputVerifyCodeView,
      @NonNull ConstraintLayout registerActivityContainer,
      @NonNull AppCompatImageView registerBackButton,
      @NonNull ConstraintLayout registerContentContainer,
      @NonNull ShadowButton registerNextButton, @NonNull TalvidorTextView registerTitleButton,
      @NonNull TalvidorTextView registerTitleTv, @NonNull ViewSwitcher registerViewSwitcher,
      @NonNull RelativeLayout rlAcceptSmsLayout, @NonNull ServiceTipsLayout serviceTipsLayout,
      @NonNull TalvidorTextView smsTips, @NonNull TalvidorTextView switchTypeButton) {
    this.rootView = rootView;
    this.acceptSmsIcon = acceptSmsIcon;
    this.accountTypeViewSwitcher = accountTypeViewSwitcher;
    this.createPasswordView = createPasswordView;
    this.inputEmailView = inputEmailView;
    this.inputPhoneView = inputPhoneView;
    this.inputScrollView = inputScrollView;
    this.inputVerifyCodeView = inputVerifyCodeView;
    this.registerActivityContainer = registerActivityContainer;
    this.registerBackButton = registerBackButton;
    this.registerContentContainer = registerContentContainer;
    this.registerNextButton = registerNextButton;
    this.registerTitleButton = registerTitleButton;
    this.registerTitleTv = registerTitleTv;
    this.registerViewSwitcher = registerViewSwitcher;
    this.rlAcceptSmsLayout = rlAcceptSmsLayout;
    this.serviceTipsLayout = serviceTipsLayout;
    this.smsTips = smsTips;
    this.switchTypeButton = switchTypeButton;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the inflater creates no layout params for
   * the root.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. Passing parent
    // still lets the inflater build layout params suited to the parent, and the returned view is
    // the layout's own root rather than parent, which bind needs. Attaching is done by the addView
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message below resolves.
    int id;
    // Each step sets id, looks the view up, and breaks out of this block on null. Lookups run in
    // field order, so only the first missing view is reported. Example: if inputEmailView and
    // smsTips were both absent, the break comes at inputEmailView, id equals R.id.inputEmailView,
    // and smsTips is never searched.
    missingId: {
      id = R.id.acceptSmsIcon;
      IconFontTextView acceptSmsIcon = rootView.findViewById(id);
      if (acceptSmsIcon == null) {
        break missingId;
      }

      id = R.id.accountTypeViewSwitcher;
      ViewSwitcher accountTypeViewSwitcher = rootView.findViewById(id);
      if (accountTypeViewSwitcher == null) {
        break missingId;
      }

      id = R.id.createPasswordView;
      CreatePasswordView createPasswordView = rootView.findViewById(id);
      if (createPasswordView == null) {
        break missingId;
      }

      id = R.id.inputEmailView;
      InputEmailView inputEmailView = rootView.findViewById(id);
      if (inputEmailView == null) {
        break missingId;
      }

      id = R.id.inputPhoneView;
      InputPhoneView inputPhoneView = rootView.findViewById(id);
      if (inputPhoneView == null) {
        break missingId;
      }

      id = R.id.inputScrollView;
      ScrollView inputScrollView = rootView.findViewById(id);
      if (inputScrollView == null) {
        break missingId;
      }

      id = R.id.inputVerifyCodeView;
      InputVerifyCodeView inputVerifyCodeView = rootView.findViewById(id);
      if (inputVerifyCodeView == null) {
        break missingId;
      }

      // The root itself serves as this view, so there is no lookup or null check. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout, but only after the
      // seven lookups above have succeeded.
      ConstraintLayout registerActivityContainer = (ConstraintLayout) rootView;

      id = R.id.registerBackButton;
      AppCompatImageView registerBackButton = rootView.findViewById(id);
      if (registerBackButton == null) {
        break missingId;
      }

      id = R.id.registerContentContainer;
      ConstraintLayout registerContentContainer = rootView.findViewById(id);
      if (registerContentContainer == null) {
        break missingId;
      }

      id = R.id.registerNextButton;
      ShadowButton registerNextButton = rootView.findViewById(id);
      if (registerNextButton == null) {
        break missingId;
      }

      id = R.id.registerTitleButton;
      TalvidorTextView registerTitleButton = rootView.findViewById(id);
      if (registerTitleButton == null) {
        break missingId;
      }

      id = R.id.registerTitleTv;
      TalvidorTextView registerTitleTv = rootView.findViewById(id);
      if (registerTitleTv == null) {
        break missingId;
      }

      id = R.id.registerViewSwitcher;
      ViewSwitcher registerViewSwitcher = rootView.findViewById(id);
      if (registerViewSwitcher == null) {
        break missingId;
      }

      id = R.id.rlAcceptSmsLayout;
      RelativeLayout rlAcceptSmsLayout = rootView.findViewById(id);
      if (rlAcceptSmsLayout == null) {
        break missingId;
      }

      id = R.id.serviceTipsLayout;
      ServiceTipsLayout serviceTipsLayout = rootView.findViewById(id);
      if (serviceTipsLayout == null) {
        break missingId;
      }

      id = R.id.smsTips;
      TalvidorTextView smsTips = rootView.findViewById(id);
      if (smsTips == null) {
        break missingId;
      }

      id = R.id.switchTypeButton;
      TalvidorTextView switchTypeButton = rootView.findViewById(id);
      if (switchTypeButton == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The root is cast again for the
      // rootView parameter.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, acceptSmsIcon,
          accountTypeViewSwitcher, createPasswordView, inputEmailView, inputPhoneView,
          inputScrollView, inputVerifyCodeView, registerActivityContainer, registerBackButton,
          registerContentContainer, registerNextButton, registerTitleButton, registerTitleTv,
          registerViewSwitcher, rlAcceptSmsLayout, serviceTipsLayout, smsTips, switchTypeButton);
    }
    // Turns the integer id into its full resource name (package, type and entry) so the message
    // names the view readably. getResourceName throws Resources.NotFoundException if the id cannot
    // be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view during binding, instead of leaving a null field to fail at its
    // first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
