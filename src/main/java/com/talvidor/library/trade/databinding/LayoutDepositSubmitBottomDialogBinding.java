/*
 * Binds R.layout.layout_deposit_submit_bottom_dialog, whose root is a GradientLinearLayout, to
 * seven typed child views. Both inflate overloads end in bind, which looks up each id in a fixed
 * order. It constructs the holder only when all seven are found, so its fields are never null.
 * Otherwise it throws a NullPointerException that names the first missing id.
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
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskWrapView;

public final class LayoutDepositSubmitBottomDialogBinding implements ViewBinding {
  /**
   * The view given to bind, cast to GradientLinearLayout, so the layout's top element must be of
   * that class.
   */
  @NonNull
  private final GradientLinearLayout rootView;

  /**
   * The public fields are final and get their values only from bind's non-null lookups.
   */
  @NonNull
  public final SubmitButton btnConfirm;

  @NonNull
  public final LinearLayout llEstDate;

  @NonNull
  public final DepositRiskWrapView riskView;

  @NonNull
  public final GradientView topIcon;

  @NonNull
  public final TalvidorTextView tvAccountNumber;

  @NonNull
  public final TalvidorTextView tvAmount;

  @NonNull
  public final TalvidorTextView tvEstDate;

  /**
   * The parameter order must match the call in bind, since several TalvidorTextView parameters sit
   * next to each other and a swap would compile.
   */
  private LayoutDepositSubmitBottomDialogBinding(@NonNull GradientLinearLayout rootView,
      @NonNull SubmitButton btnConfirm, @NonNull LinearLayout llEstDate,
      @NonNull DepositRiskWrapView riskView, @NonNull GradientView topIcon,
      @NonNull TalvidorTextView tvAccountNumber, @NonNull TalvidorTextView tvAmount,
      @NonNull TalvidorTextView tvEstDate) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.llEstDate = llEstDate;
    this.riskView = riskView;
    this.topIcon = topIcon;
    this.tvAccountNumber = tvAccountNumber;
    this.tvAmount = tvAmount;
    this.tvEstDate = tvEstDate;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout params are not built from any parent.
   */
  @NonNull
  public static LayoutDepositSubmitBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling with attachToParent true and a null parent throws at parent.addView.
   */
  @NonNull
  public static LayoutDepositSubmitBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so parent only supplies layout params and attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.layout_deposit_submit_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view throws while the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutDepositSubmitBottomDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // A break skips the return and reaches the throw, so when several views are missing, only the
    // first in this order is named.
    missingId: {
      id = R.id.btnConfirm;
      SubmitButton btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.llEstDate;
      LinearLayout llEstDate = rootView.findViewById(id);
      if (llEstDate == null) {
        break missingId;
      }

      id = R.id.riskView;
      // The result is cast to DepositRiskWrapView by the local type, so a different view class
      // under this id throws ClassCastException.
      DepositRiskWrapView riskView = rootView.findViewById(id);
      if (riskView == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tvAccountNumber;
      TalvidorTextView tvAccountNumber = rootView.findViewById(id);
      if (tvAccountNumber == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TalvidorTextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      // The snake_case id maps to the field tvEstDate, while its sibling llEstDate uses a
      // camelCase id, so both naming styles must be kept in step with the layout.
      id = R.id.tv_est_date;
      TalvidorTextView tvEstDate = rootView.findViewById(id);
      if (tvEstDate == null) {
        break missingId;
      }

      // The root is cast to GradientLinearLayout only after every lookup succeeds.
      return new LayoutDepositSubmitBottomDialogBinding((GradientLinearLayout) rootView, btnConfirm,
          llEstDate, riskView, topIcon, tvAccountNumber, tvAmount, tvEstDate);
    }
    // Gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
