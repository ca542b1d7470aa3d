/*
 * Builds the intent for WbAccountDetailsActivityV7 and later copies its extras into that activity.
 * getIntentFrom stores the account plus net value, open P/L, day P/L and day P/L ratio strings
 * under fixed keys, skipping nulls. bind, called on the started activity, reads each key back and
 * calls the matching setter only when a value is present, so unset values keep the activity's
 * defaults. The account reaches the activity through setAccountInfo, unlike the cash launcher,
 * which uses setAccount.
 */
package com.talvidor.library.broker.talvidor.account.detail;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class WbAccountDetailsActivityV7Launcher {
  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mAccountInfoIntentKey";

  public static final String M_NET_ACCOUNT_VALUE_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mNetAccountValueIntentKey";

  public static final String M_OPEN_PL_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mOpenPlIntentKey";

  public static final String M_DAY_PL_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mDayPlIntentKey";

  public static final String M_DAY_PL_RATIO_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mDayPlRatioIntentKey";

  public static void bind(WbAccountDetailsActivityV7 activity) {
    if (activity == null) {
      return;
    }

    Intent intent = activity.getIntent();

    // The account arrives as a deserialized copy, so changes made to it in the activity do not
    // reach the caller's object.
    if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      activity.setAccountInfo((AccountInfo)intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
    }

    if (intent.hasExtra(M_NET_ACCOUNT_VALUE_INTENT_KEY) && intent.getStringExtra(M_NET_ACCOUNT_VALUE_INTENT_KEY) != null) {
      activity.setTotalProfitValue(intent.getStringExtra(M_NET_ACCOUNT_VALUE_INTENT_KEY));
    }

    // The open P/L string goes to setTotalProfitRatio and the day P/L strings go to the day
    // setters; the mapping depends only on parameter order.
    if (intent.hasExtra(M_OPEN_PL_INTENT_KEY) && intent.getStringExtra(M_OPEN_PL_INTENT_KEY) != null) {
      activity.setTotalProfitRatio(intent.getStringExtra(M_OPEN_PL_INTENT_KEY));
    }

    if (intent.hasExtra(M_DAY_PL_INTENT_KEY) && intent.getStringExtra(M_DAY_PL_INTENT_KEY) != null) {
      activity.setDayProfitValue(intent.getStringExtra(M_DAY_PL_INTENT_KEY));
    }

    if (intent.hasExtra(M_DAY_PL_RATIO_INTENT_KEY) && intent.getStringExtra(M_DAY_PL_RATIO_INTENT_KEY) != null) {
      activity.setDayProfitRatio(intent.getStringExtra(M_DAY_PL_RATIO_INTENT_KEY));
    }
  }

  /**
   * Every argument except context may be null; a null one is left out of the intent rather than
   * stored as a null extra.
   */
  public static Intent getIntentFrom(Context context, AccountInfo account,
      String netValue, String openPl, String dayPl, String dayPlRatio) {
    Intent intent = new Intent(context, WbAccountDetailsActivityV7.class);
    if (account != null) {
      intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, account);
    }

    if (netValue != null) {
      intent.putExtra(M_NET_ACCOUNT_VALUE_INTENT_KEY, netValue);
    }

    if (openPl != null) {
      intent.putExtra(M_OPEN_PL_INTENT_KEY, openPl);
    }

    if (dayPl != null) {
      intent.putExtra(M_DAY_PL_INTENT_KEY, dayPl);
    }

    if (dayPlRatio != null) {
      intent.putExtra(M_DAY_PL_RATIO_INTENT_KEY, dayPlRatio);
    }

    return intent;
  }

  public static void startActivity(Context context, AccountInfo account, String netValue,
      String openPl, String dayPl, String dayPlRatio) {
    // A null context starts nothing instead of throwing.
    if (context == null) {
      return;
    }

    context.startActivity(getIntentFrom(context, account, netValue, openPl, dayPl, dayPlRatio));
  }
}
