/*
 * Creates PortfolioMenuDialog with the selected PortfolioInfo serialized into its arguments under
 * WB_PORTFOLIO_INTENT_KEY, and bind reads it back into the dialog through setSelectedPortfolio, so
 * both sides rely on the same key.
 */
package com.talvidor.portfoliosmodule.menu;

import android.os.Bundle;

import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;

public final class PortfolioMenuDialogLauncher {

    public static final String WB_PORTFOLIO_INTENT_KEY = "com.talvidor.portfoliosmodule.menu.wbPortfolioIntentKey";

    public static void bind(PortfolioMenuDialog target) {
        Bundle extras = target.getArguments();
        // A dialog without arguments keeps its current selection.
        if (extras == null) {
            return;
        }

        // A missing or null entry skips setSelectedPortfolio.
        if (extras.containsKey(WB_PORTFOLIO_INTENT_KEY) && extras.getSerializable(WB_PORTFOLIO_INTENT_KEY) != null) {
            target.setSelectedPortfolio((PortfolioInfo) extras.getSerializable(WB_PORTFOLIO_INTENT_KEY));
        }
    }

    public static PortfolioMenuDialog newInstance(PortfolioInfo WBPortfolio) {

        PortfolioMenuDialog fragment = new PortfolioMenuDialog();
        fragment.setArguments(getBundleFrom(WBPortfolio));
        return fragment;
    }

    public static Bundle getBundleFrom(PortfolioInfo WBPortfolio) {
        Bundle intent = new Bundle();

        // A null portfolio gives an empty bundle, which bind then ignores.
        if (WBPortfolio != null) {
            intent.putSerializable(WB_PORTFOLIO_INTENT_KEY, WBPortfolio);
        }
        return intent;
    }
}
