/*
 * Packs five optional strings into the argument Bundle of a new DepositConfirmDialog, and later
 * copies them back into the dialog through its setters. newInstance builds the dialog and attaches
 * the Bundle from getBundleFrom; bind reads getArguments, so it has effect only once those
 * arguments are set. Null values are left out when writing and skipped when reading, so the
 * matching setter is never called and the dialog keeps its current value for that field.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.dailog;

import android.os.Bundle;

/**
 * Launcher for com.talvidor.library.trade.funds.talvidor.paypal.dailog.DepositConfirmDialog
 *
 */
public final class DepositConfirmDialogLauncher {

  /**
   * The five key strings equal those in WithdrawConfirmDialogLauncher, so a Bundle built by either
   * launcher is read the same way by either bind.
   */
  public static final String AMOUNT_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.amountIntentKey";

  public static final String ACCOUNT_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.accountIntentKey";

  public static final String EST_ARRIVAL_TIME_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.estArrivalTimeIntentKey";

  public static final String LIMIT_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.limitIntentKey";

  public static final String FEE_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.feeIntentKey";

  /**
   * Bind extra from com.talvidor.library.trade.funds.talvidor.paypal.dailog.DepositConfirmDialog.getArguments() into class field.
   */
  public static void bind(DepositConfirmDialog depositConfirmDialog) {
    Bundle bundle = depositConfirmDialog.getArguments();
    // A dialog created without arguments, for example directly through its constructor, gets no
    // setter calls at all.
    if (bundle == null) {
      return;
    }
    // A key that is present but maps to null fails the second test and is skipped, just like a
    // missing key.
    if (bundle.containsKey(AMOUNT_INTENT_KEY)
        && bundle.getString(AMOUNT_INTENT_KEY) != null) {
      depositConfirmDialog.setAmount(bundle.getString(AMOUNT_INTENT_KEY));
    }
    if (bundle.containsKey(ACCOUNT_INTENT_KEY)
        && bundle.getString(ACCOUNT_INTENT_KEY) != null) {
      depositConfirmDialog.setAccount(bundle.getString(ACCOUNT_INTENT_KEY));
    }
    if (bundle.containsKey(EST_ARRIVAL_TIME_INTENT_KEY)
        && bundle.getString(EST_ARRIVAL_TIME_INTENT_KEY) != null) {
      depositConfirmDialog.setEstTime(bundle.getString(EST_ARRIVAL_TIME_INTENT_KEY));
    }
    if (bundle.containsKey(LIMIT_INTENT_KEY)
        && bundle.getString(LIMIT_INTENT_KEY) != null) {
      depositConfirmDialog.setLimit(bundle.getString(LIMIT_INTENT_KEY));
    }
    if (bundle.containsKey(FEE_INTENT_KEY)
        && bundle.getString(FEE_INTENT_KEY) != null) {
      depositConfirmDialog.setFee(bundle.getString(FEE_INTENT_KEY));
    }
  }

  /**
   * Generate a new instance of class com.talvidor.library.trade.funds.talvidor.paypal.dailog.DepositConfirmDialog
   */
  public static DepositConfirmDialog newInstance(String amount, String account, String estTime,String limit,String fee) {
    DepositConfirmDialog depositConfirmDialog = new DepositConfirmDialog();
    depositConfirmDialog.setArguments(getBundleFrom(amount, account, estTime, limit, fee));
    return depositConfirmDialog;
  }

  /**
   * Create a bundle mArgument which is used for com.talvidor.library.trade.funds.talvidor.paypal.dailog.DepositConfirmDialog
   */
  public static Bundle getBundleFrom(String amount, String account, String estTime,String limit,String fee) {
    // For example, getBundleFrom("100", null, "1 day", null, "0") holds only the amount,
    // arrival-time and fee keys; bind then calls setAmount, setEstTime and setFee and nothing
    // else.
    Bundle mArgument = new Bundle();
    if (amount != null) {
      mArgument.putString(AMOUNT_INTENT_KEY, amount);
    }
    if (account != null) {
      mArgument.putString(ACCOUNT_INTENT_KEY, account);
    }
    if (estTime != null) {
      mArgument.putString(EST_ARRIVAL_TIME_INTENT_KEY, estTime);
    }
    if (limit != null) {
      mArgument.putString(LIMIT_INTENT_KEY, limit);
    }
    if (fee!= null) {
      mArgument.putString(FEE_INTENT_KEY, fee);
    }
    return mArgument;
  }
}
