/*
 * Builds and reads the Intent that opens ProfitTickerAllActivity, carrying an optional AccountInfo
 * under one extra key. getIntentFrom and startActivity write the extra, and bind, called from the
 * activity, reads it back and passes it to setAccount.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.all;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class ProfitTickerAllActivityLauncher {
  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.pl.all.mAccountInfoIntentKey";

  public static void bind(ProfitTickerAllActivity activity) {
    if(activity == null) {
      return;
    }
    Intent intent = activity.getIntent();
    // The account is applied only when the extra exists and is non-null, so setAccount is never
    // called with null and the activity keeps its current account otherwise.
    if(intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      activity.setAccount((com.talvidor.library.tradenetwork.bean.AccountInfo) intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
    }
  }

  public static Intent getIntentFrom(Context context, AccountInfo mAccount) {
    Intent intent = new Intent(context, ProfitTickerAllActivity.class);
    // A null account leaves the extra off, and bind then skips setAccount.
    if(mAccount != null) {
      intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, mAccount);
    }
    return intent;
  }

  public static void startActivity(Context activity, AccountInfo mAccount) {
    if(activity == null) {
      return;
    }
    activity.startActivity(getIntentFrom(activity, mAccount));
  }
}
