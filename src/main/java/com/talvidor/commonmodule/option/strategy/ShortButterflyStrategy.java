/*
 * Describes the short butterfly as fixed answers to the strategy queries: sort position 17, sign
 * -1, a fixed "call" type, outlook "bullishAndBearish", and limited maximum loss and profit. Its
 * title, intro, description and icon text come from string resources. Its strategy key is the
 * ButterflyStrategy name, the same key the long variant returns, so the two differ in sign,
 * outlook and text.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

/**
 * 期权策略：卖出蝶式
 */

public class ShortButterflyStrategy extends ButterflyStrategy implements StrategyDefinition {
    @Override
    public String getName() {
        return "ShortButterfly";
    }

    @Override
    public String getStrategyKey() {
        // Returns the parent ButterflyStrategy key, not the "ShortButterfly" returned by getName
        // above.
        return super.getName();
    }

    @Override
    public String getShortName() {
        return "shortButterfly";
    }

    @Override
    public int getSortOrder() {
        // Sorts right after the long butterfly, which returns 16.
        return 17;
    }

    @Override
    public String getSignText() {
        // Built from getSign, so the text here is "-1".
        return String.valueOf(getSign());
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1043);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1047);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1048);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_butterfly_short);
    }

    @Override
    public String getLabel() {
        // Picks one of two label images, depending on whether the dark theme is active.
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/0d6a9473394d442892ef5647eb8b8c46.png" : "https://static.example/v0/app/465e34e11dc24176996b8d0b94746f3d.png";
    }

    @Override
    public int getSign() {
        return -1;
    }

    @Override
    public String getCallOrPutType() {
        // Fixed to "call", whereas the long variant asks getStrategyType.
        return "call";
    }

    @Override
    public boolean usesCustomBaseStrike() {
        return true;
    }

    @Override
    public String getOutlook() {
        return "bullishAndBearish";
    }

    @Override
    public String getMaxLoss() {
        return "Limited";
    }

    @Override
    public String getMaxProfit() {
        return "Limited";
    }
}
