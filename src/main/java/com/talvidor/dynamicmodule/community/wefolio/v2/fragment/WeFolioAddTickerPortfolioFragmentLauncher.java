/*
 * Creates WeFolioAddTickerPortfolioFragment with a PortfolioInfo packed as a Serializable
 * argument, and bind later restores it through setPageInfo. newInstance gets the Bundle from
 * getBundleFrom, which leaves out a null PortfolioInfo. bind then skips the setter, and it returns
 * early when there are no arguments at all.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.fragment;

import android.os.Bundle;

import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;

public final class WeFolioAddTickerPortfolioFragmentLauncher {
  /**
   * A fully qualified string, shared by getBundleFrom when writing and bind when reading.
   */
  public static final String PORTFOLIO_INTENT_KEY = "com.talvidor.dynamicmodule.community.wefolio.v2.fragment.portfolioIntentKey";

  public static void bind(WeFolioAddTickerPortfolioFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      return;
    }
    if (args.containsKey(PORTFOLIO_INTENT_KEY) && args.getSerializable(PORTFOLIO_INTENT_KEY) != null) {
      target.setPageInfo((PortfolioInfo) args.getSerializable(PORTFOLIO_INTENT_KEY));
    }
  }

  public static WeFolioAddTickerPortfolioFragment newInstance(PortfolioInfo pageInfo) {
    WeFolioAddTickerPortfolioFragment target = new WeFolioAddTickerPortfolioFragment();
    Bundle args = getBundleFrom(pageInfo);
    target.setArguments(args);
    return target;
  }

  public static Bundle getBundleFrom(PortfolioInfo pageInfo) {
    Bundle args = new Bundle();
    if (pageInfo != null) {
      args.putSerializable(PORTFOLIO_INTENT_KEY, pageInfo);
    }

    return args;
  }
}
