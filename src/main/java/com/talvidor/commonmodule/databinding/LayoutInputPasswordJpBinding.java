/*
 * Binds the layout_input_password_jp layout's fourteen views to typed fields: an animation view,
 * an edit text, six text views, four icon text views and two ConstraintLayout Group helpers.
 * inflate adds the layout's views into the given parent and binds that parent as root. bind looks
 * up each view by id in a fixed order and constructs the holder only when all fourteen are
 * present, so every field is non-null. The first missing id stops the search and is reported in a
 * NullPointerException. The constructor is private, so bind is the only way to get an instance.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

@SuppressWarnings("ALL")
public final class LayoutInputPasswordJpBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind; it is kept as a plain
   * View with no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationFixView animationView;

  @NonNull
  public final IconFontTextView clearInputButton;

  /**
   * createPasswordRuleGroup and editGroup are Group helpers; bind requires them exactly like the
   * visible views, so a layout without them cannot be bound.
   */
  @NonNull
  public final Group createPasswordRuleGroup;

  @NonNull
  public final Group editGroup;

  @NonNull
  public final TalvidorTextView inputPasswordDirection;

  @NonNull
  public final TalvidorEditTextView inputPasswordEditText;

  @NonNull
  public final TalvidorTextView inputPasswordForgetPassword;

  @NonNull
  public final TalvidorTextView inputPasswordRule1;

  @NonNull
  public final TalvidorTextView inputPasswordRule2;

  @NonNull
  public final IconFontTextView inputPasswordRuleIcon1;

  @NonNull
  public final IconFontTextView inputPasswordRuleIcon2;

  @NonNull
  public final TalvidorTextView inputPasswordSubDirection;

  @NonNull
  public final TalvidorTextView inputPasswordTips;

  @NonNull
  public final IconFontTextView showPasswordButton;

  /**
   * Stores the views exactly as bind found them; parameter order must match the argument order in
   * bind's final return, because several parameters share a type and a swap would still compile.
   */
  private LayoutInputPasswordJpBinding(@NonNull View rootView,
      @NonNull LottieAnimationFixView animationView,
      @NonNull IconFontTextView clearInputButton, @NonNull Group createPasswordRuleGroup,
      @NonNull Group editGroup, @NonNull TalvidorTextView inputPasswordDirection,
      @NonNull TalvidorEditTextView inputPasswordEditText,
      @NonNull TalvidorTextView inputPasswordForgetPassword,
      @NonNull TalvidorTextView inputPasswordRule1, @NonNull TalvidorTextView inputPasswordRule2,
      @NonNull IconFontTextView inputPasswordRuleIcon1,
      @NonNull IconFontTextView inputPasswordRuleIcon2,
      @NonNull TalvidorTextView inputPasswordSubDirection,
      @NonNull TalvidorTextView inputPasswordTips,
      @NonNull IconFontTextView showPasswordButton) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.clearInputButton = clearInputButton;
    this.createPasswordRuleGroup = createPasswordRuleGroup;
    this.editGroup = editGroup;
    this.inputPasswordDirection = inputPasswordDirection;
    this.inputPasswordEditText = inputPasswordEditText;
    this.inputPasswordForgetPassword = inputPasswordForgetPassword;
    this.inputPasswordRule1 = inputPasswordRule1;
    this.inputPasswordRule2 = inputPasswordRule2;
    this.inputPasswordRuleIcon1 = inputPasswordRuleIcon1;
    this.inputPasswordRuleIcon2 = inputPasswordRuleIcon2;
    this.inputPasswordSubDirection = inputPasswordSubDirection;
    this.inputPasswordTips = inputPasswordTips;
    this.showPasswordButton = showPasswordButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputPasswordJpBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here before the inflater
    // or bind can touch it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, so each call on the same parent adds
    // another set of these views to it.
    inflater.inflate(R.layout.layout_input_password_jp, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutInputPasswordJpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // The resource id is animation_view while the field is animationView, so a missing view is
      // reported under the resource name animation_view.
      id = R.id.animation_view;
      LottieAnimationFixView animationView = (LottieAnimationFixView) rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.clearInputButton;
      IconFontTextView clearInputButton = (IconFontTextView) rootView.findViewById(id);
      if (clearInputButton == null) {
        break missingId;
      }

      id = R.id.createPasswordRuleGroup;
      // Group is cast like any other view; if the id belongs to a view of another type, the cast
      // throws ClassCastException rather than the NullPointerException below.
      Group createPasswordRuleGroup = (Group) rootView.findViewById(id);
      if (createPasswordRuleGroup == null) {
        break missingId;
      }

      id = R.id.editGroup;
      Group editGroup = (Group) rootView.findViewById(id);
      if (editGroup == null) {
        break missingId;
      }

      id = R.id.inputPasswordDirection;
      TalvidorTextView inputPasswordDirection = (TalvidorTextView) rootView.findViewById(id);
      if (inputPasswordDirection == null) {
        break missingId;
      }

      id = R.id.inputPasswordEditText;
      TalvidorEditTextView inputPasswordEditText = (TalvidorEditTextView) rootView.findViewById(id);
      if (inputPasswordEditText == null) {
        break missingId;
      }

      id = R.id.inputPasswordForgetPassword;
      TalvidorTextView inputPasswordForgetPassword = (TalvidorTextView) rootView.findViewById(id);
      if (inputPasswordForgetPassword == null) {
        break missingId;
      }

      // The rule texts and their icons are checked in the order Rule1, Rule2, RuleIcon1,
      // RuleIcon2, so with Rule2 and RuleIcon1 both absent, only Rule2 is named.
      id = R.id.inputPasswordRule1;
      TalvidorTextView inputPasswordRule1 = (TalvidorTextView) rootView.findViewById(id);
      if (inputPasswordRule1 == null) {
        break missingId;
      }

      id = R.id.inputPasswordRule2;
      TalvidorTextView inputPasswordRule2 = (TalvidorTextView) rootView.findViewById(id);
      if (inputPasswordRule2 == null) {
        break missingId;
      }

      id = R.id.inputPasswordRuleIcon1;
      IconFontTextView inputPasswordRuleIcon1 = (IconFontTextView) rootView.findViewById(id);
      if (inputPasswordRuleIcon1 == null) {
        break missingId;
      }

      id = R.id.inputPasswordRuleIcon2;
      IconFontTextView inputPasswordRuleIcon2 = (IconFontTextView) rootView.findViewById(id);
      if (inputPasswordRuleIcon2 == null) {
        break missingId;
      }

      id = R.id.inputPasswordSubDirection;
      TalvidorTextView inputPasswordSubDirection = (TalvidorTextView) rootView.findViewById(id);
      if (inputPasswordSubDirection == null) {
        break missingId;
      }

      id = R.id.inputPasswordTips;
      TalvidorTextView inputPasswordTips = (TalvidorTextView) rootView.findViewById(id);
      if (inputPasswordTips == null) {
        break missingId;
      }

      id = R.id.showPasswordButton;
      IconFontTextView showPasswordButton = (IconFontTextView) rootView.findViewById(id);
      if (showPasswordButton == null) {
        break missingId;
      }

      return new LayoutInputPasswordJpBinding(rootView, animationView, clearInputButton,
          createPasswordRuleGroup, editGroup, inputPasswordDirection, inputPasswordEditText,
          inputPasswordForgetPassword, inputPasswordRule1, inputPasswordRule2,
          inputPasswordRuleIcon1, inputPasswordRuleIcon2, inputPasswordSubDirection,
          inputPasswordTips, showPasswordButton);
    }
    // Reached only after a break, so id is still the first id that failed; getResourceName turns
    // it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
