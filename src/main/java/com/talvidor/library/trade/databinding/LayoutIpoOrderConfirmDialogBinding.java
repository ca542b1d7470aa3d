/*
 * Inflates a dialog layout whose root is a LinearLayout and exposes a text view, a tips
 * LinearLayout, a RecyclerView and a SubmitButton as typed fields. Both inflate overloads end in
 * bind. bind finds the four children, casts the root, and either builds the binding or throws
 * naming the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutIpoOrderConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView amountValueTv;

  @NonNull
  public final LinearLayout llMarginTips;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SubmitButton submitButton;

  private LayoutIpoOrderConfirmDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView amountValueTv, @NonNull LinearLayout llMarginTips,
      @NonNull RecyclerView recyclerView, @NonNull SubmitButton submitButton) {
    this.rootView = rootView;
    this.amountValueTv = amountValueTv;
    this.llMarginTips = llMarginTips;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIpoOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters; the caller must add getRoot()
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIpoOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the layout takes parent's layout params without being
    // attached. Attaching happens below, so the inflated root, not parent, is what gets bound.
    View root = inflater.inflate(R.layout.layout_ipo_order_confirm_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIpoOrderConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amountValueTv;
      TalvidorTextView amountValueTv = rootView.findViewById(id);
      if (amountValueTv == null) {
        break missingId;
      }

      id = R.id.ll_margin_tips;
      LinearLayout llMarginTips = rootView.findViewById(id);
      if (llMarginTips == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // root of the wrong class would raise ClassCastException.
      return new LayoutIpoOrderConfirmDialogBinding((LinearLayout) rootView, amountValueTv,
          llMarginTips, recyclerView, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
