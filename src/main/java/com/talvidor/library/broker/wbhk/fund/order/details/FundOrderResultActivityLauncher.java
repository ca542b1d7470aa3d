/*
 * Opens FundOrderResultActivity carrying an int and an optional FundOrderInfo. getIntentFrom
 * stores them as extras, startActivity starts the activity from a non-null Context, and bind
 * restores the values through setTradeType and setFundOrderInfo. The broker key string is the same
 * as in FundOrderDetailsActivityLauncher, so both activities read the int under one extra name.
 */
package com.talvidor.library.broker.wbhk.fund.order.details;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.FundOrderInfo;

public final class FundOrderResultActivityLauncher {
  public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.details.brokerIdIntentKey";

  public static final String FUND_ORDER_INFO_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.details.fundOrderInfoIntentKey";

  public static void bind(FundOrderResultActivity target) {
    if (target == null) {
      return;
    }
    Intent extra = target.getIntent();
    if (extra.hasExtra(BROKER_ID_INTENT_KEY)) {
      target.setTradeType(extra.getIntExtra(BROKER_ID_INTENT_KEY, 0));
    }
    // A null FundOrderInfo is never put into the Intent, so this test leaves the activity's order
    // info unset. Otherwise the stored Serializable is cast back, which needs it to be a
    // FundOrderInfo.
    if (extra.hasExtra(FUND_ORDER_INFO_INTENT_KEY) && extra.getSerializableExtra(FUND_ORDER_INFO_INTENT_KEY) != null) {
      target.setFundOrderInfo((FundOrderInfo) extra.getSerializableExtra(FUND_ORDER_INFO_INTENT_KEY));
    }
  }

  public static Intent getIntentFrom(Context context, int brokerId, FundOrderInfo fundOrderInfo) {
    Intent extra = new Intent(context, FundOrderResultActivity.class);
    // brokerId is written whatever its value, so bind calls setTradeType for every Intent built by
    // getIntentFrom.
    extra.putExtra(BROKER_ID_INTENT_KEY, brokerId);
    if (fundOrderInfo != null) {
      extra.putExtra(FUND_ORDER_INFO_INTENT_KEY, fundOrderInfo);
    }
    return extra;
  }

  public static void startActivity(Context target, int brokerId, FundOrderInfo fundOrderInfo) {
    if (target == null) {
      return;
    }
    target.startActivity(getIntentFrom(target, brokerId, fundOrderInfo));
  }
}
