/*
 * Fixes SingleStrategy's one-leg logic to a sold call, with call type and direction, sign -1 and a
 * fixed type. SingleStrategy reads these values when it clones and loads the leg. Texts come from
 * string resources, and the label image follows the theme. This class does not override
 * isSingleExpiry, so the base class's false applies.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class SingleShortCallStrategy extends SingleStrategy implements StrategyDefinition {
    /**
     * Calls SingleStrategy's getName directly, so this key is "Single", not
     * "SingleShortCalls".
     */
    @Override
    public String getStrategyKey() {
        return super.getName();
    }

    @Override
    public String getSignText() {
        // The negative sign shows in the text: "call" and -1 give "call-1".
        return String.format("%s%s", getCallOrPutType(), getSign());
    }

    @Override
    public String getTitle() {
        return BaseApplication.getResString(R.string.OT_DTJY_2_1053);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1067);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1068);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getResString(com.talvidor.core.R.string.icon_strategy_single_short_call);
    }

    @Override
    public String getLabel() {
        // The dark theme picks the first image address and the light theme the second.
        return ThemeUtils.isDarkThemeActive() ? "https://wbstatic.webullfintech.com/v0/app/a8776d9e99d14a3f97ae1e633b7ada74.png" : "https://wbstatic.webullfintech.com/v0/app/289799fc9ead496b8d9f04f5eb26fa3f.png";
    }

    @Override
    public String getDefaultDirection() {
        // With isFixedType true, this is the direction buildStrategyWithStrike loads, replacing
        // any k or leg text.
        return "call";
    }

    @Override
    public int getSign() {
        // cloneLegWithAction writes -1 as the action of the first submitted leg, marking it as
        // sold.
        return -1;
    }

    @Override
    public String getName() {
        return "SingleShortCalls";
    }

    @Override
    public String getShortName() {
        return "shortCalls";
    }

    @Override
    public int getSortOrder() {
        // Last of the four single strategies; short put comes before it at 3.
        return 4;
    }

    @Override
    public String getCallOrPutType() {
        return "call";
    }

    @Override
    public boolean isFixedType() {
        return true;
    }

    @Override
    public String getOutlook() {
        return "bearishAndNeutral";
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
