/*
 * Builds Intents that open WefolioOrderDetailActivity with an account, an order id and a page
 * flag, and later copies those extras back onto the activity. Callers use startActivity or
 * getIntentFrom to write the extras under the public keys below. The activity then calls bind to
 * read them back with the same keys, so a key renamed on only one side is silently lost.
 */
package com.talvidor.trade.wefolio.us.ui.detail;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class WefolioOrderDetailActivityLauncher {
  
  
  
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.detail.accountInfoIntentKey";

  public static final String WEFOLIO_ORDER_ID_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.detail.wefolioOrderIdIntentKey";

  public static final String WEFOLIO_PAGE_EXIST_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.detail.wefolioPageExistIntentKey";
  
  /**
   * An extra that is absent or holds null is skipped, so its setter is not called and the activity
   * keeps its own default; a null activity returns at once.
   */
  public static void bind(WefolioOrderDetailActivity activity) {
    if(activity==null) return;
    
    Intent intent = activity.getIntent();
    
    if(intent.hasExtra(ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY)!=null) {
      activity.setAccountInfo((AccountInfo)intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
    }
    
    if(intent.hasExtra(WEFOLIO_ORDER_ID_INTENT_KEY) && intent.getStringExtra(WEFOLIO_ORDER_ID_INTENT_KEY)!=null) {
      activity.setWefolioOrderId(intent.getStringExtra(WEFOLIO_ORDER_ID_INTENT_KEY));
    }
    
    // Only the four-argument getIntentFrom stores this flag. For an Intent built by the
    // three-argument form, hasExtra is false and setFromAddPage is not called.
    if(intent.hasExtra(WEFOLIO_PAGE_EXIST_INTENT_KEY)) {
      activity.setFromAddPage(intent.getBooleanExtra(WEFOLIO_PAGE_EXIST_INTENT_KEY, false));
    }
  }
  
  public static Intent getIntentFrom(Context context, AccountInfo accountInfo, String wefolioOrderId, boolean wefolioPageExist) {
    Intent intent = new Intent(context, WefolioOrderDetailActivity.class);
    
    if(accountInfo!=null) {
      intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }

    if(wefolioOrderId!=null) {
      intent.putExtra(WEFOLIO_ORDER_ID_INTENT_KEY, wefolioOrderId);
    }
    intent.putExtra(WEFOLIO_PAGE_EXIST_INTENT_KEY, wefolioPageExist);
    return intent;
  }

  /**
   * A null context launches nothing and returns without error; otherwise the four-argument Intent
   * is used.
   */
  public static void startActivity(Context context, AccountInfo accountInfo, String wefolioOrderId, boolean exist) {
    if(context==null) return;
    
    context.startActivity(getIntentFrom(context, accountInfo,wefolioOrderId,exist));
  }

  /**
   * Stores no page flag at all, unlike the overload above that always writes it, even when it is
   * false.
   */
  public static Intent getIntentFrom(Context context, AccountInfo accountInfo, String wefolioOrderId) {
    Intent intent = new Intent(context, WefolioOrderDetailActivity.class);

    if(accountInfo!=null) {
      intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }

    if(wefolioOrderId!=null) {
      intent.putExtra(WEFOLIO_ORDER_ID_INTENT_KEY, wefolioOrderId);
    }

    return intent;
  }

  public static void startActivity(Context context, AccountInfo accountInfo, String wefolioOrderId) {
    if(context==null) return;

    context.startActivity(getIntentFrom(context, accountInfo,wefolioOrderId));
  }
}
