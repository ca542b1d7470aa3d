/*
 * Hands a recurring-order confirmation dialog its data through the fragment's argument Bundle.
 * getBundleFrom writes each non-null input under a key, newInstance attaches that Bundle to a new
 * dialog, and bind reads the keys back into the dialog's setters. Every input here is an object
 * and may be null; a null is never written, and bind then skips that setter. The account-info and
 * ACH-account keys hold the same strings as the matching keys in
 * PaymentMethodSelectDialogLauncher, so both dialogs store those values under identical names.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog;

import android.os.Bundle;

public final class RecurringOrderConfirmDialogLauncher {
  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.mAccountInfoIntentKey";

  public static final String M_FIELDS_OBJ_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.mFieldsObjIntentKey";

  public static final String M_TICKER_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.mTickerIntentKey";

  public static final String M_ORDER_DATE_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.mOrderDateIntentKey";

  public static final String ACH_ACCT_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.achAcctIntentKey";

  public static final String M_TRADE_WEFOLIO_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.mTradeWefolioInfoIntentKey";

  /**
   * Does nothing when the dialog has no arguments. Otherwise each setter runs only if its key is
   * present and its value is non-null. With an empty Bundle, such as one built from all-null
   * inputs, no setter is called at all.
   */
  public static void bind(RecurringOrderConfirmDialog fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      return;
    }

    // Each Serializable is cast to the class its setter expects, so a value of another class under
    // one of these keys would throw ClassCastException at the cast.
    if (args.containsKey(M_ACCOUNT_INFO_INTENT_KEY) && args.getSerializable(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      fragment.setNameInfo((com.talvidor.library.tradenetwork.bean.AccountInfo) args.getSerializable(M_ACCOUNT_INFO_INTENT_KEY));
    }
    if (args.containsKey(M_FIELDS_OBJ_INTENT_KEY) && args.getSerializable(M_FIELDS_OBJ_INTENT_KEY) != null) {
      fragment.setFields((com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringOrderRequest) args.getSerializable(M_FIELDS_OBJ_INTENT_KEY));
    }
    if (args.containsKey(M_TICKER_INTENT_KEY) && args.getSerializable(M_TICKER_INTENT_KEY) != null) {
      fragment.setTicker((com.talvidor.core.framework.bean.TickerBase) args.getSerializable(M_TICKER_INTENT_KEY));
    }
    // The display name given to newInstance is stored as a String under the order-date key and
    // returned through setDisplayName. getString yields null when no String is mapped under the
    // key, so this check also skips a value of another type.
    if (args.containsKey(M_ORDER_DATE_INTENT_KEY) && args.getString(M_ORDER_DATE_INTENT_KEY) != null) {
      fragment.setDisplayName(args.getString(M_ORDER_DATE_INTENT_KEY));
    }
    if (args.containsKey(ACH_ACCT_INTENT_KEY) && args.getSerializable(ACH_ACCT_INTENT_KEY) != null) {
      fragment.setBankAccount((com.talvidor.library.tradenetwork.bean.AchAccount) args.getSerializable(ACH_ACCT_INTENT_KEY));
    }
    if (args.containsKey(M_TRADE_WEFOLIO_INFO_INTENT_KEY) && args.getSerializable(M_TRADE_WEFOLIO_INFO_INTENT_KEY) != null) {
      fragment.setWefolio((com.talvidor.wefolio.model.WefolioInfo) args.getSerializable(M_TRADE_WEFOLIO_INFO_INTENT_KEY));
    }
  }

  public static RecurringOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo nameInfo,
      com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringOrderRequest fields,
      com.talvidor.core.framework.bean.TickerBase ticker, java.lang.String displayName,
      com.talvidor.library.tradenetwork.bean.AchAccount bankAccount, com.talvidor.wefolio.model.WefolioInfo wefolioInfo) {
    RecurringOrderConfirmDialog fragment = new RecurringOrderConfirmDialog();
    // The dialog's arguments come only from getBundleFrom, so both paths store the same keys and
    // skip the same nulls.
    fragment.setArguments(getBundleFrom(nameInfo, fields, ticker, displayName, bankAccount, wefolioInfo));
    return fragment;
  }

  /**
   * This method is public, so the same argument Bundle can be built without creating a dialog.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo nameInfo,
      com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringOrderRequest fields,
      com.talvidor.core.framework.bean.TickerBase ticker, java.lang.String displayName,
      com.talvidor.library.tradenetwork.bean.AchAccount bankAccount, com.talvidor.wefolio.model.WefolioInfo wefolioInfo) {
    Bundle args = new Bundle();
    if (nameInfo != null) {
      args.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, nameInfo);
    }
    if (fields != null) {
      args.putSerializable(M_FIELDS_OBJ_INTENT_KEY, fields);
    }
    if (ticker != null) {
      args.putSerializable(M_TICKER_INTENT_KEY, ticker);
    }
    if (displayName != null) {
      args.putString(M_ORDER_DATE_INTENT_KEY, displayName);
    }
    if (bankAccount != null) {
      args.putSerializable(ACH_ACCT_INTENT_KEY, bankAccount);
    }
    if (wefolioInfo != null) {
      args.putSerializable(M_TRADE_WEFOLIO_INFO_INTENT_KEY, wefolioInfo);
    }
    return args;
  }
}
