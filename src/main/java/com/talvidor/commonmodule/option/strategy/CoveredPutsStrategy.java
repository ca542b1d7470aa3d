/*
 * Describes the covered-put form of the covered-stock strategy by overriding only descriptive
 * values: localized texts and icon, a label image chosen by theme alone, its own names, sort
 * position 6, a fixed put type with sign -1, and outlook and profit/loss labels; leg building and
 * validation come unchanged from CoveredStockStrategy.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class CoveredPutsStrategy extends CoveredStockStrategy implements StrategyDefinition {
    @Override
    public String getStrategyKey() {
        // super.getName() resolves to "CoveredStock", so this key equals the one
        // CoveredCallsStrategy returns.
        return super.getName();
    }

    @Override
    public String getSignText() {
        // Yields "put" through getCallOrPutType.
        return getCallOrPutType();
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1030);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1023);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1024);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_covered_put);
    }

    @Override
    public String getLabel() {
        // Unlike the covered-call variant there is no region branch; the theme alone picks between
        // the two images.
        return (ThemeUtils.isDarkThemeActive()
                ? "https://cdn.example/v0/app/146fd916590e4a8a9c4cd962d9db0261.png"
                : "https://cdn.example/v0/app/b08798dd5dd94c0daa2af98845cb9756.png");
    }

    @Override
    public String getName() {
        return "CoveredPuts";
    }

    @Override
    public String getShortName() {
        return "coveredPuts";
    }

    @Override
    public int getSortOrder() {
        return 6;
    }

    @Override
    public boolean hasCallOrPutOverride() {
        return true;
    }

    @Override
    public String getDefaultCallOrPut() {
        return "put";
    }

    @Override
    public int getSign() {
        // -1 goes with the put type, where the call variant returns 1.
        return -1;
    }

    @Override
    public String getCallOrPutType() {
        return "put";
    }

    @Override
    public String getOutlook() {
        return "bearish";
    }

    @Override
    public String getMaxLoss() {
        return "Unlimited";
    }

    @Override
    public String getMaxProfit() {
        return "Limited";
    }
}
