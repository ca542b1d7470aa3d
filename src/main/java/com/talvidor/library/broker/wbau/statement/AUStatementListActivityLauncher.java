/*
 * Builds and reads the Intent for AUStatementListActivity. getIntentFrom puts an optional
 * AccountInfo and a statement type under fixed extra keys, and startActivity launches that Intent.
 * bind copies any present, non-null extras back into the activity through its setters.
 */
package com.talvidor.library.broker.wbau.statement;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class AUStatementListActivityLauncher {
  /**
   * These are the same key strings the fragment launcher uses, so activity extras and fragment
   * arguments share names.
   */
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbau.statement.accountInfoIntentKey";

  public static final String TYPE_INTENT_KEY = "com.talvidor.library.broker.wbau.statement.typeIntentKey";

  public static void bind(AUStatementListActivity activity) {
    if (activity == null) {
      return;
    }
    Intent intent = activity.getIntent();
    // Each extra is applied only when it exists and is non-null, so absent values leave the
    // activity's current fields unchanged.
    if ((intent.hasExtra(ACCOUNT_INFO_INTENT_KEY)) && (intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) != null)) {
      activity.setAccountInfo((AccountInfo)intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
    }
    if ((intent.hasExtra(TYPE_INTENT_KEY)) && (intent.getStringExtra(TYPE_INTENT_KEY) != null)) {
      activity.setStatementType(intent.getStringExtra(TYPE_INTENT_KEY));
    }
  }

  public static Intent getIntentFrom(Context context, AccountInfo accountInfo, String type) {
    Intent intent = new Intent(context, AUStatementListActivity.class);
    // Null arguments are not written at all, and bind treats them as absent.
    if (accountInfo != null) {
      intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (type != null) {
      intent.putExtra(TYPE_INTENT_KEY, type);
    }
    return intent;
  }

  public static void startActivity(Context context, AccountInfo accountInfo, String type) {
    // A null context makes this a no-op instead of throwing.
    if (context == null) {
      return;
    }
    context.startActivity(getIntentFrom(context, accountInfo, type));
  }
}
