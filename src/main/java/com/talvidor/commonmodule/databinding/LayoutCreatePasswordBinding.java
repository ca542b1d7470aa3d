/*
 * Inflates or wraps the create-password form and exposes its thirteen children as non-null fields.
 * The form has two parallel password rows, each with an EditText and show and clear icon buttons,
 * plus a direction text, a tips text, and a group holding two icon-and-text rule rows. All three
 * inflate overloads end in bind. bind checks every ID in declaration order and builds the holder
 * only when all thirteen are present; otherwise it throws with the name of the first one missing.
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
 * Typed handles onto the views of layout_create_password; every view is required.
 */
public final class LayoutCreatePasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView createPasswordDirection;

  @NonNull
  public final EditText inputPasswordEditText;

  @NonNull
  public final IconFontTextView showInputPasswordButton;

  @NonNull
  public final IconFontTextView clearInputPasswordButton;

  @NonNull
  public final EditText reInputPasswordEditText;

  @NonNull
  public final IconFontTextView showReInputPasswordButton;

  @NonNull
  public final IconFontTextView clearReInputPasswordButton;

  @NonNull
  public final TalvidorTextView reInputPasswordTips;

  /**
   * Typed as plain View, so bind accepts any widget class at this ID, and callers get only View
   * methods (for example setVisibility) without a cast.
   */
  @NonNull
  public final View createPasswordRuleGroup;

  @NonNull
  public final IconFontTextView inputPasswordRuleIcon1;

  @NonNull
  public final TalvidorTextView inputPasswordRule1;

  @NonNull
  public final IconFontTextView inputPasswordRuleIcon2;

  @NonNull
  public final TalvidorTextView inputPasswordRule2;

  /**
   * Several neighbouring parameters share the type IconFontTextView, so the argument order in bind
   * is not checked by the compiler; if that order is swapped, the show and clear buttons are
   * silently exchanged.
   */
  private LayoutCreatePasswordBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView createPasswordDirection, @NonNull EditText inputPasswordEditText, @NonNull IconFontTextView showInputPasswordButton, @NonNull IconFontTextView clearInputPasswordButton, @NonNull EditText reInputPasswordEditText, @NonNull IconFontTextView showReInputPasswordButton, @NonNull IconFontTextView clearReInputPasswordButton, @NonNull TalvidorTextView reInputPasswordTips, @NonNull View createPasswordRuleGroup, @NonNull IconFontTextView inputPasswordRuleIcon1, @NonNull TalvidorTextView inputPasswordRule1, @NonNull IconFontTextView inputPasswordRuleIcon2, @NonNull TalvidorTextView inputPasswordRule2) {
    this.rootView = rootView;
    this.createPasswordDirection = createPasswordDirection;
    this.inputPasswordEditText = inputPasswordEditText;
    this.showInputPasswordButton = showInputPasswordButton;
    this.clearInputPasswordButton = clearInputPasswordButton;
    this.reInputPasswordEditText = reInputPasswordEditText;
    this.showReInputPasswordButton = showReInputPasswordButton;
    this.clearReInputPasswordButton = clearReInputPasswordButton;
    this.reInputPasswordTips = reInputPasswordTips;
    this.createPasswordRuleGroup = createPasswordRuleGroup;
    this.inputPasswordRuleIcon1 = inputPasswordRuleIcon1;
    this.inputPasswordRule1 = inputPasswordRule1;
    this.inputPasswordRuleIcon2 = inputPasswordRuleIcon2;
    this.inputPasswordRule2 = inputPasswordRule2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached form with no LayoutParams on its root; the caller adds it to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout_ attributes become
    // LayoutParams fitted to that parent's type while the tree stays detached until the check
    // below.
    View root = inflater.inflate(R.layout.layout_create_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreatePasswordBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A shorthand that always attaches, so the returned root already has parent as its parent and
    // must not be added again.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static LayoutCreatePasswordBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; because each step assigns it before calling findViewById,
    // a break leaves it on the failing ID.
    int id;
    missingId: {
      id = R.id.create_password_direction;
      TalvidorTextView createPasswordDirection = rootView.findViewById(id);
      if (createPasswordDirection == null) {
        break missingId;
      }

      // The same R.id constant is used by LayoutInputPasswordBinding, but findViewById searches
      // only this root and its descendants, so the two forms do not see each other's fields.
      id = R.id.input_password_edit_text;
      EditText inputPasswordEditText = rootView.findViewById(id);
      if (inputPasswordEditText == null) {
        break missingId;
      }

      id = R.id.show_input_password_button;
      IconFontTextView showInputPasswordButton = rootView.findViewById(id);
      if (showInputPasswordButton == null) {
        break missingId;
      }

      id = R.id.clear_input_password_button;
      IconFontTextView clearInputPasswordButton = rootView.findViewById(id);
      if (clearInputPasswordButton == null) {
        break missingId;
      }

      id = R.id.re_input_password_edit_text;
      EditText reInputPasswordEditText = rootView.findViewById(id);
      if (reInputPasswordEditText == null) {
        break missingId;
      }

      id = R.id.show_re_input_password_button;
      IconFontTextView showReInputPasswordButton = rootView.findViewById(id);
      if (showReInputPasswordButton == null) {
        break missingId;
      }

      id = R.id.clear_re_input_password_button;
      IconFontTextView clearReInputPasswordButton = rootView.findViewById(id);
      if (clearReInputPasswordButton == null) {
        break missingId;
      }

      id = R.id.re_input_password_tips;
      TalvidorTextView reInputPasswordTips = rootView.findViewById(id);
      if (reInputPasswordTips == null) {
        break missingId;
      }

      id = R.id.create_password_rule_group;
      View createPasswordRuleGroup = rootView.findViewById(id);
      if (createPasswordRuleGroup == null) {
        break missingId;
      }

      // The rule icons and texts are searched from rootView, not from createPasswordRuleGroup, so
      // they are found wherever they sit in the tree, inside the group or not.
      id = R.id.input_password_rule_icon1;
      IconFontTextView inputPasswordRuleIcon1 = rootView.findViewById(id);
      if (inputPasswordRuleIcon1 == null) {
        break missingId;
      }

      id = R.id.input_password_rule1;
      TalvidorTextView inputPasswordRule1 = rootView.findViewById(id);
      if (inputPasswordRule1 == null) {
        break missingId;
      }

      id = R.id.input_password_rule_icon2;
      IconFontTextView inputPasswordRuleIcon2 = rootView.findViewById(id);
      if (inputPasswordRuleIcon2 == null) {
        break missingId;
      }

      id = R.id.input_password_rule2;
      TalvidorTextView inputPasswordRule2 = rootView.findViewById(id);
      if (inputPasswordRule2 == null) {
        break missingId;
      }

      // The cast comes after all thirteen lookups succeed; a root that is not a FrameLayout fails
      // here with ClassCastException, never with the missing-view message.
      return new LayoutCreatePasswordBinding((FrameLayout) rootView, createPasswordDirection, inputPasswordEditText, showInputPasswordButton, clearInputPasswordButton, reInputPasswordEditText, showReInputPasswordButton, clearReInputPasswordButton, reInputPasswordTips, createPasswordRuleGroup, inputPasswordRuleIcon1, inputPasswordRule1, inputPasswordRuleIcon2, inputPasswordRule2);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry string; for example,
    // a missing second rule text yields one ending in id/input_password_rule2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
