/*
 * Binds the dialog_paypal_withdraw_confirm layout, with a ConstraintLayout root, to fourteen typed
 * child fields, including a guideline and a group helper. inflate builds the tree and hands it to
 * bind, which finds each id in field order. It returns a binding only if every lookup succeeds,
 * and otherwise throws with the name of the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogPaypalWithdrawConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView account;

  @NonNull
  public final TalvidorTextView accountLabel;

  @NonNull
  public final TalvidorTextView amount;

  @NonNull
  public final TalvidorTextView amountLabel;

  /**
   * A layout-only helper with nothing to draw, bound so code can reposition it, for example with
   * setGuidelinePercent; bind still requires its id.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final TalvidorTextView estTime;

  @NonNull
  public final TalvidorTextView estTimeLabel;

  @NonNull
  public final TalvidorTextView fee;

  @NonNull
  public final TalvidorTextView feeLabel;

  /**
   * Setting this Group's visibility is applied to all views it references in the layout,
   * overriding their individual visibility.
   */
  @NonNull
  public final Group groupAccount;

  @NonNull
  public final TalvidorTextView limit;

  @NonNull
  public final LinearLayout lyEstTime;

  @NonNull
  public final SubmitButton submit;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Private, reached only from bind, which has checked each argument for null; the order of the
   * parameters is the order bind passes them.
   */
  private DialogPaypalWithdrawConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView account, @NonNull TalvidorTextView accountLabel,
      @NonNull TalvidorTextView amount, @NonNull TalvidorTextView amountLabel,
      @NonNull Guideline centerGuideline, @NonNull TalvidorTextView estTime,
      @NonNull TalvidorTextView estTimeLabel, @NonNull TalvidorTextView fee,
      @NonNull TalvidorTextView feeLabel, @NonNull Group groupAccount, @NonNull TalvidorTextView limit,
      @NonNull LinearLayout lyEstTime, @NonNull SubmitButton submit,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.account = account;
    this.accountLabel = accountLabel;
    this.amount = amount;
    this.amountLabel = amountLabel;
    this.centerGuideline = centerGuideline;
    this.estTime = estTime;
    this.estTimeLabel = estTimeLabel;
    this.fee = fee;
    this.feeLabel = feeLabel;
    this.groupAccount = groupAccount;
    this.limit = limit;
    this.lyEstTime = lyEstTime;
    this.submit = submit;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root as ConstraintLayout, so layout-specific calls need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaypalWithdrawConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_* attributes yield no LayoutParams, and the returned view is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * parent only informs the inflater which LayoutParams type to build; attaching is done
   * separately, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static DialogPaypalWithdrawConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_paypal_withdraw_confirm, parent, false);
    // Using addView here keeps the return value the layout root; the inflater with attach true
    // would hand back the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaypalWithdrawConfirmBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // For example, a tree missing both fee and submit reports fee, since lookups stop at the first
    // absent id.
    missingId: {
      id = R.id.account;
      TalvidorTextView account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.accountLabel;
      TalvidorTextView accountLabel = rootView.findViewById(id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.amount;
      TalvidorTextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amountLabel;
      TalvidorTextView amountLabel = rootView.findViewById(id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.centerGuideline;
      Guideline centerGuideline = rootView.findViewById(id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.estTime;
      TalvidorTextView estTime = rootView.findViewById(id);
      if (estTime == null) {
        break missingId;
      }

      id = R.id.estTimeLabel;
      TalvidorTextView estTimeLabel = rootView.findViewById(id);
      if (estTimeLabel == null) {
        break missingId;
      }

      id = R.id.fee;
      TalvidorTextView fee = rootView.findViewById(id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.feeLabel;
      TalvidorTextView feeLabel = rootView.findViewById(id);
      if (feeLabel == null) {
        break missingId;
      }

      id = R.id.groupAccount;
      Group groupAccount = rootView.findViewById(id);
      if (groupAccount == null) {
        break missingId;
      }

      id = R.id.limit;
      TalvidorTextView limit = rootView.findViewById(id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.lyEstTime;
      LinearLayout lyEstTime = rootView.findViewById(id);
      if (lyEstTime == null) {
        break missingId;
      }

      id = R.id.submit;
      SubmitButton submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout, even if all fourteen
      // children were found.
      return new DialogPaypalWithdrawConfirmBinding((ConstraintLayout) rootView, account,
          accountLabel, amount, amountLabel, centerGuideline, estTime, estTimeLabel, fee, feeLabel,
          groupAccount, limit, lyEstTime, submit, tvTitle);
    }
    // The break leaves id at the missing view's id, which getResourceName turns into
    // package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
