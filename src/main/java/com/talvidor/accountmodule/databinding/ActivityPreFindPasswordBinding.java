/*
 * Finds the seven views of the password-recovery screen once and holds them in final fields, so
 * callers reach them without searching again. A binding comes only from inflate or bind. inflate
 * builds the view tree from the layout and hands its root to bind. bind finds each view by ID and
 * either throws at the first one that is absent or calls the private constructor. Every field is
 * therefore non-null for as long as the binding exists.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Binds activity_pre_find_password: the ways to recover a password.
 */
public final class ActivityPreFindPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bankAccountLayout;

  @NonNull
  public final View bankDiv;

  @NonNull
  public final AppCompatImageView findPwdIconImg;

  @NonNull
  public final LinearLayout manualAppealLayout;

  @NonNull
  public final AppCompatImageView preFindPasswordBackButton;

  @NonNull
  public final TalvidorTextView preFindPasswordTips;

  @NonNull
  public final LinearLayout selectedTypeVerificationLayout;

  /**
   * Private, so only bind can create a binding, and only after every lookup has succeeded; the
   * fields are never reassigned afterwards.
   */
  private ActivityPreFindPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bankAccountLayout,
      @NonNull View bankDiv,
      @NonNull AppCompatImageView findPwdIconImg,
      @NonNull LinearLayout manualAppealLayout,
      @NonNull AppCompatImageView preFindPasswordBackButton,
      @NonNull TalvidorTextView preFindPasswordTips,
      @NonNull LinearLayout selectedTypeVerificationLayout) {
    this.rootView = rootView;
    this.bankAccountLayout = bankAccountLayout;
    this.bankDiv = bankDiv;
    this.findPwdIconImg = findPwdIconImg;
    this.manualAppealLayout = manualAppealLayout;
    this.preFindPasswordBackButton = preFindPasswordBackButton;
    this.preFindPasswordTips = preFindPasswordTips;
    this.selectedTypeVerificationLayout = selectedTypeVerificationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a parent and is attached
    // nowhere; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreFindPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent only supplies the root's layout
    // params. Attaching through the inflater would return the parent instead of the inflated root,
    // and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_pre_find_password, parent, false);
    if (attachToParent) {
      // A caller that passes attachToParent as true must also pass a non-null parent, because
      // addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreFindPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break out of this labeled block leaves id naming
    // the view that was not found. Views are checked in this order, and only the first missing one
    // is reported.
    missingId: {
      id = R.id.bank_account_layout;
      LinearLayout bankAccountLayout = rootView.findViewById(id);
      if (bankAccountLayout == null) {
        break missingId;
      }

      id = R.id.bank_div;
      View bankDiv = rootView.findViewById(id);
      if (bankDiv == null) {
        break missingId;
      }

      id = R.id.find_pwd_icon_img;
      AppCompatImageView findPwdIconImg = rootView.findViewById(id);
      if (findPwdIconImg == null) {
        break missingId;
      }

      id = R.id.manual_appeal_layout;
      LinearLayout manualAppealLayout = rootView.findViewById(id);
      if (manualAppealLayout == null) {
        break missingId;
      }

      id = R.id.pre_find_password_back_button;
      AppCompatImageView preFindPasswordBackButton = rootView.findViewById(id);
      if (preFindPasswordBackButton == null) {
        break missingId;
      }

      id = R.id.pre_find_password_tips;
      TalvidorTextView preFindPasswordTips = rootView.findViewById(id);
      if (preFindPasswordTips == null) {
        break missingId;
      }

      id = R.id.selected_type_verification_layout;
      LinearLayout selectedTypeVerificationLayout = rootView.findViewById(id);
      if (selectedTypeVerificationLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException rather than with the missing-view message.
      return new ActivityPreFindPasswordBinding((LinearLayout) rootView, bankAccountLayout, bankDiv, findPwdIconImg, manualAppealLayout, preFindPasswordBackButton, preFindPasswordTips, selectedTypeVerificationLayout);
    }
    // getResourceName turns the numeric ID into its package:type/name form. For example, a layout
    // without the manual appeal row gives a message ending in id/manual_appeal_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
