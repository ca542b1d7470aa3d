/*
 * Builds and reads the argument bundle for StopLossConfirmDialog. The bundle carries an account,
 * order fields and two orders as serializable values under fixed keys. newInstance creates the
 * dialog with a bundle from getBundleFrom, which leaves out every null argument. bind reads each
 * key back from the dialog and calls the matching setter only when the key is present and its
 * value is non-null, so absent values leave the dialog's fields unchanged.
 */
package com.talvidor.library.broker.common.order.v2.combination;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.trade.order.common.OrderFields;

public final class StopLossConfirmDialogLauncher {
  /**
   * The writer and the reader use the same key constants, so a value is found only under the key
   * it was stored with.
   */
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.combination.accountInfoIntentKey";

  public static final String FIELDS_OBJ_V2_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.combination.fieldsObjV2IntentKey";

  public static final String LMT_PROFIT_ORDER_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.combination.lmtProfitOrderIntentKey";

  public static final String STOP_LOSS_ORDER_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.combination.stopLossOrderIntentKey";

  public static void bind(StopLossConfirmDialog target) {
    Bundle bundle = target.getArguments();
    // A dialog created without arguments gets no setter calls.
    if (bundle == null)
      return;
    if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY)) {
      // The stored value must be of the setter's type, or the cast throws ClassCastException.
      Object object = bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY);
      if (object != null)
        target.setAccountInfo((AccountInfo)object);
    }
    if (bundle.containsKey(FIELDS_OBJ_V2_INTENT_KEY)) {
      Object object = bundle.getSerializable(FIELDS_OBJ_V2_INTENT_KEY);
      if (object != null)
        target.setFieldsObjV2((OrderFields)object);
    }
    if (bundle.containsKey(LMT_PROFIT_ORDER_INTENT_KEY)) {
      Object object = bundle.getSerializable(LMT_PROFIT_ORDER_INTENT_KEY);
      if (object != null)
        target.setLmtProfitOrder((TradeOrder)object);
    }
    if (bundle.containsKey(STOP_LOSS_ORDER_INTENT_KEY)) {
      Object object = bundle.getSerializable(STOP_LOSS_ORDER_INTENT_KEY);
      if (object != null)
        target.setStopLossOrder((TradeOrder)object);
    }
  }

  public static StopLossConfirmDialog newInstance(AccountInfo accountInfo,
                                           OrderFields fieldsObjV2, TradeOrder lmtProfitOrder, TradeOrder stopLossOrder) {
    StopLossConfirmDialog target = new StopLossConfirmDialog();
    Bundle bundle = getBundleFrom(accountInfo, fieldsObjV2, lmtProfitOrder, stopLossOrder);
    target.setArguments(bundle);
    return target;
  }

  /**
   * Passing all nulls yields an empty bundle, for which bind sets nothing.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo,
                                           OrderFields fieldsObjV2, TradeOrder lmtProfitOrder, TradeOrder stopLossOrder) {
    Bundle bundle = new Bundle();
    if (accountInfo !=null)
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    if (fieldsObjV2 !=null)
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    if (lmtProfitOrder !=null)
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, lmtProfitOrder);
    if (stopLossOrder !=null)
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, stopLossOrder);
    return bundle;
  }
}
