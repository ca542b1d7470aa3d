/*
 * Builds the intent for WbAccountTradeBusinessActivityV7 and copies its two extras, the account
 * and an option level string, back into the activity. getIntentFrom adds each extra only when it
 * is non-null. bind, called on the started activity, calls a setter only for values that are
 * present.
 */
package com.talvidor.library.broker.talvidor.account.detail;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class WbAccountTradeBusinessActivityV7Launcher {
  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mAccountInfoIntentKey";

  public static final String M_OPTION_LEVEL_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mOptionLevelIntentKey";

  public static void bind(WbAccountTradeBusinessActivityV7 activity) {
    if (activity == null) {
      return;
    }

    Intent intent = activity.getIntent();

    if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      activity.setAccountInfo((AccountInfo)intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
    }

    // The option level reaches the activity through setOptionExtraText.
    if (intent.hasExtra(M_OPTION_LEVEL_INTENT_KEY) && intent.getStringExtra(M_OPTION_LEVEL_INTENT_KEY) != null) {
      activity.setOptionExtraText(intent.getStringExtra(M_OPTION_LEVEL_INTENT_KEY));
    }
  }

  public static Intent getIntentFrom(Context context, AccountInfo account,
      String optionLevel) {
    Intent intent = new Intent(context, WbAccountTradeBusinessActivityV7.class);
    if (account != null) {
      intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, account);
    }

    if (optionLevel != null) {
      intent.putExtra(M_OPTION_LEVEL_INTENT_KEY, optionLevel);
    }

    return intent;
  }

  public static void startActivity(Context context, AccountInfo account, String optionLevel) {
    // A null context starts nothing instead of throwing.
    if (context == null) {
      return;
    }

    context.startActivity(getIntentFrom(context, account, optionLevel));
  }
}
