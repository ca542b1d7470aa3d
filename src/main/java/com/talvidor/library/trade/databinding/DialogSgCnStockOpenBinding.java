/*
 * Builds the dialog_sg_cn_stock_open layout and binds its LinearLayout root and four required
 * child views to public final fields. inflate inflates the resource and passes the root to bind.
 * bind finds and casts each child in turn and then calls the private constructor. If any child is
 * absent, bind throws instead of returning a partly filled object, so every field of a returned
 * instance is set.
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
import com.talvidor.library.trade.R;

public final class DialogSgCnStockOpenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as SubmitButton, so the layout's btnAgree view must be that class or the cast in bind
   * fails.
   */
  @NonNull
  public final SubmitButton btnAgree;

  @NonNull
  public final GradientTextView btnCancel;

  @NonNull
  public final TalvidorTextView tvAgreement;

  @NonNull
  public final TalvidorTextView tvTitle;

  private DialogSgCnStockOpenBinding(@NonNull LinearLayout rootView,
      @NonNull SubmitButton btnAgree, @NonNull GradientTextView btnCancel,
      @NonNull TalvidorTextView tvAgreement, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnCancel = btnCancel;
    this.tvAgreement = tvAgreement;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSgCnStockOpenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSgCnStockOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the root, not parent, comes back and reaches bind.
    View root = inflater.inflate(R.layout.dialog_sg_cn_stock_open, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSgCnStockOpenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is assigned before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.btnAgree;
      SubmitButton btnAgree = (SubmitButton) rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      GradientTextView btnCancel = (GradientTextView) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TalvidorTextView tvAgreement = (TalvidorTextView) rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      // tvTitle and tvAgreement share a type, and each must keep its own id here or the fields
      // would swap views silently.
      id = R.id.tvTitle;
      TalvidorTextView tvTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new DialogSgCnStockOpenBinding((LinearLayout) rootView, btnAgree, btnCancel,
          tvAgreement, tvTitle);
    }
    // getResourceName gives the readable name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
