/*
 * Looks up the six views of the device-verification screen beneath a ConstraintLayout root and
 * keeps them in final fields. Both inflate overloads end in bind, the only path to the private
 * constructor, so every binding has passed all six lookups. bind reports the first absent ID with
 * an exception and never returns a partial result.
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
import com.talvidor.commonmodule.views.input.InputVerifyCodeView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.views.ViewSwitcher;

/**
 * Binds activity_verify_device: the code sent to the user's phone when logging in on a new device.
 */
public final class ActivityVerifyDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView inputScrollView;

  /**
   * The set-password layout's code view uses the same ID, input_verify_code_view. The two bindings
   * never mix them up, because each searches only its own root.
   */
  @NonNull
  public final InputVerifyCodeView inputVerifyCodeView;

  @NonNull
  public final AppCompatImageView verifyDeviceBackButton;

  @NonNull
  public final ShadowButton verifyDeviceNextButton;

  @NonNull
  public final TalvidorTextView verifyDeviceQuestionButton;

  @NonNull
  public final ViewSwitcher verifyDeviceViewSwitcher;

  /**
   * Private, taking one argument per field with the root first, in the order bind finds them.
   */
  private ActivityVerifyDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView inputScrollView,
      @NonNull InputVerifyCodeView inputVerifyCodeView,
      @NonNull AppCompatImageView verifyDeviceBackButton,
      @NonNull ShadowButton verifyDeviceNextButton,
      @NonNull TalvidorTextView verifyDeviceQuestionButton,
      @NonNull ViewSwitcher verifyDeviceViewSwitcher) {
    this.rootView = rootView;
    this.inputScrollView = inputScrollView;
    this.inputVerifyCodeView = inputVerifyCodeView;
    this.verifyDeviceBackButton = verifyDeviceBackButton;
    this.verifyDeviceNextButton = verifyDeviceNextButton;
    this.verifyDeviceQuestionButton = verifyDeviceQuestionButton;
    this.verifyDeviceViewSwitcher = verifyDeviceViewSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root stays detached and carries no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root. Passing true
    // would return the parent, and the cast in bind could fail.
    View root = inflater.inflate(R.layout.activity_verify_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups in ID order; the first to return null breaks out with id still holding its ID.
    missingId: {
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

      id = R.id.verify_device_back_button;
      AppCompatImageView verifyDeviceBackButton = rootView.findViewById(id);
      if (verifyDeviceBackButton == null) {
        break missingId;
      }

      id = R.id.verify_device_next_button;
      ShadowButton verifyDeviceNextButton = rootView.findViewById(id);
      if (verifyDeviceNextButton == null) {
        break missingId;
      }

      // Required like the rest. A layout variant that drops the question button makes bind throw;
      // it does not return a binding with a null field.
      id = R.id.verify_device_question_button;
      TalvidorTextView verifyDeviceQuestionButton = rootView.findViewById(id);
      if (verifyDeviceQuestionButton == null) {
        break missingId;
      }

      id = R.id.verify_device_view_switcher;
      ViewSwitcher verifyDeviceViewSwitcher = rootView.findViewById(id);
      if (verifyDeviceViewSwitcher == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded; rootView must be a ConstraintLayout for
      // this cast.
      return new ActivityVerifyDeviceBinding((ConstraintLayout) rootView, inputScrollView, inputVerifyCodeView, verifyDeviceBackButton, verifyDeviceNextButton, verifyDeviceQuestionButton, verifyDeviceViewSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the missing ID's resource name. For example, if only the next button is
    // absent, the name ends in id/verify_device_next_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
