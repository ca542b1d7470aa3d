/*
 * Packs and unpacks the launch arguments of MarketTechnicalDetailFragment. newInstance builds the
 * fragment with a Bundle from getBundleFrom, and bind, called with that fragment, copies each
 * present, non-null string back into a fragment setter. The two methods use the same literal keys,
 * so a key changed in one place must be changed in the other.
 */
package com.talvidor.marketmodule.list.view.technical.details;

import android.os.Bundle;

public final class MarketTechnicalDetailFragmentLauncher {
 /**
  * The constants hold the same text as the literal keys used in bind and getBundleFrom; those
  * methods do not read the constants.
  */
 public static final String GROUP_ID_INTENT_KEY = "groupId";
 public static final String NAME_INTENT_KEY = "key_exchange_detail_title";
 public static final String REGION_ID_INTENT_KEY = "regionId";
 public static final String RANK_TYPE_INTENT_KEY = "rankType";
 public static final String TYPE_INTENT_KEY = "tabId";
 public static void bind(MarketTechnicalDetailFragment fragment) {
  Bundle arguments = fragment.getArguments();
  // A fragment created without arguments keeps all its fields unchanged.
  if (arguments == null) {
   return;
  }

  // The "groupId" value goes to setTickerId.
  if (arguments.containsKey("groupId") && arguments.getString("groupId") != null) {
   fragment.setTickerId(arguments.getString("groupId"));
  }

  if (arguments.containsKey("key_exchange_detail_title") && arguments.getString("key_exchange_detail_title") != null) {
   fragment.setTitle(arguments.getString("key_exchange_detail_title"));
  }

  // "regionId" feeds setMarket and "tabId" feeds setRegion, so the argument names of getBundleFrom
  // do not match the setters they reach.
  if (arguments.containsKey("regionId") && arguments.getString("regionId") != null) {
   fragment.setMarket(arguments.getString("regionId"));
  }

  if (arguments.containsKey("tabId") && arguments.getString("tabId") != null) {
   fragment.setRegion(arguments.getString("tabId"));
  }

  // The "rankType" value goes to setSource.
  if (arguments.containsKey("rankType") && arguments.getString("rankType") != null) {
   fragment.setSource(arguments.getString("rankType"));
  }

 }

 public static MarketTechnicalDetailFragment newInstance(String groupId, String title, String regionId, String tabId, String rankType) {
  MarketTechnicalDetailFragment fragment = new MarketTechnicalDetailFragment();
  fragment.setArguments(getBundleFrom(groupId, title, regionId, tabId, rankType));
  return fragment;
 }

 public static Bundle getBundleFrom(String groupId, String title, String regionId, String tabId, String rankType) {
  Bundle bundle = new Bundle();
  // Null values are left out of the Bundle, so bind leaves the matching fragment field untouched.
  if (groupId != null) {
   bundle.putString("groupId", groupId);
  }

  if (title != null) {
   bundle.putString("key_exchange_detail_title", title);
  }

  if (regionId != null) {
   bundle.putString("regionId", regionId);
  }

  if (tabId != null) {
   bundle.putString("tabId", tabId);
  }

  if (rankType != null) {
   bundle.putString("rankType", rankType);
  }

  return bundle;
 }
}
