/*
 * Gives direct references to the six required child views of R.layout.layout_reversal_risk_dialog,
 * plus its root. Both inflate overloads turn the layout into a view tree and pass the root to
 * bind. bind looks up each child by id in a fixed order and throws on the first one it cannot
 * find. It builds an instance only when every child is present, so a tree inflated elsewhere can
 * also be bound, provided its root is a ConstraintLayout.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutReversalRiskDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubmitButton btnClose;

  @NonNull
  public final SubmitButton btnMore;

  @NonNull
  public final LinearLayout llRiskTips;

  @NonNull
  public final TalvidorTextView titleView;

  @NonNull
  public final TalvidorTextView tvContent;

  @NonNull
  public final TalvidorTextView tvContent2;

  /**
   * Private so that bind is the only caller, which happens after every argument has been checked
   * non-null; readers of the public fields therefore need no null checks.
   */
  private LayoutReversalRiskDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubmitButton btnClose, @NonNull SubmitButton btnMore,
      @NonNull LinearLayout llRiskTips, @NonNull TalvidorTextView titleView,
      @NonNull TalvidorTextView tvContent, @NonNull TalvidorTextView tvContent2) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMore = btnMore;
    this.llRiskTips = llRiskTips;
    this.titleView = titleView;
    this.tvContent = tvContent;
    this.tvContent2 = tvContent2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReversalRiskDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReversalRiskDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so a non-null parent only supplies
    // layout parameters and the returned view is the layout root itself. Attaching happens
    // separately, which means attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_reversal_risk_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReversalRiskDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_close;
      SubmitButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_more;
      SubmitButton btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.ll_risk_tips;
      LinearLayout llRiskTips = rootView.findViewById(id);
      if (llRiskTips == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TalvidorTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content2;
      TalvidorTextView tvContent2 = rootView.findViewById(id);
      if (tvContent2 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even after all six children were found.
      return new LayoutReversalRiskDialogBinding((ConstraintLayout) rootView, btnClose, btnMore,
          llRiskTips, titleView, tvContent, tvContent2);
    }
    // Example: btn_close is found but btn_more is not, so id still holds R.id.btn_more and the
    // message ends with its full resource name, such as package:id/btn_more; ll_risk_tips and the
    // later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
