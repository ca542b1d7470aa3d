/*
 * Passes a payment-method selection dialog its inputs through the fragment's argument Bundle.
 * newInstance creates the dialog and attaches a Bundle from getBundleFrom, which writes each
 * non-null input under its own key. bind later reads the same keys back and calls the matching
 * setter on the dialog. The key constants are the only link between writing and reading, so a key
 * renamed on one side must be renamed on the other. Inputs left null are never written, so bind
 * skips their setters and the dialog keeps whatever it already holds.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog;

import android.os.Bundle;

public final class PaymentMethodSelectDialogLauncher {
  public static final String CUR_SELECT_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.curSelectIntentKey";

  public static final String RECURRING_BUYING_POWER_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.recurringBuyingPowerIntentKey";

  public static final String ACH_ACCT_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.achAcctIntentKey";

  public static final String CURRENCY_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.currencyIntentKey";

  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.mAccountInfoIntentKey";

  public static final String M_IS_CRYPTO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.mIsCryptoIntentKey";

  public static final String SUPPORT_A_C_H_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.supportACHIntentKey";

  /**
   * Returns without touching the dialog when no arguments were attached. For each object value,
   * the setter runs only when the key is present and its value is non-null.
   */
  public static void bind(PaymentMethodSelectDialog fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      return;
    }

    if (args.containsKey(CUR_SELECT_INTENT_KEY) && args.getSerializable(CUR_SELECT_INTENT_KEY) != null) {
      fragment.setPaymentOption((com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.FundSource) args.getSerializable(CUR_SELECT_INTENT_KEY));
    }
    if (args.containsKey(RECURRING_BUYING_POWER_INTENT_KEY) && args.getString(RECURRING_BUYING_POWER_INTENT_KEY) != null) {
      fragment.setBuyingPowerText(args.getString(RECURRING_BUYING_POWER_INTENT_KEY));
    }
    if (args.containsKey(ACH_ACCT_INTENT_KEY) && args.getSerializable(ACH_ACCT_INTENT_KEY) != null) {
      fragment.setLinkedCard((com.talvidor.library.tradenetwork.bean.AchAccount) args.getSerializable(ACH_ACCT_INTENT_KEY));
    }
    if (args.containsKey(CURRENCY_INTENT_KEY) && args.getString(CURRENCY_INTENT_KEY) != null) {
      fragment.setCurrencyCode(args.getString(CURRENCY_INTENT_KEY));
    }
    if (args.containsKey(M_ACCOUNT_INFO_INTENT_KEY) && args.getSerializable(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      // Serializable values are cast back to their expected classes, so a value of another class
      // stored under one of these keys would throw ClassCastException here.
      fragment.setAccountInfo((com.talvidor.library.tradenetwork.bean.AccountInfo) args.getSerializable(M_ACCOUNT_INFO_INTENT_KEY));
    }
    // The Boolean given to newInstance as isProcessing is stored under this key as a Serializable
    // and comes back through setProcessing.
    if (args.containsKey(M_IS_CRYPTO_INTENT_KEY) && args.getSerializable(M_IS_CRYPTO_INTENT_KEY) != null) {
      fragment.setProcessing((java.lang.Boolean) args.getSerializable(M_IS_CRYPTO_INTENT_KEY));
    }
    // Only the key's presence is tested, because a primitive boolean cannot be null. A Bundle
    // built by getBundleFrom always holds this key, so setCanAddCard runs for every dialog made
    // through newInstance.
    if (args.containsKey(SUPPORT_A_C_H_INTENT_KEY)) {
      fragment.setCanAddCard(args.getBoolean(SUPPORT_A_C_H_INTENT_KEY));
    }
  }

  /**
   * The arguments are attached before the instance is returned, so a later bind call can read
   * them.
   */
  public static PaymentMethodSelectDialog newInstance(
      com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.FundSource paymentOption,
      java.lang.String buyingPowerText, com.talvidor.library.tradenetwork.bean.AchAccount achAccount,
      java.lang.String currencyCode, com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      java.lang.Boolean isProcessing, boolean canAddCard) {
    PaymentMethodSelectDialog fragment = new PaymentMethodSelectDialog();
    fragment.setArguments(getBundleFrom(paymentOption, buyingPowerText, achAccount, currencyCode, accountInfo, isProcessing, canAddCard));
    return fragment;
  }

  public static Bundle getBundleFrom(
      com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.FundSource paymentOption,
      java.lang.String buyingPowerText, com.talvidor.library.tradenetwork.bean.AchAccount achAccount,
      java.lang.String currencyCode, com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      java.lang.Boolean isProcessing, boolean canAddCard) {
    Bundle args = new Bundle();
    if (paymentOption != null) {
      args.putSerializable(CUR_SELECT_INTENT_KEY, paymentOption);
    }
    if (buyingPowerText != null) {
      args.putString(RECURRING_BUYING_POWER_INTENT_KEY, buyingPowerText);
    }
    if (achAccount != null) {
      args.putSerializable(ACH_ACCT_INTENT_KEY, achAccount);
    }
    if (currencyCode != null) {
      args.putString(CURRENCY_INTENT_KEY, currencyCode);
    }
    if (accountInfo != null) {
      args.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (isProcessing != null) {
      args.putSerializable(M_IS_CRYPTO_INTENT_KEY, isProcessing);
    }
    // This value is written unconditionally, unlike the nullable inputs above, so false is stored
    // explicitly rather than left out.
    args.putBoolean(SUPPORT_A_C_H_INTENT_KEY, canAddCard);
    return args;
  }
}
