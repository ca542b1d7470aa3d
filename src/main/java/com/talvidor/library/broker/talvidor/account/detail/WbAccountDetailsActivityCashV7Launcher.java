/*
 * Builds the intent for WbAccountDetailsActivityCashV7 and later copies its extras into that
 * activity. getIntentFrom stores the account and four display strings under fixed keys, skipping
 * any that are null. bind, called on the started activity, reads each value back and calls its
 * setter only if the value is present, so omitted values keep the activity's defaults. The key
 * strings are identical to those in WbAccountDetailsActivityV7Launcher, so an intent built by
 * either launcher names its extras the same way.
 */
package com.talvidor.library.broker.talvidor.account.detail;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class WbAccountDetailsActivityCashV7Launcher {
  /**
   * This is the same string used as the account key by the other launchers in this package.
   */
  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mAccountInfoIntentKey";

  public static final String M_NET_ACCOUNT_VALUE_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mNetAccountValueIntentKey";

  public static final String M_OPEN_PL_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mOpenPlIntentKey";

  public static final String M_DAY_PL_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mDayPlIntentKey";

  public static final String M_DAY_PL_RATIO_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mDayPlRatioIntentKey";

  public static void bind(WbAccountDetailsActivityCashV7 activity) {
    if (activity == null) {
      return;
    }

    Intent intent = activity.getIntent();

    // Intent extras are serialized, so the activity receives a deserialized copy of the account,
    // not the caller's object.
    if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      activity.setAccount((AccountInfo)intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
    }

    // The net value goes to setTotalProfitValue.
    if (intent.hasExtra(M_NET_ACCOUNT_VALUE_INTENT_KEY) && intent.getStringExtra(M_NET_ACCOUNT_VALUE_INTENT_KEY) != null) {
      activity.setTotalProfitValue(intent.getStringExtra(M_NET_ACCOUNT_VALUE_INTENT_KEY));
    }

    // The open P/L string goes to setTotalProfitRatio; callers must keep the parameter order
    // netValue, openPl, dayPl, dayPlRatio for each string to reach its intended setter.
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
   * Nulls are simply left out, so bind sees hasExtra false for them and skips the setter.
   */
  public static Intent getIntentFrom(Context context, AccountInfo account,
      String netValue, String openPl, String dayPl, String dayPlRatio) {
    Intent intent = new Intent(context, WbAccountDetailsActivityCashV7.class);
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
