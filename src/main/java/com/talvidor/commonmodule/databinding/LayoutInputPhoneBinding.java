/*
 * Inflates or wraps the phone-entry form and exposes seven non-null children. These are the
 * direction and sub-direction texts, a country-code text with its icon, the number EditText, a
 * clear icon button, and a tips text. The three inflate overloads parent the root in different
 * ways and then call bind. bind checks the IDs in a fixed order and throws on the first absent
 * one.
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
 * Typed handles onto the views of layout_input_phone; every view is required.
 */
public final class LayoutInputPhoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView inputPhoneDirection;

  @NonNull
  public final TalvidorTextView inputPhoneSubDirection;

  /**
   * A TalvidorTextView, not an EditText, so the country code is shown as text set by the caller
   * rather than typed into this field.
   */
  @NonNull
  public final TalvidorTextView countryCode;

  @NonNull
  public final IconFontTextView countryCodeIcon;

  @NonNull
  public final EditText inputPhoneEditText;

  @NonNull
  public final IconFontTextView clearInputButton;

  @NonNull
  public final TalvidorTextView inputPhoneTips;

  private LayoutInputPhoneBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView inputPhoneDirection, @NonNull TalvidorTextView inputPhoneSubDirection, @NonNull TalvidorTextView countryCode, @NonNull IconFontTextView countryCodeIcon, @NonNull EditText inputPhoneEditText, @NonNull IconFontTextView clearInputButton, @NonNull TalvidorTextView inputPhoneTips) {
    this.rootView = rootView;
    this.inputPhoneDirection = inputPhoneDirection;
    this.inputPhoneSubDirection = inputPhoneSubDirection;
    this.countryCode = countryCode;
    this.countryCodeIcon = countryCodeIcon;
    this.inputPhoneEditText = inputPhoneEditText;
    this.clearInputButton = clearInputButton;
    this.inputPhoneTips = inputPhoneTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root has no LayoutParams until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve the root's layout attributes; the explicit addView
    // below does any attaching.
    View root = inflater.inflate(R.layout.layout_input_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputPhoneBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The attaching shorthand, so getRoot() must not be added to parent a second time.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static LayoutInputPhoneBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so a break leaves the failing one for the message
    // built after the block.
    int id;
    missingId: {
      id = R.id.input_phone_direction;
      TalvidorTextView inputPhoneDirection = rootView.findViewById(id);
      if (inputPhoneDirection == null) {
        break missingId;
      }

      id = R.id.input_phone_sub_direction;
      TalvidorTextView inputPhoneSubDirection = rootView.findViewById(id);
      if (inputPhoneSubDirection == null) {
        break missingId;
      }

      // The country-code views are checked before the EditText; if both country_code and
      // input_phone_edit_text are absent, only country_code is named.
      id = R.id.country_code;
      TalvidorTextView countryCode = rootView.findViewById(id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.country_code_icon;
      IconFontTextView countryCodeIcon = rootView.findViewById(id);
      if (countryCodeIcon == null) {
        break missingId;
      }

      id = R.id.input_phone_edit_text;
      EditText inputPhoneEditText = rootView.findViewById(id);
      if (inputPhoneEditText == null) {
        break missingId;
      }

      // The clear_input_button ID also appears in the email and password forms; the search from
      // rootView returns only this form's button.
      id = R.id.clear_input_button;
      IconFontTextView clearInputButton = rootView.findViewById(id);
      if (clearInputButton == null) {
        break missingId;
      }

      id = R.id.input_phone_tips;
      TalvidorTextView inputPhoneTips = rootView.findViewById(id);
      if (inputPhoneTips == null) {
        break missingId;
      }

      // The cast happens after all seven lookups succeed, so a wrong root type surfaces as
      // ClassCastException, not as a missing-view message.
      return new LayoutInputPhoneBinding((FrameLayout) rootView, inputPhoneDirection, inputPhoneSubDirection, countryCode, countryCodeIcon, inputPhoneEditText, clearInputButton, inputPhoneTips);
    }
    // getResourceName makes the message readable, for example a name ending in id/input_phone_tips
    // when only the tips view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
