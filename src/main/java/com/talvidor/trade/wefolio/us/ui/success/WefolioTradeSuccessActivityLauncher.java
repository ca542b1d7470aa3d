/*
 * Builds Intents that open WefolioTradeSuccessActivity with up to six extras: account, order id,
 * source wefolio id, ticker holdings list, tab id and biz id. Later, bind copies them back onto
 * the activity. The three getIntentFrom overloads take longer argument lists in turn: the
 * five-argument form stops at orderItems, the six-argument form adds tabId, and the seven-argument
 * form adds bizId. Each startActivity wrapper forwards to the overload with the same arguments. An
 * extra that was never written is missing at bind time, and its setter is skipped, so both sides
 * must keep using the shared key constants.
 */
package com.talvidor.trade.wefolio.us.ui.success;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;

public final class WefolioTradeSuccessActivityLauncher {
  
  
  
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.success.accountInfoIntentKey";

  public static final String WEFOLIO_ORDER_ID_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.success.wefolioOrderIdIntentKey";

  public static final String SOURCE_WEFOLIO_ID_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.success.sourceWefolioIdIntentKey";

  public static final String WEFOLIO_TICKER_LIST_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.success.wefolioTickerListIntentKey";

  public static final String WEALTH_TAB_ID_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.success.wealthTabIdIntentKey";

  public static final String WEALTH_BIZ_ID_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.success.wealthBizIdIntentKey";
  
