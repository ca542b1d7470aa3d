/*
 * Packs and unpacks the launch arguments of MarketTechnicalDetailListFragment. newInstance stores
 * up to three strings through getBundleFrom, and bind copies each present, non-null one back into
 * a setter on the fragment.
 */
package com.talvidor.marketmodule.list.view.technical.details;

import android.os.Bundle;

public final class MarketTechnicalDetailListFragmentLauncher {
 public static final String RANK_TYPE_INTENT_KEY = "rankType";
 public static final String REGION_ID_INTENT_KEY = "regionId";
 public static final String TYPE_INTENT_KEY = "groupType";
 public static void bind(MarketTechnicalDetailListFragment fragment) {
  Bundle arguments = fragment.getArguments();
  // With no arguments, bind returns and the fragment keeps its defaults.
  if (arguments == null) {
   return;
  }

  if (arguments.containsKey("regionId") && arguments.getString("regionId") != null) {
   fragment.setExchangeCode(arguments.getString("regionId"));
  }

  // "groupType" feeds setSortOrder and "rankType" feeds setSelectedTabId, so the key names differ
  // from the setters they reach.
  if (arguments.containsKey("groupType") && arguments.getString("groupType") != null) {
   fragment.setSortOrder(arguments.getString("groupType"));
  }

  if (arguments.containsKey("rankType") && arguments.getString("rankType") != null) {
   fragment.setSelectedTabId(arguments.getString("rankType"));
  }

 }

 public static MarketTechnicalDetailListFragment newInstance(String regionId, String groupType, String rankType) {
  MarketTechnicalDetailListFragment fragment = new MarketTechnicalDetailListFragment();
  fragment.setArguments(getBundleFrom(regionId, groupType, rankType));
  return fragment;
 }

 public static Bundle getBundleFrom(String regionId, String groupType, String rankType) {
  Bundle bundle = new Bundle();
  // Null arguments are not stored, and bind then skips the matching setter.
  if (regionId != null) {
   bundle.putString("regionId", regionId);
  }

  if (groupType != null) {
   bundle.putString("groupType", groupType);
  }

  if (rankType != null) {
   bundle.putString("rankType", rankType);
  }

  return bundle;
 }
}
