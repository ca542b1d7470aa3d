/*
 * Writes a deposit page and an account into an Intent's extras, and reads them back onto a
 * LiteDepositContainerActivity through its setters. addIntentParams fills the intent that starts
 * the activity, and bind reads the activity's own intent.
 */
package com.talvidor.lite.deposit.ui.deposit;

import android.content.Intent;

public final class LiteDepositContainerActivityLauncher {
  public static final String PAGE_INTENT_KEY = "com.talvidor.lite.deposit.ui.deposit.pageIntentKey";

  public static final String ACCOUNT_INFO_INTENT_KEY = "account";

  /**
   * A null activity returns at once, and absent or null extras are skipped, leaving those activity
   * fields as they were.
   */
  public static void bind(LiteDepositContainerActivity target) {
    if (target == null) return;
    Intent intent = target.getIntent();
    // The page is applied before the account, so setDepositType runs before this bind calls
    // setAccount.
    if (intent.hasExtra(PAGE_INTENT_KEY) && intent.getSerializableExtra(PAGE_INTENT_KEY) != null) {
      target.setDepositType((com.talvidor.lite.deposit.ui.deposit.viewmodel.DepositPage)intent.getSerializableExtra(PAGE_INTENT_KEY));
    }
    if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) != null) {
      target.setAccount((com.talvidor.library.tradenetwork.bean.AccountInfo)intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
    }
  }

  /**
   * Changes and returns the same intent, so calls can be chained. A null intent comes back as
   * null, and a null page or account is not written.
   */
  public static Intent addIntentParams(Intent intent,
      com.talvidor.lite.deposit.ui.deposit.viewmodel.DepositPage page,
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo) {
    if (intent == null) return intent;
    if (page != null) {
      intent.putExtra(PAGE_INTENT_KEY, page);
    }
    if (accountInfo != null) {
      intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    return intent;
  }
}
