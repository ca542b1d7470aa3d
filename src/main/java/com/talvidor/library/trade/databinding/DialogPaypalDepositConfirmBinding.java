/*
 * Binds the dialog_paypal_deposit_confirm layout, with a ConstraintLayout root, to sixteen typed
 * child fields, among them a guideline, a group helper and a plain View. inflate builds the tree
 * and passes it to bind. bind checks each id in field order and either builds the binding or
 * throws, naming the first missing id. All fields are final and non-null, so a binding always
 * refers to one complete tree.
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

public final class DialogPaypalDepositConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView account;

  @NonNull
  public final TalvidorTextView accountLabel;

  /**
   * A ConstraintLayout Guideline only positions other views and draws nothing. It is bound so code
   * can move it, for example with setGuidelinePercent, and its id must still be present for bind
   * to succeed.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final TalvidorTextView depositAmount;

  @NonNull
  public final TalvidorTextView depositAmountLabel;

  @NonNull
  public final TalvidorTextView depositEstTime;

  @NonNull
  public final TalvidorTextView depositEstTimeLabel;

  @NonNull
  public final TalvidorTextView depositFee;

  @NonNull
  public final TalvidorTextView depositLimit;

  @NonNull
  public final TalvidorTextView depositReminder;

  @NonNull
  public final TalvidorTextView depositReminderLabel;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references in the
   * layout, so those views follow the group rather than their own visibility setting.
   */
  @NonNull
  public final Group groupAccount;

  @NonNull
  public final LinearLayout lyEstTime;

  @NonNull
  public final SubmitButton submit;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Typed as plain View, so only View methods are available on it, and any view class carrying
   * this id satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  /**
   * Private; only bind calls it, after every argument has been checked for null.
   */
  private DialogPaypalDepositConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView account, @NonNull TalvidorTextView accountLabel,
      @NonNull Guideline centerGuideline, @NonNull TalvidorTextView depositAmount,
      @NonNull TalvidorTextView depositAmountLabel, @NonNull TalvidorTextView depositEstTime,
      @NonNull TalvidorTextView depositEstTimeLabel, @NonNull TalvidorTextView depositFee,
      @NonNull TalvidorTextView depositLimit, @NonNull TalvidorTextView depositReminder,
      @NonNull TalvidorTextView depositReminderLabel, @NonNull Group groupAccount,
      @NonNull LinearLayout lyEstTime, @NonNull SubmitButton submit, @NonNull TalvidorTextView tvTitle,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.account = account;
    this.accountLabel = accountLabel;
    this.centerGuideline = centerGuideline;
    this.depositAmount = depositAmount;
    this.depositAmountLabel = depositAmountLabel;
    this.depositEstTime = depositEstTime;
    this.depositEstTimeLabel = depositEstTimeLabel;
    this.depositFee = depositFee;
    this.depositLimit = depositLimit;
    this.depositReminder = depositReminder;
    this.depositReminderLabel = depositReminderLabel;
    this.groupAccount = groupAccount;
    this.lyEstTime = lyEstTime;
    this.submit = submit;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaypalDepositConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root's layout_* attributes are not turned into LayoutParams, and
    // the view is returned detached.
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build LayoutParams for that parent's type, while attach stays
   * false there. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static DialogPaypalDepositConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_paypal_deposit_confirm, parent, false);
    if (attachToParent) {
      // Adding afterwards keeps the return value this layout's root; the inflater with attach true
      // would return the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaypalDepositConfirmBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Order matters for the message: a tree missing both depositFee and submit reports depositFee,
    // because it is checked earlier.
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

      id = R.id.centerGuideline;
      Guideline centerGuideline = rootView.findViewById(id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.depositAmount;
      TalvidorTextView depositAmount = rootView.findViewById(id);
      if (depositAmount == null) {
        break missingId;
      }

      id = R.id.depositAmountLabel;
      TalvidorTextView depositAmountLabel = rootView.findViewById(id);
      if (depositAmountLabel == null) {
        break missingId;
      }

      id = R.id.depositEstTime;
      TalvidorTextView depositEstTime = rootView.findViewById(id);
      if (depositEstTime == null) {
        break missingId;
      }

      id = R.id.depositEstTimeLabel;
      TalvidorTextView depositEstTimeLabel = rootView.findViewById(id);
      if (depositEstTimeLabel == null) {
        break missingId;
      }

      id = R.id.depositFee;
      TalvidorTextView depositFee = rootView.findViewById(id);
      if (depositFee == null) {
        break missingId;
      }

      id = R.id.depositLimit;
      TalvidorTextView depositLimit = rootView.findViewById(id);
      if (depositLimit == null) {
        break missingId;
      }

      id = R.id.depositReminder;
      TalvidorTextView depositReminder = rootView.findViewById(id);
      if (depositReminder == null) {
        break missingId;
      }

      id = R.id.depositReminderLabel;
      TalvidorTextView depositReminderLabel = rootView.findViewById(id);
      if (depositReminderLabel == null) {
        break missingId;
      }

      id = R.id.groupAccount;
      // The Group is found like any other child because it is a View in the tree, even though it
      // draws nothing.
      Group groupAccount = rootView.findViewById(id);
      if (groupAccount == null) {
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

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all sixteen lookups have passed.
      return new DialogPaypalDepositConfirmBinding((ConstraintLayout) rootView, account,
          accountLabel, centerGuideline, depositAmount, depositAmountLabel, depositEstTime,
          depositEstTimeLabel, depositFee, depositLimit, depositReminder, depositReminderLabel,
          groupAccount, lyEstTime, submit, tvTitle, vLine);
    }
    // id still holds the value from the failed lookup; getResourceName gives its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
