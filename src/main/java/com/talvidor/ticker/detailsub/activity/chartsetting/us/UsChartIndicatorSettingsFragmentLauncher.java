/*
 * Creates UsChartIndicatorSettingsFragment instances whose arguments carry the crypto flag, and
 * copies that flag back onto a fragment through setCrypto. newInstance stores it via
 * getBundleFrom; bind reads it back.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us;

import android.os.Bundle;

public final class UsChartIndicatorSettingsFragmentLauncher {
   public static final String IS_CRYPTO_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.chartsetting.us.isCryptoIntentKey";

   /**
    * With no arguments or no key, setCrypto is never called and the fragment keeps its own value.
    */
   public static void bind(UsChartIndicatorSettingsFragment target) {
      Bundle extras = target.getArguments();
      if (extras == null) {
         return;
      }

      if (extras.containsKey(IS_CRYPTO_INTENT_KEY)) {
         target.setCrypto(extras.getBoolean(IS_CRYPTO_INTENT_KEY));
      }
   }

   public static UsChartIndicatorSettingsFragment newInstance(boolean isCrypto) {
      UsChartIndicatorSettingsFragment target = new UsChartIndicatorSettingsFragment();
      target.setArguments(getBundleFrom(isCrypto));
      return target;
   }

   public static Bundle getBundleFrom(boolean isCrypto) {
      Bundle bundle = new Bundle();
      bundle.putBoolean(IS_CRYPTO_INTENT_KEY, isCrypto);
      return bundle;
   }
}
