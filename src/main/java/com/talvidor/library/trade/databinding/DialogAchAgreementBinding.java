/*
 * Keeps typed references to the views of the dialog_ach_agreement layout, which has a LinearLayout
 * root and six required children. Both inflate overloads end in bind, and callers may also call
 * bind themselves on a view they inflated earlier. bind finds every child by ID before the private
 * constructor runs, so an instance never holds a null view, and a missing child stops with a
 * NullPointerException.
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
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.library.trade.R;

public final class DialogAchAgreementBinding implements ViewBinding {
  /**
   * Returned only through getRoot; the six public fields are found under it by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubmitButton btnAgree;

  @NonNull
  public final GradientTextView btnCancel;

  @NonNull
  public final StateIconFontTextView cbAgreement;

  @NonNull
  public final TalvidorTextView tvAgreement;

  @NonNull
  public final TalvidorTextView tvLinkAgreement;

  @NonNull
  public final TalvidorTextView tvTitle;

  private DialogAchAgreementBinding(@NonNull LinearLayout rootView, @NonNull SubmitButton btnAgree,
      @NonNull GradientTextView btnCancel, @NonNull StateIconFontTextView cbAgreement,
      @NonNull TalvidorTextView tvAgreement, @NonNull TalvidorTextView tvLinkAgreement,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnCancel = btnCancel;
    this.cbAgreement = cbAgreement;
    this.tvAgreement = tvAgreement;
    this.tvLinkAgreement = tvLinkAgreement;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAchAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAchAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent is
    // still used to build the root's layout params, and addView below does the attaching, so bind
    // gets the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.dialog_ach_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAchAgreementBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out with id still holding the failing ID and skips the constructor.
    // If tvAgreement and tvTitle were both absent, only tvAgreement would be named.
    missingId: {
      id = R.id.btnAgree;
      SubmitButton btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      GradientTextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cbAgreement;
      StateIconFontTextView cbAgreement = rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TalvidorTextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvLinkAgreement;
      TalvidorTextView tvLinkAgreement = rootView.findViewById(id);
      if (tvLinkAgreement == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new DialogAchAgreementBinding((LinearLayout) rootView, btnAgree, btnCancel, cbAgreement,
          tvAgreement, tvLinkAgreement, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
