/*
 * Collects the QR log-in confirmation views, four text views and one image, under a
 * ConstraintLayout root. Data flows one way: inflate reads activity_qrcode_login_layout, bind
 * walks the IDs in field order, and the private constructor stores the results in final fields. A
 * lookup that returns null ends bind with an exception naming that ID, so no instance ever holds a
 * null view.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Binds activity_qrcode_login_layout: confirming a log-in that another device asked for by QR code.
 */
public final class ActivityQrcodeLoginLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView qrLoginCancelTv;

  @NonNull
  public final TalvidorTextView qrLoginConfirmTv;

  @NonNull
  public final TalvidorTextView qrLoginErrorTv;

  @NonNull
  public final AppCompatImageView qrLoginImg;

  @NonNull
  public final TalvidorTextView qrLoginSourceTv;

  private ActivityQrcodeLoginLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView qrLoginCancelTv,
      @NonNull TalvidorTextView qrLoginConfirmTv,
      @NonNull TalvidorTextView qrLoginErrorTv,
      @NonNull AppCompatImageView qrLoginImg,
      @NonNull TalvidorTextView qrLoginSourceTv) {
    this.rootView = rootView;
    this.qrLoginCancelTv = qrLoginCancelTv;
    this.qrLoginConfirmTv = qrLoginConfirmTv;
    this.qrLoginErrorTv = qrLoginErrorTv;
    this.qrLoginImg = qrLoginImg;
    this.qrLoginSourceTv = qrLoginSourceTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached, and the root has no layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qrcode_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as an early exit. Breaking out skips the constructor call and falls
    // through to the error path with id still set.
    missingId: {
      id = R.id.qr_login_cancel_tv;
      TalvidorTextView qrLoginCancelTv = rootView.findViewById(id);
      if (qrLoginCancelTv == null) {
        break missingId;
      }

      id = R.id.qr_login_confirm_tv;
      TalvidorTextView qrLoginConfirmTv = rootView.findViewById(id);
      if (qrLoginConfirmTv == null) {
        break missingId;
      }

      // The error text is required like every other view here. To hide it, change its visibility
      // rather than removing it from the layout, or bind will throw.
      id = R.id.qr_login_error_tv;
      TalvidorTextView qrLoginErrorTv = rootView.findViewById(id);
      if (qrLoginErrorTv == null) {
        break missingId;
      }

      id = R.id.qr_login_img;
      AppCompatImageView qrLoginImg = rootView.findViewById(id);
      if (qrLoginImg == null) {
        break missingId;
      }

      id = R.id.qr_login_source_tv;
      TalvidorTextView qrLoginSourceTv = rootView.findViewById(id);
      if (qrLoginSourceTv == null) {
        break missingId;
      }

      return new ActivityQrcodeLoginLayoutBinding((ConstraintLayout) rootView, qrLoginCancelTv, qrLoginConfirmTv, qrLoginErrorTv, qrLoginImg, qrLoginSourceTv);
    }
    // The resource name is looked up only on failure, so a successful bind never reads resource
    // names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
