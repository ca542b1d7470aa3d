/*
 * Describes the long butterfly as fixed answers to the strategy queries: sort position 16, sign
 * +1, a neutral outlook, and limited maximum loss and profit. Its title, intro, description and
 * icon text come from string resources through BaseApplication.getFormattedString. It builds on
 * ButterflyStrategy, whose name serves as the strategy key, and it takes its call/put type from
 * getStrategyType.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

/**
 * 期权策略：买入蝶式
 */
public class LongButterflyStrategy extends ButterflyStrategy implements StrategyDefinition {
    @Override
    public int getSortOrder() {
        // Places this strategy just before the short butterfly, which returns 17.
        return 16;
    }

    @Override
    public String getName() {
        return "LongButterfly";
    }

    @Override
    public String getStrategyKey() {
        // Returns the parent ButterflyStrategy key, which differs from the "LongButterfly"
        // returned by getName above.
        return super.getName();
    }

    @Override
    public String getShortName() {
        return "longButterfly";
    }

    @Override
    public String getCallOrPutType() {
        // Delegates to getStrategyType. The short variant returns a fixed "call" instead.
        return getStrategyType();
    }

    @Override
    public String getSignText() {
        // Built from getSign, so the text here is "1", and it follows any change to the sign.
        return String.valueOf(getSign());
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1042);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1045);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1046);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_butterfly_long);
    }

    @Override
    public String getLabel() {
        // Picks one of two label images, depending on whether the dark theme is active.
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/eb8ee83b4bcc4069bb1d8bb21bdbe02e.png" : "https://static.example/v0/app/9bd02cfac4284afaaa21bb37e6e55508.png";
    }

    @Override
    public int getSign() {
        return 1;
    }

    @Override
    public boolean usesCustomBaseStrike() {
        return true;
    }

    @Override
    public String getOutlook() {
        return "neutral";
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
