/*
 * Inflates or wraps the verification-code form and exposes five non-null children: direction and
 * sub-direction texts, the module's VerificationCodeInputView, a tips text, and a resend text.
 * Each inflate overload parents the root as requested and then calls bind. bind confirms the five
 * IDs in order and throws with the first missing ID's name.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.input.VerificationCodeInputView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of layout_input_verify_code; every view is required.
 */
public final class LayoutInputVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView inputCodeDirection;

  @NonNull
  public final TalvidorTextView inputCodeSubDirection;

  /**
   * Typed as the concrete VerificationCodeInputView, so the view at this ID must be that class or
   * a subclass of it.
   */
  @NonNull
  public final VerificationCodeInputView inputCodeView;

  @NonNull
  public final TalvidorTextView inputCodeTips;

  /**
   * A TalvidorTextView; any resend action depends on the caller attaching a click listener through
   * this field.
   */
  @NonNull
  public final TalvidorTextView resendCodeButton;

  private LayoutInputVerifyCodeBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView inputCodeDirection, @NonNull TalvidorTextView inputCodeSubDirection, @NonNull VerificationCodeInputView inputCodeView, @NonNull TalvidorTextView inputCodeTips, @NonNull TalvidorTextView resendCodeButton) {
    this.rootView = rootView;
    this.inputCodeDirection = inputCodeDirection;
    this.inputCodeSubDirection = inputCodeSubDirection;
    this.inputCodeView = inputCodeView;
    this.inputCodeTips = inputCodeTips;
    this.resendCodeButton = resendCodeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the root carries no LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater never adds the root on its own; attaching is
    // decided by the check below.
    View root = inflater.inflate(R.layout.layout_input_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Always attaches, so the returned root is already inside parent.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static LayoutInputVerifyCodeBinding bind(@NonNull View rootView) {
    // id is updated before each lookup; after a break it names the view that was not found, for
    // example input_code_view if the code input is absent.
    int id;
    missingId: {
      id = R.id.input_code_direction;
      TalvidorTextView inputCodeDirection = rootView.findViewById(id);
      if (inputCodeDirection == null) {
        break missingId;
      }

      id = R.id.input_code_sub_direction;
      TalvidorTextView inputCodeSubDirection = rootView.findViewById(id);
      if (inputCodeSubDirection == null) {
        break missingId;
      }

      id = R.id.input_code_view;
      VerificationCodeInputView inputCodeView = rootView.findViewById(id);
      if (inputCodeView == null) {
        break missingId;
      }

      id = R.id.input_code_tips;
      TalvidorTextView inputCodeTips = rootView.findViewById(id);
      if (inputCodeTips == null) {
        break missingId;
      }

      id = R.id.resend_code_button;
      TalvidorTextView resendCodeButton = rootView.findViewById(id);
      if (resendCodeButton == null) {
        break missingId;
      }

      // Reached only when all five children exist; a root that is not a FrameLayout still fails
      // here with ClassCastException.
      return new LayoutInputVerifyCodeBinding((FrameLayout) rootView, inputCodeDirection, inputCodeSubDirection, inputCodeView, inputCodeTips, resendCodeButton);
    }
    // The message uses the resource name rather than the raw integer, so it reads as
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
