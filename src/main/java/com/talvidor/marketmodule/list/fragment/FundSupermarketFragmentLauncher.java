/*
 * Moves the fund supermarket's region id through fragment arguments. newInstance and getBundleFrom
 * store it under REGION_ID_INTENT_KEY, and bind copies it back onto the fragment.
 */
package com.talvidor.marketmodule.list.fragment;

import android.os.Bundle;

/**
 * Builds the arguments of FundSupermarketFragment: the region id, under the key its readArguments
 * reads.
 */
public final class FundSupermarketFragmentLauncher {
   public static final String REGION_ID_INTENT_KEY = "bundle_key_param_region_id";

   public static void bind(FundSupermarketFragment target) {
      Bundle bundle = target.getArguments();
      if (bundle == null) {
         return;
      }
      // With no arguments or no key, bind leaves the fragment's region id as it was. A fragment
      // from newInstance(3) gets 3.
      if (bundle.containsKey(REGION_ID_INTENT_KEY)) {
         target.setRegionId(bundle.getInt(REGION_ID_INTENT_KEY));
      }
   }

   public static FundSupermarketFragment newInstance(int regionId) {
      FundSupermarketFragment fragment = new FundSupermarketFragment();
      fragment.setArguments(getBundleFrom(regionId));
      return fragment;
   }

   public static Bundle getBundleFrom(int regionId) {
      Bundle bundle = new Bundle();
      bundle.putInt(REGION_ID_INTENT_KEY, regionId);
      return bundle;
   }
}
