/*
 * Holds typed references to the views of the dialog_hk_idr_auth layout: two submit-button views, a
 * text view and a linear-layout root that is also exposed as llContent. Every inflate path ends in
 * bind, which finds three children by id and reuses the root for the fourth field before the
 * private constructor stores them.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogHkIdrAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubmitButton cancelBtn;

  /**
   * Refers to the same object as rootView, so layout or visibility changes made through it affect
   * the whole dialog root.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final TalvidorTextView tvContent;

  private DialogHkIdrAuthBinding(@NonNull LinearLayout rootView, @NonNull SubmitButton cancelBtn,
      @NonNull LinearLayout llContent, @NonNull SubmitButton submitButton,
      @NonNull TalvidorTextView tvContent) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.llContent = llContent;
    this.submitButton = submitButton;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHkIdrAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHkIdrAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind casts; addView below attaches it
    // only when asked.
    View root = inflater.inflate(R.layout.dialog_hk_idr_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHkIdrAuthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelBtn;
      SubmitButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      // llContent is the root view itself
      LinearLayout llContent = (LinearLayout) rootView;

      // llContent is never looked up, so it can never be the id reported as missing; only
      // cancelBtn, submitButton and tvContent can trigger the exception.
      id = R.id.submitButton;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TalvidorTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new DialogHkIdrAuthBinding((LinearLayout) rootView, cancelBtn, llContent, submitButton,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
