/*
 * Carries five optional strings into a WithdrawConfirmDialog through its fragment arguments and
 * restores them into the dialog with its setters. newInstance creates the dialog and stores the
 * Bundle made by getBundleFrom; bind later reads getArguments back and calls one setter per value
 * found. Only non-null values are written and only non-null values are read, so an absent value
 * never reaches its setter, and the dialog keeps whatever it held for that field.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.dailog;

import android.os.Bundle;

/**
 * Launcher for com.talvidor.library.trade.funds.talvidor.paypal.dailog.WithdrawConfirmDialog
 *
 */
public final class WithdrawConfirmDialogLauncher {

  public static final String AMOUNT_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.amountIntentKey";

  public static final String ACCOUNT_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.accountIntentKey";

  public static final String EST_ARRIVAL_TIME_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.estArrivalTimeIntentKey";

  public static final String LIMIT_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.limitIntentKey";

  public static final String FEE_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.paypal.dailog.feeIntentKey";


  /**
   * Bind extra from com.talvidor.library.trade.funds.talvidor.paypal.dailog.WithdrawConfirmDialog.getArguments() into class field.
   */
  public static void bind(WithdrawConfirmDialog withdrawConfirmDialog) {
    // Arguments exist only if setArguments was called, as newInstance does; without them the
    // method returns and changes nothing.
    Bundle bundle = withdrawConfirmDialog.getArguments();
    if (bundle == null) {
      return;
    }
    // Both tests are needed to skip a key whose stored value is null; either way the setter for
    // that field is not called.
    if (bundle.containsKey(AMOUNT_INTENT_KEY)
        && bundle.getString(AMOUNT_INTENT_KEY) != null) {
      withdrawConfirmDialog.setAmount(bundle.getString(AMOUNT_INTENT_KEY));
    }
    if (bundle.containsKey(ACCOUNT_INTENT_KEY)
        && bundle.getString(ACCOUNT_INTENT_KEY) != null) {
      withdrawConfirmDialog.setAccount(bundle.getString(ACCOUNT_INTENT_KEY));
    }
    if (bundle.containsKey(EST_ARRIVAL_TIME_INTENT_KEY)
        && bundle.getString(EST_ARRIVAL_TIME_INTENT_KEY) != null) {
      withdrawConfirmDialog.setEstTime(bundle.getString(EST_ARRIVAL_TIME_INTENT_KEY));
    }
    if (bundle.containsKey(LIMIT_INTENT_KEY)
        && bundle.getString(LIMIT_INTENT_KEY) != null) {
      withdrawConfirmDialog.setLimit(bundle.getString(LIMIT_INTENT_KEY));
    }
    if (bundle.containsKey(FEE_INTENT_KEY)
        && bundle.getString(FEE_INTENT_KEY) != null) {
      withdrawConfirmDialog.setFee(bundle.getString(FEE_INTENT_KEY));
    }
  }

  /**
   * Generate a new instance of class com.talvidor.library.trade.funds.talvidor.paypal.dailog.WithdrawConfirmDialog
   */
  public static WithdrawConfirmDialog newInstance(String amount, String account, String estTime, String limit, String fee) {
    // The dialog gets its values only through its arguments here, so bind must run on this
    // instance before the setters have taken effect.
    WithdrawConfirmDialog withdrawConfirmDialog = new WithdrawConfirmDialog();
    withdrawConfirmDialog.setArguments(getBundleFrom(amount, account, estTime, limit, fee));
    return withdrawConfirmDialog;
  }

  /**
   * Create a bundle mArgument which is used for com.talvidor.library.trade.funds.talvidor.paypal.dailog.WithdrawConfirmDialog
   */
  public static Bundle getBundleFrom(String amount, String account, String estTime, String limit, String fee) {
    // Example: getBundleFrom(null, "acct", null, "500", null) stores just the account and limit
    // keys, so bind afterwards calls only setAccount and setLimit.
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
    if (fee != null) {
      mArgument.putString(FEE_INTENT_KEY, fee);
    }
    return mArgument;
  }
}
