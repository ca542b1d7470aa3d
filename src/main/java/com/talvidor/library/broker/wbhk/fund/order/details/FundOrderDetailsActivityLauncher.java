/*
 * Opens FundOrderDetailsActivity with an int and an optional String in its Intent. getIntentFrom
 * writes them, startActivity launches the Intent from a non-null Context, and bind reads them back
 * in the started activity. The int from brokerId goes to setAccountId and the orderId string to
 * setRegionCode.
 */
package com.talvidor.library.broker.wbhk.fund.order.details;

import android.content.Context;
import android.content.Intent;

public final class FundOrderDetailsActivityLauncher {
  public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.details.brokerIdIntentKey";

  public static final String ORDER_ID_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.details.orderIdIntentKey";

  /**
   * Each setter runs only when its extra exists. A null orderId is never written, so in that case
   * setRegionCode is not called.
   */
  public static void bind(FundOrderDetailsActivity target) {
    if (target == null) {
      return;
    }
    Intent extra = target.getIntent();
    if (extra.hasExtra(BROKER_ID_INTENT_KEY)) {
      target.setAccountId(extra.getIntExtra(BROKER_ID_INTENT_KEY, 0));
    }
    if (extra.hasExtra(ORDER_ID_INTENT_KEY) && extra.getStringExtra(ORDER_ID_INTENT_KEY) != null) {
      target.setRegionCode(extra.getStringExtra(ORDER_ID_INTENT_KEY));
    }
  }

  public static Intent getIntentFrom(Context context, int brokerId, String orderId) {
    Intent extra = new Intent(context, FundOrderDetailsActivity.class);
    // The int extra is always written, so bind finds it in every Intent built here, even when
    // brokerId is 0.
    extra.putExtra(BROKER_ID_INTENT_KEY, brokerId);
    if (orderId != null) {
      extra.putExtra(ORDER_ID_INTENT_KEY, orderId);
    }
    return extra;
  }

  public static void startActivity(Context target, int brokerId, String orderId) {
    if (target == null) {
      return;
    }
    target.startActivity(getIntentFrom(target, brokerId, orderId));
  }
}
