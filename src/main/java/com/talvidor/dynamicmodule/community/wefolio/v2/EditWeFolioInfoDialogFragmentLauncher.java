/*
 * Builds EditWeFolioInfoDialogFragment instances with their inputs packed into a Bundle, and later
 * unpacks that Bundle into the fragment's setters. Each newInstance overload creates the fragment,
 * gets its Bundle from the getBundleFrom overload with the same parameters, and attaches it with
 * setArguments. bind reads the same three keys back. The key constants are the shared contract
 * between the writing side and the reading side, so changing one changes both. bind only finds
 * something to read once arguments have been attached.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData;

public final class EditWeFolioInfoDialogFragmentLauncher {
  /**
   * Stored as a String, not a boolean; bind hands the value to setShowShareToCommunity unchanged.
   */
  public static final String SHOW_SHARE_TO_COMMUNITY_INTENT_KEY = "key_show_share_to_community";

  public static final String CURRENT_WEFOLIO_DATA_INTENT_KEY = "current_wefolio_data";

  public static final String WEFOLIO_PARAM_DATA_INTENT_KEY = "wefolio_param_data";

  /**
   * Copies each argument found in the Bundle into the fragment. A key is applied only when it
   * exists and maps to a non-null value, so an absent or null argument leaves the fragment's field
   * as it was. With no arguments at all, as after the no-argument newInstance, nothing is set.
   */
  public static void bind(EditWeFolioInfoDialogFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      return;
    }
    if (args.containsKey(SHOW_SHARE_TO_COMMUNITY_INTENT_KEY) && args.getString(SHOW_SHARE_TO_COMMUNITY_INTENT_KEY) != null) {
      target.setShowShareToCommunity(args.getString(SHOW_SHARE_TO_COMMUNITY_INTENT_KEY));
    }
    if (args.containsKey(CURRENT_WEFOLIO_DATA_INTENT_KEY) && args.getSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY) != null) {
      // The ticker data was written with putSerializable, so it is read back the same way and
      // cast; a value of another type under this key would throw at this cast.
      target.setTickerListData((WefolioTickerListData) args.getSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY));
    }
    if (args.containsKey(WEFOLIO_PARAM_DATA_INTENT_KEY) && args.getString(WEFOLIO_PARAM_DATA_INTENT_KEY) != null) {
      target.setJumpUrl(args.getString(WEFOLIO_PARAM_DATA_INTENT_KEY));
    }
  }

  public static EditWeFolioInfoDialogFragment newInstance(String showShareToCommunity, WefolioTickerListData tickerListData,
      String jumpUrl) {
    EditWeFolioInfoDialogFragment target = new EditWeFolioInfoDialogFragment();
    Bundle args = getBundleFrom(showShareToCommunity, tickerListData, jumpUrl);
    target.setArguments(args);
    return target;
  }

  /**
   * Null parameters are skipped, not stored, so bind later sees that key as absent. For example,
   * getBundleFrom("1", null, "u") yields a Bundle with two keys and no ticker data.
   */
  public static Bundle getBundleFrom(String showShareToCommunity, WefolioTickerListData tickerListData, String jumpUrl) {
    Bundle args = new Bundle();
    if (showShareToCommunity != null) {
      args.putString(SHOW_SHARE_TO_COMMUNITY_INTENT_KEY, showShareToCommunity);
    }
    if (tickerListData != null) {
      args.putSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY, tickerListData);
    }
    if (jumpUrl != null) {
      args.putString(WEFOLIO_PARAM_DATA_INTENT_KEY, jumpUrl);
    }

    return args;
  }

  /**
   * The shorter overloads follow the same pattern with a subset of the three arguments; an
   * argument an overload does not take never appears in its Bundle.
   */
  public static EditWeFolioInfoDialogFragment newInstance(String showShareToCommunity, WefolioTickerListData tickerListData) {
    EditWeFolioInfoDialogFragment target = new EditWeFolioInfoDialogFragment();
    Bundle args = getBundleFrom(showShareToCommunity, tickerListData);
    target.setArguments(args);
    return target;
  }

  public static Bundle getBundleFrom(String showShareToCommunity, WefolioTickerListData tickerListData) {
    Bundle args = new Bundle();
    if (showShareToCommunity != null) {
      args.putString(SHOW_SHARE_TO_COMMUNITY_INTENT_KEY, showShareToCommunity);
    }
    if (tickerListData != null) {
      args.putSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY, tickerListData);
    }

    return args;
  }

  public static EditWeFolioInfoDialogFragment newInstance(String showShareToCommunity, String jumpUrl) {
    EditWeFolioInfoDialogFragment target = new EditWeFolioInfoDialogFragment();
    Bundle args = getBundleFrom(showShareToCommunity, jumpUrl);
    target.setArguments(args);
    return target;
  }

  public static Bundle getBundleFrom(String showShareToCommunity, String jumpUrl) {
    Bundle args = new Bundle();
    if (showShareToCommunity != null) {
      args.putString(SHOW_SHARE_TO_COMMUNITY_INTENT_KEY, showShareToCommunity);
    }
    if (jumpUrl != null) {
      args.putString(WEFOLIO_PARAM_DATA_INTENT_KEY, jumpUrl);
    }

    return args;
  }

  public static EditWeFolioInfoDialogFragment newInstance(String showShareToCommunity) {
    EditWeFolioInfoDialogFragment target = new EditWeFolioInfoDialogFragment();
    Bundle args = getBundleFrom(showShareToCommunity);
    target.setArguments(args);
    return target;
  }

  public static Bundle getBundleFrom(String showShareToCommunity) {
    Bundle args = new Bundle();
    if (showShareToCommunity != null) {
      args.putString(SHOW_SHARE_TO_COMMUNITY_INTENT_KEY, showShareToCommunity);
    }

    return args;
  }

  public static EditWeFolioInfoDialogFragment newInstance(WefolioTickerListData tickerListData,
      String jumpUrl) {
    EditWeFolioInfoDialogFragment target = new EditWeFolioInfoDialogFragment();
    Bundle args = getBundleFrom(tickerListData, jumpUrl);
    target.setArguments(args);
    return target;
  }

  public static Bundle getBundleFrom(WefolioTickerListData tickerListData, String jumpUrl) {
    Bundle args = new Bundle();
    if (tickerListData != null) {
      args.putSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY, tickerListData);
    }
    if (jumpUrl != null) {
      args.putString(WEFOLIO_PARAM_DATA_INTENT_KEY, jumpUrl);
    }

    return args;
  }

  public static EditWeFolioInfoDialogFragment newInstance(WefolioTickerListData tickerListData) {
    EditWeFolioInfoDialogFragment target = new EditWeFolioInfoDialogFragment();
    Bundle args = getBundleFrom(tickerListData);
    target.setArguments(args);
    return target;
  }

  public static Bundle getBundleFrom(WefolioTickerListData tickerListData) {
    Bundle args = new Bundle();
    if (tickerListData != null) {
      args.putSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY, tickerListData);
    }

    return args;
  }

  /**
   * Unlike the other overloads, this attaches no Bundle, so getArguments returns null and bind
   * returns at once.
   */
  public static EditWeFolioInfoDialogFragment newInstance() {
    return new EditWeFolioInfoDialogFragment();
  }

  /**
   * Returns an empty Bundle; attaching it differs from newInstance() in that bind then finds
   * arguments but no keys.
   */
  public static Bundle getBundleFrom() {
    Bundle args = new Bundle();

    return args;
  }
}
