/*
 * Fixes SingleStrategy's one-leg logic to a sold put, with put type and direction, sign -1 and a
 * fixed type. These values steer how the base class clones and loads the leg. Texts come from
 * resources, and the label image depends on the theme. Built beans carry the strategy tag
 * "SingleShortPuts".
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class SingleShortPutStrategy extends SingleStrategy implements StrategyDefinition {
    /**
     * Calls SingleStrategy's getName directly, so this key is "Single", not
     * "SingleShortPuts".
     */
    @Override
    public String getStrategyKey() {
        return super.getName();
    }

    @Override
    public String getSignText() {
        // Gives "put-1", the put type followed by sign -1.
        return String.format("%s%s", getCallOrPutType(), getSign());
    }

    @Override
    public String getTitle() {
        return BaseApplication.getResString(R.string.OT_DTJY_2_1052);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1065);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1066);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getResString(com.talvidor.core.R.string.icon_strategy_single_short_put);
    }

    @Override
    public String getLabel() {
        // The dark theme picks the first address and the light theme the second.
        return ThemeUtils.isDarkThemeActive() ? "https://wbstatic.webullfintech.com/v0/app/adb8c8669ccd4acf97d29699b0d53ecc.png" : "https://wbstatic.webullfintech.com/v0/app/9f6e70b30345434092d6d002409cb4ab.png";
    }

    @Override
    public String getDefaultDirection() {
        // Used by buildStrategyWithStrike in place of the requested direction, because isFixedType
        // is true.
        return "put";
    }

    @Override
    public int getSign() {
        // Becomes the action of the leg cloned in cloneLegWithAction, so the submitted leg is a
        // sold put.
        return -1;
    }

    @Override
    public String getName() {
        return "SingleShortPuts";
    }

    @Override
    public String getShortName() {
        return "shortPuts";
    }

    @Override
    public int getSortOrder() {
        // Sorts ahead of the short call (4) and after the two long strategies (1 and 2).
        return 3;
    }

    @Override
    public String getCallOrPutType() {
        return "put";
    }

    @Override
    public boolean isFixedType() {
        return true;
    }

    @Override
    public String getOutlook() {
        return "bullishAndNeutral";
    }

    @Override
    public String getMaxLoss() {
        return "Substantial";
    }

    @Override
    public boolean isSingleExpiry() {
        return true;
    }

    @Override
    public String getMaxProfit() {
        return "Limited";
    }
}
