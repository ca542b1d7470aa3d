/*
 * Builds the intent for WbAccountAccountTypeActivityV7 and copies its extras back into the
 * activity. getIntentFrom stores the account, the PDT flag and the account name under fixed keys,
 * adding each one only when it is non-null. bind, called on the started activity, reads each key
 * back and calls the matching setter only when a value is present, so a missing extra leaves the
 * activity's own value untouched.
 */
package com.talvidor.library.broker.talvidor.account.detail;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class WbAccountAccountTypeActivityV7Launcher {
  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mAccountInfoIntentKey";

  public static final String M_ISPDT_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mIspdtIntentKey";

  public static final String M_ACCOUNT_NAME_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.detail.mAccountNameIntentKey";

  public static void bind(WbAccountAccountTypeActivityV7 activity) {
    if (activity == null) {
      return;
    }

    Intent intent = activity.getIntent();

    // The account arrives as a deserialized copy, not the object the caller passed in.
    if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      activity.setAccount((AccountInfo)intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
    }

    if (intent.hasExtra(M_ISPDT_INTENT_KEY) && intent.getSerializableExtra(M_ISPDT_INTENT_KEY) != null) {
      activity.setPdtStatus((Boolean)intent.getSerializableExtra(M_ISPDT_INTENT_KEY));
    }

    if (intent.hasExtra(M_ACCOUNT_NAME_INTENT_KEY) && intent.getStringExtra(M_ACCOUNT_NAME_INTENT_KEY) != null) {
      activity.setAccountTypeText(intent.getStringExtra(M_ACCOUNT_NAME_INTENT_KEY));
    }
  }

  public static Intent getIntentFrom(Context context, AccountInfo account,
      Boolean isPdt, String accessName) {
    Intent intent = new Intent(context, WbAccountAccountTypeActivityV7.class);
    if (account != null) {
      intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, account);
    }

    // isPdt is a Boolean object, so Java overload resolution picks the Serializable putExtra over
    // the boolean one; this is why bind reads it back with getSerializableExtra.
    if (isPdt != null) {
      intent.putExtra(M_ISPDT_INTENT_KEY, isPdt);
    }

    // This value reaches the activity through setAccountTypeText.
    if (accessName != null) {
      intent.putExtra(M_ACCOUNT_NAME_INTENT_KEY, accessName);
    }

    return intent;
  }

  public static void startActivity(Context context, AccountInfo account, Boolean isPdt,
      String accessName) {
    // A null context starts nothing instead of throwing.
    if (context == null) {
      return;
    }

    context.startActivity(getIntentFrom(context, account, isPdt, accessName));
  }
}
