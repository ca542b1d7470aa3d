/*
 * Gives typed access to the withdraw submit screen's views: a GradientLinearLayout root plus
 * thirteen child views held in public final fields. Callers either use inflate, which inflates
 * R.layout.activity_withdraw_submit, optionally adds the root to a parent and then hands it to
 * bind, or call bind directly on a view inflated elsewhere. bind looks up each child by id in a
 * fixed order and builds the binding only when all are found; otherwise it throws, naming the
 * first id it could not find.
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

public final class ActivityWithdrawSubmitBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it is given to this type, so a root of any
   * other class fails with ClassCastException.
   */
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final LinearLayout abaLayout;

  @NonNull
  public final TalvidorTextView abaTitleView;

  @NonNull
  public final TalvidorTextView bankNameTv;

  @NonNull
  public final SubmitButton btnConfirmOut;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final GradientView topIcon;

  @NonNull
  public final TalvidorTextView transferTypeTv;

  @NonNull
  public final TalvidorTextView tvABA;

  @NonNull
  public final TalvidorTextView tvAccountNumber;

  @NonNull
  public final TalvidorTextView tvAmount;

  @NonNull
  public final TalvidorTextView tvEstimatedDate;

  @NonNull
  public final TalvidorTextView tvTransferFees;

  @NonNull
  public final TalvidorTextView tvTransferFeesKey;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of the fields
   * is ever null.
   */
  private ActivityWithdrawSubmitBinding(@NonNull GradientLinearLayout rootView,
      @NonNull LinearLayout abaLayout, @NonNull TalvidorTextView abaTitleView,
      @NonNull TalvidorTextView bankNameTv, @NonNull SubmitButton btnConfirmOut,
      @NonNull TalvidorTextView title, @NonNull GradientView topIcon,
      @NonNull TalvidorTextView transferTypeTv, @NonNull TalvidorTextView tvABA,
      @NonNull TalvidorTextView tvAccountNumber, @NonNull TalvidorTextView tvAmount,
      @NonNull TalvidorTextView tvEstimatedDate, @NonNull TalvidorTextView tvTransferFees,
      @NonNull TalvidorTextView tvTransferFeesKey) {
    this.rootView = rootView;
    this.abaLayout = abaLayout;
    this.abaTitleView = abaTitleView;
    this.bankNameTv = bankNameTv;
    this.btnConfirmOut = btnConfirmOut;
    this.title = title;
    this.topIcon = topIcon;
    this.transferTypeTv = transferTypeTv;
    this.tvABA = tvABA;
    this.tvAccountNumber = tvAccountNumber;
    this.tvAmount = tvAmount;
    this.tvEstimatedDate = tvEstimatedDate;
    this.tvTransferFees = tvTransferFees;
    this.tvTransferFeesKey = tvTransferFeesKey;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not turned into layout params, and the root
   * is not attached anywhere.
   */
  @NonNull
  public static ActivityWithdrawSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. attachToRoot is
    // always false, and attaching is done below by addView. When attachToParent is true, parent
    // must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_withdraw_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a child is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Lookups stop at the first null. For example, if tvAmount and tvTransferFees are both absent,
   * the block is left with id equal to R.id.tvAmount, and only that name appears in the message.
   */
  @NonNull
  public static ActivityWithdrawSubmitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.abaLayout;
      LinearLayout abaLayout = rootView.findViewById(id);
      if (abaLayout == null) {
        break missingId;
      }

      id = R.id.abaTitleView;
      TalvidorTextView abaTitleView = rootView.findViewById(id);
      if (abaTitleView == null) {
        break missingId;
      }

      id = R.id.bankNameTv;
      TalvidorTextView bankNameTv = rootView.findViewById(id);
      if (bankNameTv == null) {
        break missingId;
      }

      id = R.id.btnConfirmOut;
      SubmitButton btnConfirmOut = rootView.findViewById(id);
      if (btnConfirmOut == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.transferTypeTv;
      TalvidorTextView transferTypeTv = rootView.findViewById(id);
      if (transferTypeTv == null) {
        break missingId;
      }

      id = R.id.tvABA;
      TalvidorTextView tvABA = rootView.findViewById(id);
      if (tvABA == null) {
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

      // The id here is tv_estimated_date while the field is tvEstimatedDate. The same split holds
      // for tv_transfer_fees below.
      id = R.id.tv_estimated_date;
      TalvidorTextView tvEstimatedDate = rootView.findViewById(id);
      if (tvEstimatedDate == null) {
        break missingId;
      }

      id = R.id.tv_transfer_fees;
      TalvidorTextView tvTransferFees = rootView.findViewById(id);
      if (tvTransferFees == null) {
        break missingId;
      }

      id = R.id.tvTransferFeesKey;
      TalvidorTextView tvTransferFeesKey = rootView.findViewById(id);
      if (tvTransferFeesKey == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass. A root that is not a GradientLinearLayout
      // throws ClassCastException rather than the missing-view error.
      return new ActivityWithdrawSubmitBinding((GradientLinearLayout) rootView, abaLayout,
          abaTitleView, bankNameTv, btnConfirmOut, title, topIcon, transferTypeTv, tvABA,
          tvAccountNumber, tvAmount, tvEstimatedDate, tvTransferFees, tvTransferFeesKey);
    }
    // Reached only through a break. getResourceName turns the saved id into a package:type/entry
    // name and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
