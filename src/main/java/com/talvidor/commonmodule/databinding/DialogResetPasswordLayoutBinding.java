/*
 * Binds dialog_reset_password_layout to its FrameLayout root and five children: close and state
 * images plus title, description and submit text views. inflate inflates the layout and passes its
 * root to bind. bind resolves the children by id in the order they are declared and returns a
 * binding whose fields are all final, but only if all five children are present. A missing child
 * stops bind at that point and produces a NullPointerException naming its id.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of dialog_reset_password_layout; every view is required.
 */
public final class DialogResetPasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView resetCloseIV;

  @NonNull
  public final ImageView resetStateImg;

  @NonNull
  public final TalvidorTextView resetTitleTv;

  @NonNull
  public final TalvidorTextView resetDescTv;

  @NonNull
  public final TalvidorTextView resetSubmitBtn;

  private DialogResetPasswordLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView resetCloseIV, @NonNull ImageView resetStateImg, @NonNull TalvidorTextView resetTitleTv, @NonNull TalvidorTextView resetDescTv, @NonNull TalvidorTextView resetSubmitBtn) {
    this.rootView = rootView;
    this.resetCloseIV = resetCloseIV;
    this.resetStateImg = resetStateImg;
    this.resetTitleTv = resetTitleTv;
    this.resetDescTv = resetDescTv;
    this.resetSubmitBtn = resetSubmitBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root's layout_ attributes are not applied without a parent; the caller's later addView
    // decides its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_reset_password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResetPasswordLayoutBinding bind(@NonNull View rootView) {
    // Not initialized at declaration; Java's definite-assignment rules accept this because every
    // path out of the labeled block assigns id first.
    int id;
    missingId: {
      id = R.id.reset_close_iv;
      ImageView resetCloseIV = rootView.findViewById(id);
      if (resetCloseIV == null) {
        break missingId;
      }

      id = R.id.reset_state_img;
      ImageView resetStateImg = rootView.findViewById(id);
      if (resetStateImg == null) {
        break missingId;
      }

      id = R.id.reset_title_tv;
      TalvidorTextView resetTitleTv = rootView.findViewById(id);
      if (resetTitleTv == null) {
        break missingId;
      }

      id = R.id.reset_desc_tv;
      TalvidorTextView resetDescTv = rootView.findViewById(id);
      if (resetDescTv == null) {
        break missingId;
      }

      id = R.id.reset_submit_btn;
      TalvidorTextView resetSubmitBtn = rootView.findViewById(id);
      if (resetSubmitBtn == null) {
        break missingId;
      }

      return new DialogResetPasswordLayoutBinding((FrameLayout) rootView, resetCloseIV, resetStateImg, resetTitleTv, resetDescTv, resetSubmitBtn);
    }
    // Example: if reset_close_iv and reset_state_img exist but reset_title_tv does not, id holds
    // R.id.reset_title_tv and the message ends with that name. reset_desc_tv and reset_submit_btn
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
