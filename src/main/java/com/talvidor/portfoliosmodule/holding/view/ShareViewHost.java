/*
 * Gives share-list views access to the host's header, portfolio and trade views, the
 * portfolio-enabled flag, and the host context and activity.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.app.Activity;
import android.content.Context;

public interface ShareViewHost {
    IShareHeaderView getHeaderView();
    ISharePortfolioView getPortfolioView();
    IShareTradeView getTradeView();
    boolean isPortfolioEnabled();
    Context getHostContext();
    Activity getHostActivity();
}
