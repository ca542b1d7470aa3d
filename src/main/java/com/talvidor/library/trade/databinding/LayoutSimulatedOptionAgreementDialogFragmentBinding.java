/*
 * Exposes the root LinearLayout of R.layout.layout_simulated_option_agreement_dialog_fragment and
 * six required views inside it as public final fields. Callers get an instance either through
 * inflate, which builds the tree and then binds it, or by calling bind on a tree they already
 * hold. bind checks the views one at a time in declaration order and stops with an exception
 * naming the first absent id. Because of that, a returned binding always has every field set.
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

public final class LayoutSimulatedOptionAgreementDialogFragmentBinding implements ViewBinding {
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

  /**
   * Reached only from bind, once all six views are known to be non-null; the fields never change
   * after this.
   */
  private LayoutSimulatedOptionAgreementDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SubmitButton btnAgree, @NonNull GradientTextView btnCancel,
      @NonNull StateIconFontTextView cbAgreement, @NonNull TalvidorTextView tvAgreement,
      @NonNull TalvidorTextView tvLinkAgreement, @NonNull TalvidorTextView tvTitle) {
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
  public static LayoutSimulatedOptionAgreementDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container; the caller
    // must add it to one later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSimulatedOptionAgreementDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, so the result of inflate is the layout root and not the
    // parent. A true attachToParent then relies on parent being non-null, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.layout_simulated_option_agreement_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimulatedOptionAgreementDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnAgree;
      // Each result is cast to the declared local type on assignment, so a view with this id but
      // an unexpected class throws ClassCastException instead of the missing-view exception below.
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

      // The root itself is not looked up by id; it is only cast, so binding a tree whose root is
      // not a LinearLayout throws ClassCastException here.
      return new LayoutSimulatedOptionAgreementDialogFragmentBinding((LinearLayout) rootView,
          btnAgree, btnCancel, cbAgreement, tvAgreement, tvLinkAgreement, tvTitle);
    }
    // Example: if btnAgree, btnCancel and cbAgreement resolve but tvAgreement does not, id is
    // R.id.tvAgreement and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
