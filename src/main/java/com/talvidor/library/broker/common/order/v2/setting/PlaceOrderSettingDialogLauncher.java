/*
 * Packs the arguments for a PlaceOrderSettingDialog into a Bundle and unpacks them back onto the
 * dialog. newInstance builds the dialog with getBundleFrom's bundle as its arguments. bind, called
 * on the dialog later, reads each key that is present and passes its value to the matching setter,
 * so keys left out keep the dialog's own defaults.
 */
package com.talvidor.library.broker.common.order.v2.setting;

import android.os.Bundle;

import com.talvidor.core.framework.bean.TickerBase;

public final class PlaceOrderSettingDialogLauncher {
  public static final String M_BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.setting.mBrokerIdIntentKey";
  public static final String M_TICKER_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.setting.mTickerIntentKey";
  public static final String CAN_SWITCH_MODE_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.setting.canSwitchModeIntentKey";
  public static final String IS_SUPPORT_DAY_TRADE_MODE_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.setting.isSupportDayTradeModeIntentKey";
  /**
   * Does nothing when the dialog has no arguments. The ticker is skipped both when its key is
   * absent and when its stored value is null, so setAccountInfo never receives null from here.
   */
  public static void bind(PlaceOrderSettingDialog target) {
    Bundle bundle = target.getArguments();
    if (bundle == null) return;
    if (bundle.containsKey(M_BROKER_ID_INTENT_KEY)) {
      target.setTradeStyle(
        bundle.getInt(M_BROKER_ID_INTENT_KEY));
    }
    if (bundle.containsKey(M_TICKER_INTENT_KEY) && bundle.getSerializable(M_TICKER_INTENT_KEY) != null) {
      target.setAccountInfo(
        (TickerBase) bundle.getSerializable(M_TICKER_INTENT_KEY));
    }
    if (bundle.containsKey(CAN_SWITCH_MODE_INTENT_KEY)) {
      target.setUiStyleEnabled(
        bundle.getBoolean(CAN_SWITCH_MODE_INTENT_KEY));
    }
    if (bundle.containsKey(IS_SUPPORT_DAY_TRADE_MODE_INTENT_KEY)) {
      target.setButtonStyleAllowed(
        bundle.getBoolean(IS_SUPPORT_DAY_TRADE_MODE_INTENT_KEY));
    }
  }

  public static PlaceOrderSettingDialog newInstance(int brokerId, TickerBase mTicker, boolean canSwitchMode, boolean isSupportDayTradeMode) {
    PlaceOrderSettingDialog fragment = new PlaceOrderSettingDialog();
    fragment.setArguments(getBundleFrom(brokerId, mTicker, canSwitchMode, isSupportDayTradeMode));
    return fragment;
  }

  public static Bundle getBundleFrom(int brokerId, TickerBase mTicker, boolean canSwitchMode, boolean isSupportDayTradeMode) {
    Bundle bundle = new Bundle();
    bundle.putInt(M_BROKER_ID_INTENT_KEY, brokerId);
    // Leaving the key out for a null ticker makes bind skip setAccountInfo. The other three values
    // are always written, so bind always applies them to a dialog made by newInstance.
    if (mTicker != null) {
      bundle.putSerializable(M_TICKER_INTENT_KEY, mTicker);
    }
    bundle.putBoolean(CAN_SWITCH_MODE_INTENT_KEY, canSwitchMode);
    bundle.putBoolean(IS_SUPPORT_DAY_TRADE_MODE_INTENT_KEY, isSupportDayTradeMode);
    return bundle;
  }
}
