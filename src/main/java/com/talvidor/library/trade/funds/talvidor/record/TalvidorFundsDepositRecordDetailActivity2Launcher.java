/*
 * Builds the Intent that opens TalvidorFundsDepositRecordDetailActivity2 and unpacks that Intent's
 * extras into the started activity. getIntentFrom puts a transfer id, an AccountInfo, a
 * DepositMessage and, in one overload, an isFirst flag under fixed keys, leaving out any null
 * argument. startActivity and startForResult wrap getIntentFrom and return silently on a null
 * Context or Activity. bind runs on the started activity, reads each extra and calls the matching
 * setter only for values that are present and non-null.
 */
package com.talvidor.library.trade.funds.talvidor.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.DepositMessage;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Launcher for com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2
 *
 */
public final class TalvidorFundsDepositRecordDetailActivity2Launcher {

  /**
   * The first three keys are plain strings rather than package-qualified names, so any Intent
   * carrying extras with these names feeds bind as well.
   */
  public static final String M_ID_INTENT_KEY = "transfer_id";

  public static final String M_ACCOUNT_INFO_INTENT_KEY = "sec_account_id";

  public static final String M_OPERATION_MESSAGE_INTENT_KEY = "deposit_msg";

  public static final String IS_FIRST_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.record.isFirstIntentKey";

  /**
   * Bind extra from TalvidorFundsDepositRecordDetailActivity2.getIntent().getExtra() into class field.
   */
  public static void bind(TalvidorFundsDepositRecordDetailActivity2 talvidorFundsDepositRecordDetailActivity2) {
    if (talvidorFundsDepositRecordDetailActivity2 == null) {
      return;
    }
    Intent intent = talvidorFundsDepositRecordDetailActivity2.getIntent();
    // bind checks the activity for null but not the Intent; each extra is then tested for both
    // presence and a non-null value.
    if (intent.hasExtra(M_ID_INTENT_KEY)
        && intent.getStringExtra(M_ID_INTENT_KEY) != null) {
      talvidorFundsDepositRecordDetailActivity2.setTransferId(intent.getStringExtra(M_ID_INTENT_KEY));
    }
    if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY)
        && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      // The value is read as a Serializable and cast, so an extra stored under this key with a
      // different type throws ClassCastException here.
      talvidorFundsDepositRecordDetailActivity2.setAccountInfo((AccountInfo) intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
    }
    if (intent.hasExtra(M_OPERATION_MESSAGE_INTENT_KEY)
        && intent.getSerializableExtra(M_OPERATION_MESSAGE_INTENT_KEY) != null) {
      talvidorFundsDepositRecordDetailActivity2.setDepositConfig((DepositMessage) intent.getSerializableExtra(M_OPERATION_MESSAGE_INTENT_KEY));
    }
    if (intent.hasExtra(IS_FIRST_INTENT_KEY)
            && intent.getSerializableExtra(IS_FIRST_INTENT_KEY) != null) {
      // isFirst is sent as a boxed Boolean, so putExtra picks the Serializable overload, which
      // matches this getSerializableExtra read and the Boolean cast.
      talvidorFundsDepositRecordDetailActivity2.setShouldShowHint((Boolean) intent.getSerializableExtra(IS_FIRST_INTENT_KEY));
    }
  }

  /**
   * @return an intent used to launch class com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2
   */
  public static Intent getIntentFrom(Context context, String transferId, AccountInfo accountInfo, DepositMessage depositMessage,Boolean isFirst) {
    // The Intent targets the activity class explicitly, so the Context only supplies the package
    // to launch from.
    Intent intent = new Intent(context, TalvidorFundsDepositRecordDetailActivity2.class);
    if (transferId != null) {
      intent.putExtra(M_ID_INTENT_KEY, transferId);
    }
    if (accountInfo != null) {
      intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (depositMessage != null) {
      intent.putExtra(M_OPERATION_MESSAGE_INTENT_KEY, depositMessage);
    }
    if (isFirst != null) {
      // When isFirst is null the flag is left out, and bind never calls setShouldShowHint, so the
      // activity keeps its default.
      intent.putExtra(IS_FIRST_INTENT_KEY, isFirst);
    }
    return intent;
  }

  /**
   * Launch class com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2
   */
  public static void startActivity(Context context, String transferId, AccountInfo accountInfo,
                                   DepositMessage depositMessage,Boolean isFirst) {
    // A null Context ends the call with no launch and no error reported to the caller.
    if (context == null) {
      return;
    }
    Intent intent = getIntentFrom(context, transferId, accountInfo, depositMessage,isFirst);
    context.startActivity(intent);
  }


  /**
   * Launch class com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2
   */
  public static void startForResult(Activity activity, String transferId,
                                    AccountInfo accountInfo, DepositMessage depositMessage,
                                    Boolean isFirst,
                                    int requestCode) {
    if (activity == null) {
      return;
    }
    Intent intent = getIntentFrom(activity, transferId, accountInfo, depositMessage,isFirst);
    // The requestCode comes back with the result to this activity's onActivityResult, letting the
    // caller tell this launch apart from others.
    activity.startActivityForResult(intent, requestCode);
  }


  /**
   * @return an intent used to launch class com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2
   */
  public static Intent getIntentFrom(Context context, String transferId, AccountInfo accountInfo, DepositMessage depositMessage) {
    // This overload never writes the isFirst key, so an activity opened through it gets no
    // setShouldShowHint call from bind.
    Intent intent = new Intent(context, TalvidorFundsDepositRecordDetailActivity2.class);
    if (transferId != null) {
      intent.putExtra(M_ID_INTENT_KEY, transferId);
    }
    if (accountInfo != null) {
      intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (depositMessage != null) {
      intent.putExtra(M_OPERATION_MESSAGE_INTENT_KEY, depositMessage);
    }
    return intent;
  }

  /**
   * Launch class com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2
   */
  public static void startActivity(Context context, String transferId, AccountInfo accountInfo,
                                   DepositMessage depositMessage) {
    if (context == null) {
      return;
    }
    // Delegates to the four-argument getIntentFrom, so the flag extra is absent from the launched
    // Intent.
    Intent intent = getIntentFrom(context, transferId, accountInfo, depositMessage);
    context.startActivity(intent);
  }


  /**
   * Launch class com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2
   */
  public static void startForResult(Activity activity, String transferId,
                                    AccountInfo accountInfo, DepositMessage depositMessage,
                                    int requestCode) {
    if (activity == null) {
      return;
    }
    // Same as the overload above, but without the isFirst extra; a null Activity likewise cancels
    // the launch.
    Intent intent = getIntentFrom(activity, transferId, accountInfo, depositMessage);
    activity.startActivityForResult(intent, requestCode);
  }

}
