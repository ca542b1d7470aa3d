/*
 * Packs four optional strings into a MarketExchangeFragment's arguments and copies them back
 * through its setters. newInstance stores them with getBundleFrom, and bind reads them. The group
 * id goes to setExchangeType, the name to setExchangeTitle, the region id to setExchangeCode, and
 * the rank key, stored under "tabId", to setRankKey.
 */
package com.talvidor.marketmodule.list.fragment;

import android.os.Bundle;

public final class MarketExchangeFragmentLauncher {
   public static final String GROUP_ID_INTENT_KEY = "groupId";
   public static final String NAME_INTENT_KEY = "key_exchange_detail_title";
   public static final String REGION_ID_INTENT_KEY = "regionId";
   public static final String RANK_TYPE_INTENT_KEY = "tabId";

   /**
    * Returns at once when there are no arguments. Otherwise each setter is called only when its
    * key holds a non-null string.
    */
   public static void bind(MarketExchangeFragment target) {
      Bundle bundle = target.getArguments();
      if (bundle == null) {
         return;
      }
      if (bundle.containsKey(GROUP_ID_INTENT_KEY) && bundle.getString(GROUP_ID_INTENT_KEY) != null) {
         target.setExchangeType(bundle.getString(GROUP_ID_INTENT_KEY));
      }
      if (bundle.containsKey(NAME_INTENT_KEY) && bundle.getString(NAME_INTENT_KEY) != null) {
         target.setExchangeTitle(bundle.getString(NAME_INTENT_KEY));
      }
      if (bundle.containsKey(REGION_ID_INTENT_KEY) && bundle.getString(REGION_ID_INTENT_KEY) != null) {
         target.setExchangeCode(bundle.getString(REGION_ID_INTENT_KEY));
      }
      if (bundle.containsKey(RANK_TYPE_INTENT_KEY) && bundle.getString(RANK_TYPE_INTENT_KEY) != null) {
         target.setRankKey(bundle.getString(RANK_TYPE_INTENT_KEY));
      }
   }

   public static MarketExchangeFragment newInstance(String groupId, String name, String regionId, String rankKey) {
      MarketExchangeFragment fragment = new MarketExchangeFragment();
      fragment.setArguments(MarketExchangeFragmentLauncher.getBundleFrom(groupId, name, regionId, rankKey));
      return fragment;
   }

   /**
    * Only non-null values are written, so a null parameter leaves its key absent and bind skips
    * that setter.
    */
   public static Bundle getBundleFrom(String groupId, String name, String regionId, String rankKey) {
      Bundle bundle = new Bundle();
      if (groupId != null) {
         bundle.putString(GROUP_ID_INTENT_KEY, groupId);
      }
      if (name != null) {
         bundle.putString(NAME_INTENT_KEY, name);
      }
      if (regionId != null) {
         bundle.putString(REGION_ID_INTENT_KEY, regionId);
      }
      if (rankKey != null) {
         bundle.putString(RANK_TYPE_INTENT_KEY, rankKey);
      }
      return bundle;
   }
}