  /**
   * Reads each extra only when it is present and non-null, so the activity keeps its own default
   * for anything the caller left out. A null activity returns at once.
   */
  public static void bind(WefolioTradeSuccessActivity activity) {
    if(activity==null) return;
    
    Intent intent = activity.getIntent();
    
    if(intent.hasExtra(ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY)!=null) {
      activity.setAccountInfo((AccountInfo)intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
    }
    
    if(intent.hasExtra(WEFOLIO_ORDER_ID_INTENT_KEY) && intent.getStringExtra(WEFOLIO_ORDER_ID_INTENT_KEY)!=null) {
      activity.setWefolioOrderId(intent.getStringExtra(WEFOLIO_ORDER_ID_INTENT_KEY));
    }
    
    // The source wefolio id stored by getIntentFrom is passed to setTipText rather than to an id
    // setter.
    if(intent.hasExtra(SOURCE_WEFOLIO_ID_INTENT_KEY) && intent.getStringExtra(SOURCE_WEFOLIO_ID_INTENT_KEY)!=null) {
      activity.setTipText(intent.getStringExtra(SOURCE_WEFOLIO_ID_INTENT_KEY));
    }
    
    // The list was stored as a Serializable ArrayList, so it comes back through
    // getSerializableExtra and is cast to the holdings list type before being handed to
    // setOrderItems.
    if(intent.hasExtra(WEFOLIO_TICKER_LIST_INTENT_KEY) && intent.getSerializableExtra(WEFOLIO_TICKER_LIST_INTENT_KEY)!=null) {
      activity.setOrderItems((ArrayList<com.talvidor.wefolio.model.WefolioTickerHolding>)intent.getSerializableExtra(WEFOLIO_TICKER_LIST_INTENT_KEY));
    }
    
    if(intent.hasExtra(WEALTH_TAB_ID_INTENT_KEY) && intent.getStringExtra(WEALTH_TAB_ID_INTENT_KEY)!=null) {
      activity.setTabId(intent.getStringExtra(WEALTH_TAB_ID_INTENT_KEY));
    }
    
    if(intent.hasExtra(WEALTH_BIZ_ID_INTENT_KEY) && intent.getStringExtra(WEALTH_BIZ_ID_INTENT_KEY)!=null) {
      activity.setBizId(intent.getStringExtra(WEALTH_BIZ_ID_INTENT_KEY));
    }
  }
  
  /**
   * The seven-argument form is the only one that writes the biz id. Null arguments are left out of
   * the Intent rather than stored as null extras.
   */
  public static Intent getIntentFrom(Context context, AccountInfo accountInfo, String wefolioOrderId, String sourceWefolioId, ArrayList<com.talvidor.wefolio.model.WefolioTickerHolding> orderItems, String tabId, String bizId) {
    Intent intent = new Intent(context, WefolioTradeSuccessActivity.class);
    
    if(accountInfo!=null) {
      intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    
    if(wefolioOrderId!=null) {
      intent.putExtra(WEFOLIO_ORDER_ID_INTENT_KEY, wefolioOrderId);
    }
    
    if(sourceWefolioId!=null) {
      intent.putExtra(SOURCE_WEFOLIO_ID_INTENT_KEY, sourceWefolioId);
    }
    
    // An empty list is still stored, so bind passes an empty list to setOrderItems; only a null
    // list is skipped.
    if(orderItems!=null) {
      intent.putExtra(WEFOLIO_TICKER_LIST_INTENT_KEY, orderItems);
    }
    
    if(tabId!=null) {
      intent.putExtra(WEALTH_TAB_ID_INTENT_KEY, tabId);
    }
    
    if(bizId!=null) {
      intent.putExtra(WEALTH_BIZ_ID_INTENT_KEY, bizId);
    }
    return intent;
  }
  
  /**
   * Does nothing when context is null; otherwise it launches with the Intent from the matching
   * seven-argument getIntentFrom.
   */
  public static void startActivity(Context context, AccountInfo accountInfo, String wefolioOrderId, String sourceWefolioId, ArrayList<com.talvidor.wefolio.model.WefolioTickerHolding> orderItems, String tabId, String bizId) {
    if(context==null) return;
    
    context.startActivity(getIntentFrom(context, accountInfo,wefolioOrderId,sourceWefolioId,orderItems,tabId,bizId));
  }
  
  /**
   * Same as the seven-argument form without bizId, so bind never calls setBizId for an Intent
   * built here.
   */
  public static Intent getIntentFrom(Context context, AccountInfo accountInfo, String wefolioOrderId, String sourceWefolioId, ArrayList<com.talvidor.wefolio.model.WefolioTickerHolding> orderItems, String tabId) {
    Intent intent = new Intent(context, WefolioTradeSuccessActivity.class);
    
    if(accountInfo!=null) {
      intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    
    if(wefolioOrderId!=null) {
      intent.putExtra(WEFOLIO_ORDER_ID_INTENT_KEY, wefolioOrderId);
    }
    
    if(sourceWefolioId!=null) {
      intent.putExtra(SOURCE_WEFOLIO_ID_INTENT_KEY, sourceWefolioId);
    }
    
    if(orderItems!=null) {
      intent.putExtra(WEFOLIO_TICKER_LIST_INTENT_KEY, orderItems);
    }
    
    if(tabId!=null) {
      intent.putExtra(WEALTH_TAB_ID_INTENT_KEY, tabId);
    }
    return intent;
  }
  
  public static void startActivity(Context context, AccountInfo accountInfo, String wefolioOrderId, String sourceWefolioId, ArrayList<com.talvidor.wefolio.model.WefolioTickerHolding> orderItems, String tabId) {
    if(context==null) return;
    
    context.startActivity(getIntentFrom(context, accountInfo,wefolioOrderId,sourceWefolioId,orderItems,tabId));
  }
  
  /**
   * Writes only account, order id, source id and holdings, so bind leaves both the tab id and the
   * biz id unset.
   */
  public static Intent getIntentFrom(Context context, AccountInfo accountInfo, String wefolioOrderId, String sourceWefolioId, ArrayList<com.talvidor.wefolio.model.WefolioTickerHolding> orderItems) {
    Intent intent = new Intent(context, WefolioTradeSuccessActivity.class);
    
    if(accountInfo!=null) {
      intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    
    if(wefolioOrderId!=null) {
      intent.putExtra(WEFOLIO_ORDER_ID_INTENT_KEY, wefolioOrderId);
    }
    
    if(sourceWefolioId!=null) {
      intent.putExtra(SOURCE_WEFOLIO_ID_INTENT_KEY, sourceWefolioId);
    }
    
    if(orderItems!=null) {
      intent.putExtra(WEFOLIO_TICKER_LIST_INTENT_KEY, orderItems);
    }
    return intent;
  }
  
  /**
   * Launch path for callers that have no tab or biz id; a null context returns without launching
   * anything.
   */
  public static void startActivity(Context context, AccountInfo accountInfo, String wefolioOrderId, String sourceWefolioId, ArrayList<com.talvidor.wefolio.model.WefolioTickerHolding> orderItems) {
    if(context==null) return;
    
    context.startActivity(getIntentFrom(context, accountInfo,wefolioOrderId,sourceWefolioId,orderItems));
  }
}
